/*
 * Property reference bound to one BillingRepository: get and set cast the stored receiver back to
 * the repository and read or write its playStoreBillingClient directly. Setting null or any value
 * that is not a BillingClient fails the cast.
 */
package com.torlano.fizzup.billing

import com.android.billingclient.api.BillingClient
import kotlin.jvm.internal.MutablePropertyReference0Impl

/** Bound reference to the repository's playStoreBillingClient property. */
internal class PlayStoreBillingClientReference(repository: BillingRepository) :
    MutablePropertyReference0Impl(
        repository,
        BillingRepository::class.java,
        "playStoreBillingClient",
        "getPlayStoreBillingClient()Lcom/android/billingclient/api/BillingClient;",
        0
    ) {

    override fun get(): Any? {
        return (receiver as BillingRepository).playStoreBillingClient
    }

    override fun set(value: Any?) {
        (receiver as BillingRepository).playStoreBillingClient = value as BillingClient
    }
}
