/*
 * One audio track, given as speech text, a resource id or a URI; every field defaults to null.
 */
package com.torlano.workoutkit.models

import java.io.Serializable

data class AudioTrack(val textToSpeech: String? = null,
                      val resId: Int? = null,
                      val uriStr: String? = null,
                      val type: AudioType? = null,
                      val soundType: SoundType? = null) : Serializable
