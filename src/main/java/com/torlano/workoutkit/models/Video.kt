package com.torlano.workoutkit.models

import android.net.Uri
import java.io.Serializable

data class Video (
    val name: String = "",
    val tintColor: Int = 0x33383E,
    val isExerciseReview: Boolean = false
) : Serializable {
    /**
     * Not stored, so serialization skips the Uri; it is built from name on each read.
     */
    val dashUri: Uri
        get() = Uri.parse(name)
}
