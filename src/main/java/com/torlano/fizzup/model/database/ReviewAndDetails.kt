/*
 * Room relation type that loads an exercise review along with the training exercise and the videos
 * whose exercise id matches the review's TRAINING_EXERCISE_REVIEW_IDENTIFIER column.
 */
package com.torlano.fizzup.model.database

import androidx.room.Embedded
import androidx.room.Relation
import com.torlano.fizzup.model.core.trainingModels.ExerciseReview
import com.torlano.fizzup.model.core.trainingModels.TrainingExercise
import com.torlano.fizzup.model.core.trainingModels.TrainingExerciseVideo

/**
 * trainingExercise is null and trainingExerciseVideo is empty when no row matches. Room fills them
 * with extra queries.
 */
data class ReviewAndDetails(
    @Embedded val review: ExerciseReview,
    @Relation(
        parentColumn = ExerciseReview.TRAINING_EXERCISE_REVIEW_IDENTIFIER,
        entityColumn = TrainingExercise.TRAINING_EXERCISE_IDENTIFIER,
    )
    val trainingExercise: TrainingExercise?,
    @Relation(
        parentColumn = ExerciseReview.TRAINING_EXERCISE_REVIEW_IDENTIFIER,
        entityColumn = TrainingExerciseVideo.TRAINING_EXERCISE_IDENTIFIER
    )
    val trainingExerciseVideo: List<TrainingExerciseVideo>,
)
