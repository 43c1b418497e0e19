/*
 * Yields an ExerciseReview's reviewDate, parsed by DateUtils, as its time value for ordering. It
 * gives null when the date is absent or parsing returns null.
 */
package com.torlano.fizzup.model.database

import com.torlano.fizzup.model.core.trainingModels.ExerciseReview
import com.torlano.utils.DateUtils

internal object ReviewDateSelector: (ExerciseReview) -> Comparable<*>? {
    override fun invoke(it: ExerciseReview) = it.reviewDate?.let { it1 ->
        DateUtils.parseDateForJSONSerialization(
            it1,
            true
        )?.time
    }
}
