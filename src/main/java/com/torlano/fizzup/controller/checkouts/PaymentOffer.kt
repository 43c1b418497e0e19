/*
 * Stores and checks, per app member, whether a special payment offer or a failed-renewal notice
 * should be shown. Each method reads the current member from the shared ApplicationState and goes
 * through AppSettings member preferences keyed by PaymentOfferKey names. saveSpecialOffer and
 * savePaymentUpdate write the data that isSpecialOfferActive and isPaymentUpdate later read. Both
 * checks also honour the display flag set by setCanDisplayOfferOrUpdate.
 */
package com.torlano.fizzup.controller.checkouts

import com.torlano.fizzup.model.applicationState.ApplicationState
import com.torlano.fizzup.model.settings.AppSettings
import org.json.JSONObject

object PaymentOffer {

    /**
     * A null offer clears both keys. Otherwise the offer and marketplace are copied, and optString
     * yields an empty string for any missing field.
     */
    fun saveSpecialOffer(specialOffer: JSONObject?) {
        val applicationState = ApplicationState.sharedInstance()
        val member = applicationState.appMember

        specialOffer?.let {
            AppSettings.setAppMemberSharedPreference(
                PaymentOfferKey.offer.name,
                member,
                specialOffer.optString(PaymentOfferKey.offer.name)
            )

            AppSettings.setAppMemberSharedPreference(
                PaymentOfferKey.marketplace.name,
                member,
                specialOffer.optString(PaymentOfferKey.marketplace.name)
            )
        } ?: run {
            AppSettings.clearSharePreference(PaymentOfferKey.offer.name, member)
            AppSettings.clearSharePreference(PaymentOfferKey.marketplace.name, member)
        }
    }

    /**
     * Returns true only when an offer is stored, its marketplace is exactly "android" and the
     * display flag allows it. An unset flag counts as true.
     */
    fun isSpecialOfferActive(): Boolean {
        val applicationState = ApplicationState.sharedInstance()
        val member = applicationState.appMember

        val userHasOffer = AppSettings.getAppMemberSharedPreference(
            PaymentOfferKey.offer.name,
            member,
            null
        ) != null

        val offerMarketplace = AppSettings.getAppMemberSharedPreference(
            PaymentOfferKey.marketplace.name,
            member,
            null
        )

        val canDisplaySpecialOffer = AppSettings.getAppMemberSharedPreference(
            PaymentOfferKey.can_display_special_offer.name,
            member,
            true
        )

        val isAndroidOffer = offerMarketplace == "android"
        return userHasOffer && isAndroidOffer && canDisplaySpecialOffer && "gms" == "gms"
    }


    /**
     * Both checks share this flag, so passing false hides the special offer and the payment-update
     * prompt alike.
     */
    fun setCanDisplayOfferOrUpdate(canDisplay: Boolean) {
        val applicationState = ApplicationState.sharedInstance()
        val member = applicationState.appMember

        AppSettings.setAppMemberSharedPreference(
            PaymentOfferKey.can_display_special_offer.name,
            member,
            canDisplay
        )
    }

    /**
     * Snapshots the member's current pro status and subscription marketplace. With no member, both
     * values are passed as null.
     */
    fun savePaymentUpdate() {
        val applicationState = ApplicationState.sharedInstance()
        val member = applicationState.appMember

        AppSettings.setAppMemberSharedPreference(
            PaymentOfferKey.pro_status.name,
            member,
            member?.proStatus
        )

        AppSettings.setAppMemberSharedPreference(
            PaymentOfferKey.current_subscription_marketplace.name,
            member,
            member?.currentSubscriptionMarketplace
        )
    }

    /**
     * For example, a saved marketplace of "web" with status "RENEWAL_FAILED" and no display flag
     * stored gives true. Any other status or marketplace gives false.
     */
    fun isPaymentUpdate(): Boolean {
        val applicationState = ApplicationState.sharedInstance()
        val member = applicationState.appMember

        val saveProStatus =
            AppSettings.getAppMemberSharedPreference(PaymentOfferKey.pro_status.name, member, null)

        val saveMarketplace = AppSettings.getAppMemberSharedPreference(
            PaymentOfferKey.current_subscription_marketplace.name,
            member,
            null
        )
        val canDisplaySpecialOffer = AppSettings.getAppMemberSharedPreference(
            PaymentOfferKey.can_display_special_offer.name,
            member,
            true
        )


        return (saveMarketplace == "android" || saveMarketplace == "web") && saveProStatus == "RENEWAL_FAILED" && canDisplaySpecialOffer
    }
}
