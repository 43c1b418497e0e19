/*
 * Room entity for a built workout; the type column links to WBWorkoutType, the id is referenced by
 * WBWorkoutExercise rows, and the exercise list stays in memory only.
 */
package com.torlano.fizzup.model.builder

import android.text.format.DateUtils
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import java.util.Date

@Entity(tableName = WBWorkout.TableName)
data class WBWorkout(
    @PrimaryKey(autoGenerate = true) @ColumnInfo(name = IdentifierColumnName) val identifier: Int = Int.MAX_VALUE,
    var name: String = "",
    val duration: Int = 0,
    val order: Int = Int.MAX_VALUE,
    @ColumnInfo(name = TypeColumnName) val type: WBWorkoutType.Supported,
    val started: Boolean = false,
    val date: Date?,
    var isFavorite: Boolean = false
) {
    companion object {
        const val EDITING_IDENTIFIER = 0

        const val TableName = "WBWorkout"
        const val IdentifierColumnName = "id"
        const val TypeColumnName = "type"
    }

    /**
     * Room does not store this list, so it starts empty after every load and must be filled
     * outside Room.
     */
    @Ignore
    var exercises: MutableList<WBWorkoutExercise> = mutableListOf()

    /**
     * False when date is null; otherwise true only if date falls on the current local day.
     */
    val isDoneToday: Boolean
        get() = date?.let { DateUtils.isToday(it.time) } ?: false
}
