/*
 * Callback for a purchase flow: done gets the offer with its Purchase, fail gets an error code and
 * the offer.
 */
package com.torlano.fizzup.controller.nativecheckout;

import com.torlano.fizzup.billing.Purchase;
import com.torlano.fizzup.model.core.Subscriptions.Subscriptions;

public interface OnPurchaseCompleteListener {
	void done(Subscriptions offer, Purchase purchase);
	void fail(String errorCode, Subscriptions offer);
}
