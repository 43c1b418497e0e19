/*
 * Builds the Gson used for go state, sending Task, ExerciseEvaluation and Prompt.Content through
 * CustomInterfaceAdapter so their concrete classes survive a round trip.
 */
package com.torlano.fizzup.utils.Workout

import com.torlano.workoutkit.models.ExerciseEvaluation
import com.torlano.workoutkit.models.Prompt
import com.torlano.workoutkit.models.Task
import com.google.gson.Gson
import com.google.gson.GsonBuilder

object GsonUtils {
    val gsonInstanceForGoState: Gson
        get() {
            // A fresh builder and Gson are created on each access; serializeNulls writes null
            // fields instead of omitting them.
            val builder = GsonBuilder().serializeNulls()
            builder.registerTypeAdapter(Task::class.java, CustomInterfaceAdapter())
            builder.registerTypeAdapter(ExerciseEvaluation::class.java, CustomInterfaceAdapter())
            builder.registerTypeAdapter(Prompt.Content::class.java, CustomInterfaceAdapter())
            return builder.create()
        }
}
