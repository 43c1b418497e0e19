package com.torlano.utils

import android.util.Log

/** Debug logging of the shared modules. */
object LogUtils {

    @JvmStatic
    fun logDebug(tag: String?, message: String?) {
        Log.d(tag ?: "Fizzup", message ?: "")
    }

    fun log(tag: String?, message: String?) = logDebug(tag, message)
}
