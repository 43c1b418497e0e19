/*
 * Pairs a workout with a row type for list display and diffing. Equality covers the type plus five
 * workout fields, so DiffUtil sees a change when any of them differs.
 */
package com.torlano.fizzup.controller.adapter.program

import com.torlano.fizzup.utils.realm.BaseWorkout

import java.io.Serializable

data class BaseWorkoutListItem @JvmOverloads constructor(val type : Int = 1, val workout : BaseWorkout? = null) : Serializable {
    override fun equals(other: Any?): Boolean {
        // Two items of the same type whose workouts are both null compare equal, because each
        // null-safe field comparison becomes null == null.
        if (other !is BaseWorkoutListItem) return false
        return if (this.type == other.type) this.workout?.identifier == other.workout?.identifier
                && this.workout?.workout_id == other.workout?.workout_id
                && this.workout?.last_session_date == other.workout?.last_session_date
                && this.workout?.isLocked == other.workout?.isLocked
                && this.workout?.detailText == other.workout?.detailText
        else false
    }

    /**
     * Hashes the same fields that equals compares, so equal items hash alike.
     */
    override fun hashCode(): Int {
        return listOf(type, workout?.identifier, workout?.workout_id, workout?.last_session_date,
                workout?.isLocked, workout?.detailText).hashCode()
    }
}
