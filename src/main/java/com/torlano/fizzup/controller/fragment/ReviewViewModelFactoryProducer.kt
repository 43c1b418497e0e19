/*
 * Builds the exercise-review view-model factory around a new repository over the database's
 * session DAO; each invoke makes a fresh repository and factory rather than reusing one.
 */
package com.torlano.fizzup.controller.fragment

import androidx.lifecycle.ViewModelProvider
import com.torlano.fizzup.model.database.ExerciseReviewViewModel
import com.torlano.fizzup.model.database.FizzupDatabase
import com.torlano.fizzup.model.database.MemberSessionSequentialSessionRepository

 internal object ReviewViewModelFactoryProducer : Function0<ViewModelProvider.Factory>
    {
        override fun invoke(): ViewModelProvider.Factory {
            return ExerciseReviewViewModel.FACTORY(MemberSessionSequentialSessionRepository(FizzupDatabase.getInstance().roomDatabase.sessionDao))
        }
    }
