/*
 * Groups training audio with a timestamp and an optional type.
 */
package com.torlano.fizzup.model.core.trainingModels

import java.io.Serializable

data class AudioSet(val trainingAudio: List<TrainingAudio>, val timestamp: Int, val type: String? = null) : Serializable
