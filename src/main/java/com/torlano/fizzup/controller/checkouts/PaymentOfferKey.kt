/*
 * Preference keys for payment offers; each constant's name is the stored key string, so renaming
 * one changes the key.
 */
package com.torlano.fizzup.controller.checkouts

enum class PaymentOfferKey {
    offer, marketplace, can_display_special_offer, pro_status, current_subscription_marketplace

}
