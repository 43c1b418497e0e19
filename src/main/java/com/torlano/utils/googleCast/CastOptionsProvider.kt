package com.torlano.utils.googleCast

import android.content.Context
import com.google.android.gms.cast.framework.CastOptions
import com.google.android.gms.cast.framework.OptionsProvider
import com.google.android.gms.cast.framework.SessionProvider

class CastOptionsProvider: OptionsProvider {
    val FIZZUP_NAMESPACE = "urn:x-cast:fizzup"
    override fun getCastOptions(context: Context): CastOptions {
        // The app's receiver id (registered with Google Cast) is not in the tree: a placeholder of
        // the form the Cast framework takes (hexadecimal digits).
        return CastOptions.Builder()
                .setReceiverApplicationId("00000000")
                .build()
    }

    override fun getAdditionalSessionProviders(context: Context): MutableList<SessionProvider>? {
        // No extra session providers; only the default Cast session is offered.
        return null
    }
}
