/*
 * Room result joining a workout to the type whose slug matches its type column, or null.
 */
package com.torlano.fizzup.model.builder

import androidx.room.Embedded
import androidx.room.Relation

data class WBWorkoutAndType(
    @Embedded
    val workout: WBWorkout,

    @Relation(parentColumn = WBWorkout.TypeColumnName, entityColumn = WBWorkoutType.SlugColumnName)
    val type: WBWorkoutType?
)
