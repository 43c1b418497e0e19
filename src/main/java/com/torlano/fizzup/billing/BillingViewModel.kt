package com.torlano.fizzup.billing

import android.app.Activity
import android.app.Application
import android.content.Intent
import androidx.lifecycle.LiveData
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import com.android.billingclient.api.Purchase
import com.torlano.fizzup.controller.checkouts.CheckoutFizzupProActivity
import com.torlano.fizzup.utils.CommonBillingViewModel
import com.torlano.fizzup.utils.billing.AugmentedSkuDetails

class BillingViewModel(application: Application) : CommonBillingViewModel(application) {

    /**
     * Shared repository instance, so every view model sees the same connection and LiveData.
     */
    private val repository: BillingRepository = BillingRepository.getInstance(application)

    val productIDLiveData: LiveData<String> =
        repository.checkPurchaseLiveData.switchMap<Purchase, String> {
            // The check runs with an auth token supplied by launchApiCallWithToken.
            launchApiCallWithToken({ token ->
                repository.checkPurchase(it, token)
            })
            repository.productIDLiveData
        }

    val errorCodeLiveData: LiveData<Int> = repository.errorCodeLiveData

    /**
     * Returns a [LiveData] object mapping the repository's subscription SKU details to the ones
     * matching the given pricing.
     *
     * @param pricing the subscription pricing to look up
     * @return LiveData<List<AugmentedSkuDetails>> the SKU details for that pricing, or null if none
     */
    fun getSkus(
        pricing: CheckoutFizzupProActivity.SubscriptionPricing
    ): LiveData<List<AugmentedSkuDetails>?> {
        // Starts the connection if needed but does not wait for it; the SKUs arrive later through
        // the returned LiveData.
        if (!repository.isConnected()) {
            repository.startDataSourceConnections()
        }
        return repository.subsSkuDetailsMap.map {
            // Yields null both when the map is not loaded yet and when it has no entry for this
            // pricing.
            it?.get(pricing)
        }
    }

    /**
     * Returns a [LiveData] object that tells whether or not there was an error when trying to fetch
     * SKUs.
     */
    fun billingFetchErrorLiveData(): LiveData<Boolean> {
        return repository.billingFetchErrorLiveData
    }

    /**
     * Called when the UI decides to retry to fetch all SKUs after a failure.
     *
     * See [billingFetchErrorLiveData].
     */
    fun billingFetchRetry() {
        repository.billingFetchRetry()
    }

    /**
     * Starts the purchase flow for the given augmented SKU details.
     */
    fun makePurchase(activity: Activity, augmentedSkuDetails: AugmentedSkuDetails) {
        // launchBillingFlow is called right away even if the connection was only just started.
        if (!repository.isConnected()) {
            repository.startDataSourceConnections()
        }
        repository.launchBillingFlow(activity, augmentedSkuDetails)
    }

    /**
     * Queries purchases if connected, otherwise starts the billing connection.
     */
    fun queryPurchases() {
        // When not connected, starting the connection is the only step here; purchases are not
        // queried in that call.
        if (repository.isConnected()) {
            repository.queryPurchasesAsync()
        } else {
            repository.startDataSourceConnections()
        }
    }

    fun resetCachedSubscriptions() {
        repository.resetCachedSubscriptions()
    }

    // Intentionally does nothing
    fun onActivityResult(activity: Activity, requestCode: Int, data: Intent) {
    }
}
