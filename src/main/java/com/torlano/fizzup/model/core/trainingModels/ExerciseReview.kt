/*
 * Holds one exercise review's state as a serializable data class. Its companion names the storage
 * table and columns the review maps to.
 */
package com.torlano.fizzup.model.core.trainingModels

import java.io.Serializable

data class ExerciseReview(
        var id: Int,
        var isReviewed: Boolean,
        var reviewDate: String?,
        var videoSetId: Int,
        var isPremium: Boolean,
        var memberSessionSequentialId: Int,
        var tintColor: Int?,
        var videoUrl: String?,
        var coverUrl: String?,
        var isStreaming: Boolean,
        var name: String?) : Serializable {

    /**
     * Starts null, and the video list starts empty. Neither is a constructor parameter, so neither
     * takes part in equals, hashCode or copy.
     */
    var trainingExercise: TrainingExercise? = null
    var trainingExerciseVideo: List<TrainingExerciseVideo> = ArrayList()

    companion object {
        const val TableName = "ExerciseReview"
        const val TRAINING_EXERCISE_REVIEW_IDENTIFIER = "id"
        // Same string as MemberSequentialSessionIDColumnName, just as
        // TRAINING_EXERCISE_REVIEW_IDENTIFIER matches IdentifierColumnName.
        const val MEMBER_SESSION_SEQUENTIAL_IDENTIFIER = "memberSequentialSessionId"
        const val IdentifierColumnName = "id"
        const val ReviewedColumnName = "reviewed"
        const val ReviewDateColumnName = "review_date"
        const val VideoSetIdColumnName = "videoset_id"
        const val IsPremiumColumnName = "is_premium"
        const val MemberSequentialSessionIDColumnName = "memberSequentialSessionId"
        const val  TintColorColumnName = "tint_color"
        const val VideoUrlColumnName = "video_url"
        const val CoverUrlColumnName = "cover_url"
        const val IsStreamingColumName = "is_streaming"
        const val NameColumnName = "name"
    }
}
