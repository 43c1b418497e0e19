/*
 * Builds a fresh MutableLiveData of Int with no initial value on each call.
 */
package com.torlano.fizzup.billing

import androidx.lifecycle.MutableLiveData

internal object ErrorCodeLiveDataInitializer : () -> MutableLiveData<Int> {
    override fun invoke(): MutableLiveData<Int> {
        return MutableLiveData()
    }
}
