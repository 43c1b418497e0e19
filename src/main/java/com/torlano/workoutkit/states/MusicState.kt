/*
 * Serializable ReKotlin music state: an index, the current file, a file queue and a playing flag,
 * with an empty queue by default.
 */
package com.torlano.workoutkit.states

import java.io.File
import java.io.Serializable

import org.rekotlin.StateType

data class MusicState(
    var currentIndex: Int = 0,
    var currentMusic: File? = null,
    var musicQueue: ArrayList<File> = arrayListOf(),
    val isMusicPlaying: Boolean = false
):StateType, Serializable
