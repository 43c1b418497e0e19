/*
 * Models a prompt shown to the user as a Task: one data class with display settings and a Section,
 * plus a sealed Content hierarchy that tells what kind of prompt it is and carries its data.
 * Content variants with no data are singleton objects. Variants with data are data classes that
 * override createCopy to return copy(). Prompts load no media.
 */
package com.torlano.workoutkit.models

import android.content.Context
import java.io.Serializable
import org.jdeferred.Promise

/**
 * Only content and section have no defaults, so every Prompt must be built with a Content variant
 * and a Section; the other fields default to empty, zero or false, and section is the only var.
 */
data class Prompt(
    val title: String = "",
    val startTime: Long = 0,
    val choices: List<Choice> = emptyList(),
    val shouldDisplayCloseButton: Boolean = false,
    val shouldDisplayBackButton: Boolean = false,
    val isPresented: Boolean = false,
    val content: Content,
    val hint: String = "",
    override var section: Section
) : Task {

    /**
     * Because Content is Serializable, serializing a variant also needs its field types to be
     * serializable.
     */
    sealed class Content : Serializable {

        /**
         * The default returns the same instance, which is enough for the singleton variants since
         * they hold no state; the overrides return a new shallow copy that still shares lists and
         * WeightValues with the original.
         */
        open fun createCopy(): Content {
            return this
        }

        object HealthEvaluation : Content()

        data class ChooseRM(
            val trainingSessionExerciseId: Int = -1,
            val weightValues: WeightValues? = null,
            val rm: List<RM> = emptyList(),
            val exerciseName: String? = null,
            val exerciseImg: String? = null
        ) : Content() {

            override fun createCopy(): Content {
                return this.copy()
            }
        }

        data class ExerciseWeight(
            val trainingSessionExerciseId: Int = -1,
            val values: WeightValues? = null,
            val hint: String? = null
        ) : Content() {
            override fun createCopy(): Content {
                return this.copy()
            }
        }

        data class QuitWorkout(val remainingTimeInSec: Double = 0.0) : Content() {
            override fun createCopy(): Content {
                return this.copy()
            }
        }

        data class WeightDifficulty(val trainingSessionExerciseId: Int = -1) : Content() {
            override fun createCopy(): Content {
                return this.copy()
            }
        }

        data class SectionPreview(
            val description: String = "",
            val exercisePreviews: List<ExercisePreview> = emptyList(),
            val index: Int = 0
        ) : Content() {
            override fun createCopy(): Content {
                return this.copy()
            }
        }

        data class EnableVoiceCoach(
            val animation: Int = 0,
            val details: String = "",
            val audioPreview: Int = 0
        ) : Content() {
            override fun createCopy(): Content {
                return this.copy()
            }
        }

        data class EnableMusic(val animation: Int = 0, val details: String = "") : Content() {
            override fun createCopy(): Content {
                return this.copy()
            }
        }

        object OptionalRecommendations : Content()

        object EvaluationMax : Content()

        object EvaluationQuartile : Content()

        object EvaluationMaxExplanation : Content()

        object ExtraDifficulty : Content()

        object ReasonsQuitWorkout : Content()

        data class SetRM(
            val trainingSessionExerciseId: Int = -1,
            val rmPercentage: Double = 1.0,
            val title: String = "",
            val values: WeightValues? = null
        ) : Content() {
            override fun createCopy(): Content {
                return this.copy()
            }
        }
    }

    /**
     * Always returns an empty list, so a prompt never contributes media promises to its Task.
     */
    override fun getMediaPromises(applicationContext: Context): List<Promise<*, *, *>> {
        return emptyList()
    }
}
