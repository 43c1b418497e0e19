package com.torlano.workoutkit.models

import android.net.Uri
import java.io.Serializable

data class Video (
    val name: String = "",
    val tintColor: Int = 0x33383E,
    val isExerciseReview: Boolean = false
) : Serializable {
    /**
     * Marked transient so serialization skips the Uri; it is rebuilt from name on construction.
     */
    @Transient
    val dashUri: Uri = Uri.parse(name)
}
