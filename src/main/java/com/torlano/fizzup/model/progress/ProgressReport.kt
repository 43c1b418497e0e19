/*
 * Gathers progress data into one serializable record: exercises, cardio, abs and stretching
 * counts, calories, time, totals, averages, and Completion lists for durations by workout type and
 * best days.
 */
package com.torlano.fizzup.model.progress

import java.io.Serializable

/**
 * Every property is mutable and defaulted, so a report can start empty and be filled in; nullable
 * properties stay null until set.
 */
data class ProgressReport(
        var exercises: ArrayList<ProgressExercise>? = null,
        var programName: String? = null,
        var cycle: String? = null,
        var cardio: Int = 0,
        var abs: Int = 0,
        var stretching: Int = 0,
        var progress: Double? = null,
        var calories: Int = 0,
        var time: Long = 0,
        var id: Long = 0,
        var picture: String? = null,
        var shareUrl: String? = null,
        var level: Int = 0,
        var coverImage: String? = null,
        var totalRepetition: Int = 0,
        var totalWeight: Int = 0,
        var totalCompletion: Int = 0,
        var averageDuration: Int = 0,
        var durationsWorkoutTypes: List<Completion>? = null,
        var durationsBestDays: List<Completion>? = null
) : Serializable
