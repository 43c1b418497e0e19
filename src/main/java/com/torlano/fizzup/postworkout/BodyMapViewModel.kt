package com.torlano.fizzup.postworkout

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.torlano.fizzup.model.database.MeditationRepository
import com.torlano.fizzup.model.database.WorkoutBuilderRepository

/** Holds what the body map screen edits: the member's custom workouts and the workout catalogue. */
class BodyMapViewModel(val workoutEditor: WorkoutBuilderRepository, val workoutRepository: MeditationRepository) : ViewModel() {

    class Factory(private val workoutEditor: WorkoutBuilderRepository, private val workoutRepository: MeditationRepository) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T = BodyMapViewModel(workoutEditor, workoutRepository) as T
    }
}
