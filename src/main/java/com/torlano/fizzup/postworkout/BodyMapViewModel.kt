package com.torlano.fizzup.postworkout

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import editor.CustomWorkoutEditor
import shelf.MeditationRepository

/** Holds what the body map screen edits: the member's custom workouts and the workout catalogue. */
class BodyMapViewModel(val workoutEditor: CustomWorkoutEditor, val workoutRepository: MeditationRepository) : ViewModel() {

    class Factory(private val workoutEditor: CustomWorkoutEditor, private val workoutRepository: MeditationRepository) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T = BodyMapViewModel(workoutEditor, workoutRepository) as T
    }
}
