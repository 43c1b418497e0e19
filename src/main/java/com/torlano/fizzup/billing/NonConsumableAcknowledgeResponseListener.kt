/*
 * Stateless singleton callback for purchase acknowledgements: any response code other than OK is
 * written to the debug log under the BillingRepository tag along with the result's debug message,
 * and an OK response does nothing.
 */
package com.torlano.fizzup.billing

import com.android.billingclient.api.AcknowledgePurchaseResponseListener
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingResult
import com.torlano.fizzup.utils.LogUtils

/**
 * AcknowledgePurchaseResponseListener implementation that logs failed acknowledgements of
 * non-consumable purchases.
 */
internal object NonConsumableAcknowledgeResponseListener : AcknowledgePurchaseResponseListener {
    override fun onAcknowledgePurchaseResponse(billingResult: BillingResult) {
        if (billingResult.responseCode != BillingResponseCode.OK) {
            LogUtils.logDebug(
                    "BillingRepository",
                    "acknowledgeNonConsumablePurchasesAsync response is ${billingResult.debugMessage}"
                    )
        }
    }
}
