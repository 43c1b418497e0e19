/*
 * SkuDetails subclass built straight from a JSON string; a parse failure surfaces as
 * JSONException.
 */
package com.torlano.fizzup.billing

import com.android.billingclient.api.SkuDetails
import org.json.JSONException

class FIZSkuDetails : SkuDetails {
    @Throws(JSONException::class)
    constructor(originalJSON: String) : super(originalJSON)
}
