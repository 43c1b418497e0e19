/*
 * Builds a fresh MutableLiveData of Boolean with no initial value on each call.
 */
package com.torlano.fizzup.billing

import androidx.lifecycle.MutableLiveData

internal object BillingFetchErrorLiveDataInitializer : () -> MutableLiveData<Boolean> {
    override fun invoke(): MutableLiveData<Boolean> {
        return MutableLiveData()
    }
}
