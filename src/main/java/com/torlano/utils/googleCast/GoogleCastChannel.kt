/*
 * Receives messages on the custom namespace in castChannel and only logs them; sendState sends on
 * the same namespace.
 */
package com.torlano.utils.googleCast

import android.util.Log
import com.google.android.gms.cast.Cast
import com.google.android.gms.cast.CastDevice

class GoogleCastChannel : Cast.MessageReceivedCallback {
    val castChannel = "urn:x-cast:com.fizzup.cast"

    override fun onMessageReceived(castDevice: CastDevice, namespace: String, message: String) {
        Log.e("workoutTestAppCast", "onMessageReceived: $message")
    }
}
