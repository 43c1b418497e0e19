package com.torlano.fizzup.utils

import android.net.Uri
import org.json.JSONArray
import org.json.JSONObject

/** Conversions between the app's data and the web API's forms. */
object ParsingUtils {

    /**
     * The sign-up payload as the API takes it: lists of choices become comma-separated slugs,
     * booleans 1 or 0; other values are kept.
     */
    @JvmStatic
    fun convertPayloadForApi(payload: JSONObject): JSONObject {
        val result = JSONObject()
        for (key in payload.keys()) {
            result.put(key, when (val value = payload.get(key)) {
                is JSONArray -> (0 until value.length()).joinToString(",") { value.get(it).toString() }
                is Boolean -> if (value) 1 else 0
                else -> value
            })
        }
        return result
    }

    /** Seconds of a server duration written "h:mm:ss", "mm:ss" or as plain seconds; 0 when unreadable. */
    @JvmStatic
    fun getIntDurationFromServerString(duration: String?): Int {
        if (duration.isNullOrBlank()) return 0
        return duration.trim().split(":").fold(0) { total, part -> total * 60 + (part.trim().toIntOrNull() ?: return 0) }
    }

    /** The link's query parameters with lower-cased names. */
    @JvmStatic
    fun getLowerCaseQueryParameters(uri: Uri): Map<String, String> =
        uri.queryParameterNames.associate { it.lowercase() to (uri.getQueryParameter(it) ?: "") }
}
