/*
 * Declares the ReKotlin actions for a workout session, grouped by topic in nested classes: workout
 * lifecycle, speech, audio, music, sections, saving, tasks, prompts, stopwatch, countdown and
 * logging. Each action is an immutable payload and holds no behaviour of its own. Many actions
 * take a timestamp that defaults to the current wall-clock time in milliseconds. That default is
 * read from Calendar when the action is constructed, not when it is handled, so a caller can pass
 * an explicit time to replay or align events.
 */
package com.torlano.workoutkit.actions

import com.torlano.workoutkit.models.AsymType
import com.torlano.workoutkit.models.Recommendation
import com.torlano.workoutkit.models.Weight
import com.torlano.workoutkit.models.WeightUnit
import com.torlano.workoutkit.utils.Tracking
import java.io.File
import java.util.Calendar
import org.rekotlin.Action

/**
 * Acts only as a namespace: the nested classes are not inner, so they are created as
 * GoAction.Workout.Start() without any GoAction instance.
 */
class GoAction {

    // region --- Common ------------------------------------------ //

    interface Navigation {
        val timeInMillis: Long
    }

    // endregion

    class Workout {
        /**
         * quitReasons and isLoadingSession have defaults, but shouldLowerMusicVolume does not, so
         * every caller must state the audio focus choice.
         */
        class Init(val tasks: List<com.torlano.workoutkit.models.Task>, val totalDuration: String, val title: String, val quitReasons: ArrayList<com.torlano.workoutkit.models.Choice>? = null, val isLoadingSession: Boolean = false, val shouldLowerMusicVolume: Boolean): Action
        class UpdateTasks(val tasks: List<com.torlano.workoutkit.models.Task>): Action
        /**
         * The default time is captured when the action is created; an action built at 1000 ms and
         * dispatched at 1200 ms still carries 1000.
         */
        class Start(val timeInMillis: Long = Calendar.getInstance().timeInMillis): Action
        class Resume(val shouldChangeMode: Boolean = true): Action
        class Pause(val shouldDisplayPauseScreen: Boolean = true): Action
        class ExerciseList: Action
        class BackPressed: Action
        class Saving: Action
        class NotifySaved: Action
        class Reset: Action
        class Quit {
            class Request: Action
            class Cancel: Action
            /**
             * The reason may be omitted, but the workout duration in milliseconds must always be
             * supplied.
             */
            class Confirm(val reason: Tracking.Value? = null, val workoutDurationInMillis: Long): Action
        }
        class ExerciseDetail {
            class Display(val exerciseId: Long): Action
            class Close: Action
        }
        class DidFetchRecommendations(val recommendations: List<Recommendation>): Action
        class UpdateRecommendations(val recommendations: List<Recommendation>): Action
        class GoNextScreen: Action
        class Setup: Action
        class FinishTasksAssetsDownload: Action
        class NotifyAssetsReady: Action
        class SaveSnapshot(val workoutFileId: String): Action
    }

    class Speech {
        class Speak(val phoneticString: String): Action
        class End: Action
        class VoicePrompt {
            class Confirmed: Action
        }
    }

    class Audio {
        class Play(val resId: Int): Action
        class End: Action
        class Remove(val audio: com.torlano.workoutkit.models.Audio): Action
        class Enqueue(val audio: com.torlano.workoutkit.models.Audio): Action
        /**
         * Takes a nullable list, so a null playlist can be passed separately from an empty one.
         */
        class SetPlaylist(val playlist: List<com.torlano.workoutkit.models.Audio>?): Action
        class SetFocus(val shouldLowerMusicVolume: Boolean): Action
    }

    class Music {
        class UpdatePlaylist(val files: List<File>): Action
        class Play: Action
        class End: Action
    }

    class Section {
        class Start(val blockId: Int, val timeInMillis: Long = Calendar.getInstance().timeInMillis): Action
        class Resume(val blockId: Int, val timeInMillis: Long = Calendar.getInstance().timeInMillis): Action
        class Tick(val blockId: Int, val timeInMillis: Long = Calendar.getInstance().timeInMillis): Action
        /**
         * Unlike the other Section actions, blockId here is nullable, and the time is declared as
         * an override to satisfy Navigation.
         */
        class Skip(val blockId: Int?, override val timeInMillis: Long = Calendar.getInstance().timeInMillis): Action, Navigation
    }

    class Save {
        class Workout(val duration: Int): Action
        class Max(val trainingSessionExerciseId: Int, val asymType: AsymType, val repetition: Int): Action
        class Quartile(val trainingSessionExerciseId: Int, val repetition: Int, val choice: Int, val duration: Double): Action
        class EquipmentWeight(val trainingSessionExerciseId: Int, val weight: Weight): Action
        class HealthEvaluation(val choice: Int): Action
        /**
         * Calories default to 0.0 when the caller gives none.
         */
        class Calories(val blockId: Int, val calories: Double = 0.0): Action
        class ExtraDifficulty(val extraType: String, val extraLevel: String): Action
        class WeightDifficulty(val trainingSessionExerciseId: Int, val choice: Int): Action
    }

    class Task {
        class RemoveAt(val index: Int): Action
        /**
         * The tracking property is optional and defaults to null.
         */
        class NavigateToNext(override val timeInMillis: Long = Calendar.getInstance().timeInMillis, val trackingPropertyNextAction: String? = null): Action, Navigation
        class NavigateTo(val taskIndex: Int, override val timeInMillis: Long = Calendar.getInstance().timeInMillis): Action, Navigation
        class ShouldNavigateToNext: Action
        class ShouldDisplayNextButton: Action
        class ShouldDisplayNextExerciseAnimatedHint: Action
        class StopNextExerciseAnimatedHint: Action
        /**
         * rmPercentage defaults to null, but section has no default even though it is nullable, so
         * callers must pass it, possibly as null.
         */
        class UpdateWeight(val trainingSessionExerciseId: Int, val weight: Weight, val rmPercentage: Double? = null, val section: com.torlano.workoutkit.models.Section?): Action
    }

    class Prompt {
        class Answer {
            /**
             * Prompt actions name their timestamp time rather than timeInMillis and do not
             * implement Navigation; weightValue defaults to 0, while weightUnit is required.
             */
            class ExerciseWeight(val time: Long = Calendar.getInstance().timeInMillis, val rmPercentage: Double? = null, val weightValue: Int = 0, val weightUnit: WeightUnit): Action
            /**
             * The answer is typed Any?, so handlers must check its runtime type themselves.
             */
            class Choice(val time: Long = Calendar.getInstance().timeInMillis, val value: Any? = null): Action
        }
        class Close(val time: Long = Calendar.getInstance().timeInMillis): Action
        class Back(val time: Long = Calendar.getInstance().timeInMillis): Action
    }

    class Stopwatch {
        class Start(val timeInMillis: Long = Calendar.getInstance().timeInMillis): Action
        class Pause: Action
        class Resume(val timeInMillis: Long = Calendar.getInstance().timeInMillis): Action
        class Tick(val timeInMillis: Long = Calendar.getInstance().timeInMillis): Action
    }

    class Countdown {
        /**
         * valueInSec is a Double defaulting to 0.0, so fractional seconds can be given.
         */
        class Start(val timeInMillis: Long = Calendar.getInstance().timeInMillis, val valueInSec: Double = 0.0): Action
        class Pause: Action
        class Resume(val timeInMillis: Long = Calendar.getInstance().timeInMillis): Action
        class Tick(val timeInMillis: Long = Calendar.getInstance().timeInMillis): Action
        class Expired: Action
    }

    class Log {
        /**
         * Carries a message together with string key-value extras for logging.
         */
        class Error(val message: String, val extras: Map<String, String>): Action
    }
}
