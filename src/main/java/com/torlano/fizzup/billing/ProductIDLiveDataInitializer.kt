/*
 * Builds a fresh MutableLiveData of String with no initial value on each call.
 */
package com.torlano.fizzup.billing

import androidx.lifecycle.MutableLiveData

internal object ProductIDLiveDataInitializer : () -> MutableLiveData<String> {
    override fun invoke(): MutableLiveData<String> {
        return MutableLiveData()
    }
}
