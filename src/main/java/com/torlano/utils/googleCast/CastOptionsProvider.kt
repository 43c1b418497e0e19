package com.torlano.utils.googleCast

import android.content.Context
import com.google.android.gms.cast.framework.CastOptions
import com.google.android.gms.cast.framework.OptionsProvider
import com.google.android.gms.cast.framework.SessionProvider

class CastOptionsProvider: OptionsProvider {
    val FIZZUP_NAMESPACE = "urn:x-cast:fizzup"
    override fun getCastOptions(context: Context): CastOptions {
        // The receiver id is passed as this literal string, so the Cast framework looks up a
        // receiver by exactly that value.
        return CastOptions.Builder()
                .setReceiverApplicationId("CAST_RECEIVER_APP_ID")
                .build()
    }

    override fun getAdditionalSessionProviders(context: Context): MutableList<SessionProvider>? {
        // No extra session providers; only the default Cast session is offered.
        return null
    }
}
