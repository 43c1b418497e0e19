/*
 * Builds a new member session view model factory on each invocation. The factory is backed by a
 * sequential session repository that uses the session DAO of the database instance.
 */
package com.torlano.fizzup.controller.activity

import androidx.lifecycle.ViewModelProvider
import com.torlano.fizzup.model.database.FizzupDatabase
import com.torlano.fizzup.model.database.MemberSessionSequentialSessionRepository
import com.torlano.fizzup.model.database.MemberSessionViewModel

object WorkoutDetailActivitySessionViewModelFactoryProvider : () -> ViewModelProvider.Factory {

    override fun invoke(): ViewModelProvider.Factory = MemberSessionViewModel.FACTORY(
            MemberSessionSequentialSessionRepository(FizzupDatabase.getInstance().roomDatabase.sessionDao)
        )
}
