package com.torlano.fizzup.postworkout

import com.torlano.utils.FizzupTypes
import java.io.Serializable
import java.util.Calendar
import java.util.Date

/**
 * The result of a finished workout as the post-workout screens read it: the result itself, the
 * program's counters and status, and what the body map shows.
 */
data class WorkoutResultDetails(
    val result: WorkoutResult? = null,
    val counters: Counters? = null,
    val status: Status? = null,
    val workoutInfo: WorkoutInfo? = null,
    val isBodyMap: Boolean? = null
) : Serializable {
    val workoutResult get() = result
    val summary get() = result

    data class Counters(val pendingCount: Int = 0) : Serializable
    data class Status(val fizzupStatus: FizzupTypes.FizzupStatus? = null) : Serializable
    data class WorkoutInfo(
        val description: String = "",
        val durationInMinutes: Int = 0,
        val numberOfExercises: Int = 0,
        val target: String? = null
    ) : Serializable
}

/** One workout done: its title, the member's session count and regularity on that day. */
data class WorkoutResult(
    var title: String = "",
    var workoutName: String = "",
    val sessionCount: Int = 0,
    val regularityLevel: RegularityLevel = RegularityLevel.STANDARD,
    val regularityDays: Int = 1,
    val date: Date = Date()
) : Serializable

enum class RegularityLevel { STANDARD, GOLD }

/** A day of the member's workout history. */
data class HistoryEntry(val date: Date) : Serializable

object DateChecks {
    fun isSameDay(a: Date, b: Date): Boolean {
        val x = Calendar.getInstance().apply { time = a }
        val y = Calendar.getInstance().apply { time = b }
        return x.get(Calendar.YEAR) == y.get(Calendar.YEAR) && x.get(Calendar.DAY_OF_YEAR) == y.get(Calendar.DAY_OF_YEAR)
    }
}

object HistoryBuilder {
    /** The week's results, one a history day, oldest first. */
    fun build(entries: List<HistoryEntry>): List<WorkoutResult> =
        entries.sortedBy { it.date }.map { WorkoutResult(date = it.date) }
}
