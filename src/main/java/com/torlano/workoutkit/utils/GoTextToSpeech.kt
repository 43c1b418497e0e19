package com.torlano.workoutkit.utils

import android.content.Context
import android.speech.tts.TextToSpeech

/**
 * The workout's speech engine; errors met while speaking are collected in errorLogs for the log.
 */
class GoTextToSpeech(context: Context, listener: OnInitListener) : TextToSpeech(context, listener) {
    val errorLogs: MutableList<String> = mutableListOf()
}
