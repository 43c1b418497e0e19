/*
 * Holds a workout session's state as one immutable value for a ReKotlin store. As a data class,
 * each update is a new instance made with copy. Being Serializable, the snapshot can be written
 * out whole.
 */
package com.torlano.workoutkit.states

import com.torlano.workoutkit.models.Choice
import com.torlano.workoutkit.models.Exercise
import com.torlano.workoutkit.models.Prompt
import com.torlano.workoutkit.models.Recommendation
import com.torlano.workoutkit.models.Task
import java.io.Serializable
import org.rekotlin.StateType

data class WorkoutState(
    val totalDuration: String = "",
    val title: String = "",

    val currentExercise: Exercise? = null,
    val nextExercise: Exercise? = null,
    val exerciseToDisplay: Exercise? = null,

    val prompt: Prompt? = null,

    val shouldNavigateToNextTask: Boolean = false,
    val mode: WorkoutStateMode = WorkoutStateMode.Launcher,
    val isPaused: Boolean = false,

    val shouldQuitWorkout: Boolean = false,

    val completion: List<Int> = listOf(),
    val shouldDisplayNextButton: Boolean = false,
    val shouldDisplaySkipWarmupButton: Boolean = false,
    val shouldDisplayNextExerciseAnimatedHint: Boolean = false,

    val tasks: List<Task> = listOf(),
    val taskIndex: Int = -1,
    val recommendations: List<Recommendation> = listOf(),
    val shouldDisplayRestIntro: Boolean = false,
    val isDownloading: Boolean = true,
    val hasAssetsPack: Boolean = false,
    val hasTasksAssets: Boolean = false,
    val quitReasons: java.util.ArrayList<Choice>? = null
) : StateType, Serializable
