/*
 * Wraps an owner producer as a function that calls the producer anew on every invocation.
 */
package com.torlano.fizzup.audioplayer

import androidx.lifecycle.ViewModelStoreOwner

class ViewModelStoreOwnerProvider(
    private val ownerProducer: () -> ViewModelStoreOwner
) : () -> ViewModelStoreOwner {

    override fun invoke(): ViewModelStoreOwner {
        return ownerProducer()
    }
}
