package com.torlano.fizzup.model.database

import com.torlano.fizzup.model.core.trainingModels.ExerciseReview

/**
 * Sort key by review state, so unreviewed items come before reviewed ones in ascending order.
 */
internal object MemberSessionSequentialSessionRepositoryGetAllExerciseReviewsResultClosure1x2: (ExerciseReview) -> Comparable<*> {
    override fun invoke(it: ExerciseReview) = it.isReviewed
}
