package com.torlano.fizzup.utils

/** Debug logging of the fizzup module (same output as com.torlano.utils.LogUtils). */
object LogUtils {

    @JvmStatic
    fun logDebug(tag: String?, message: String?) = com.torlano.utils.LogUtils.logDebug(tag, message)
}
