/*
 * Key selector that yields an ExerciseReview's isReviewed value for comparisons.
 */
package com.torlano.fizzup.model.database

import com.torlano.fizzup.model.core.trainingModels.ExerciseReview

internal object IsReviewedSelector: (ExerciseReview) -> Comparable<*> {
    override fun invoke(it: ExerciseReview) = it.isReviewed
}
