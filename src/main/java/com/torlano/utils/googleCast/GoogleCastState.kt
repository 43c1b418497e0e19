/*
 * Holds the progression, overlay and prompt sections; payload turns all three into one JSON string
 * with Gson.
 */
package com.torlano.utils.googleCast

import com.google.gson.Gson

data class GoogleCastState(
    val progression: Progression = Progression("00:00/00:00", 0.0f),
    val overlay: Overlay = Overlay(false, null, null),
    val prompt: Prompt = Prompt(false, null, null)
) {
    fun payload(): String {
        return Gson().toJson(this)
    }
}
