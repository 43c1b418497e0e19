/*
 * Holds everything needed to save one workout as a ReKotlin state that can also be
 * Java-serialized.
 */
package com.torlano.workoutkit.states

import com.torlano.workoutkit.models.ExerciseEvaluation
import com.torlano.workoutkit.models.Weight
import java.io.Serializable
import org.rekotlin.StateType

/**
 * Because copy() is shallow, copies share the same mutable map instances, so a change through one
 * copy shows in the others; health_evaluation_id defaults to -1, not 0.
 */
data class SaveWorkoutState(
    val duration: Int = 0,
    val health_evaluation_id: Int = -1,
    val exercises: List<ExerciseEvaluation> = emptyList(),
    val blocks: MutableMap<Int, ChronoState> = HashMap(),
    val calories: MutableMap<Int, Double> = HashMap(),
    val equipmentWeights: MutableMap<Int, List<Weight>> = HashMap(),
    val weightDifficulties: MutableMap<Int, List<Int>> = HashMap(),
    val difficultyChanges: MutableMap<String, String> = HashMap(),
    val startTime: Long = 0,
    val isSaved: Boolean = false
) : StateType, Serializable
