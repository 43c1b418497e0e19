/*
 * View model that exposes the member's exercise reviews to the UI and sends a single review to the
 * server. The exposed list comes from two sources: repository updates pass through only while
 * reviews are shown, and toggling visibility either reloads the list from the repository or clears
 * it. putExerciseReview marks the review locally first, then reports whether the server accepted
 * it.
 */
package com.torlano.fizzup.model.database

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.distinctUntilChanged
import com.torlano.fizzup.model.core.trainingModels.ExerciseReview
import com.torlano.utils.DateUtils
import com.torlano.utils.errorManagement.Error
import com.torlano.utils.singleArgViewModelFactory
import java.util.Calendar

class ExerciseReviewViewModel(
    private val sessionRepository: MemberSessionSequentialSessionRepository
) : FizzupViewModel() {

    companion object {
        /**
         * This factory lets the view model be built with its repository argument.
         */
        val FACTORY = singleArgViewModelFactory(::ExerciseReviewViewModel)
    }

    // LiveData out
    // fake live data : live data filled from another live data. You should not use postValue or setValue on such live data.
    private val _exerciseReviews = MediatorLiveData<List<ExerciseReview>>()
    val exerciseReviews: LiveData<List<ExerciseReview>>
        get() = _exerciseReviews

    /**
     * Visibility starts as true, so repository updates reach the list from the start.
     */
    private val _isShown = MutableLiveData<Boolean>(true)
    val isShown: LiveData<Boolean>
        get() = _isShown
    // LiveData in
    fun showReviews(show: Boolean) {
        // Setting visibility triggers the second source in init, which reloads the list or clears
        // it.
        _isShown.value = show
    }

    // LiveData out
    val exerciseReviewed: LiveData<Boolean>
        get() = _exerciseReviewed
    /**
     * The value is set to true at once when a review is submitted, then overwritten by the outcome
     * of the server call.
     */
    private val _exerciseReviewed = MutableLiveData<Boolean>()

    // LiveData in
    val allExerciseReviews: LiveData<List<ExerciseReview>>
        get() = sessionRepository.getAllExerciseReviews().distinctUntilChanged() as LiveData<List<ExerciseReview>>

    init {
        // The allExerciseReviews getter builds a new LiveData on each access, so this source is
        // the one taken during init.
        _exerciseReviews.addSource(allExerciseReviews) { list ->
            if (_isShown.value == true) {
                _exerciseReviews.value = list
            }
        }

        _exerciseReviews.addSource(_isShown) { isShown ->
            if (isShown) {
                // Showing the list again reads the current value of getExerciseReviews
                // synchronously, and that value may be null if the repository has not filled it.
                _exerciseReviews.value = sessionRepository.getExerciseReviews().value
            } else {
                _exerciseReviews.value = null
            }
        }
    }

    fun putExerciseReview(exerciseReview: ExerciseReview) {
        // The review is marked and timestamped with the current time before the call, so the local
        // object changes even if the call fails.
        exerciseReview.isReviewed = true
        val dateFormatter = DateUtils.dateFormatterForJSONSerializationWithT()
        val reviewDate = Calendar.getInstance().time
        exerciseReview.reviewDate = dateFormatter.format(reviewDate)
        _exerciseReviewed.value = exerciseReview.isReviewed
        launchApiCallWithToken { token ->
            val result = sessionRepository.putExerciseReview(token, exerciseReview)
            // Only a FizzupEmptyResponse result counts as success, and every other result posts
            // false. postValue lets this be set from whatever thread the call block runs on.
            _exerciseReviewed.postValue(result.type == Error.Type.FizzupEmptyResponse)
        }
    }
}
