/*
 * Each invoke builds a new MemberSessionViewModel factory backed by a fresh
 * MemberSessionSequentialSessionRepository over the session DAO of the FizzupDatabase singleton's
 * Room database.
 */
package com.torlano.fizzup.controller.activity

import androidx.lifecycle.ViewModelProvider

import com.torlano.fizzup.model.database.FizzupDatabase
import com.torlano.fizzup.model.database.MemberSessionSequentialSessionRepository
import com.torlano.fizzup.model.database.MemberSessionViewModel

internal object GoActivitySessionViewModelFactoryProvider : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return MemberSessionViewModel.FACTORY(MemberSessionSequentialSessionRepository(FizzupDatabase.getInstance().roomDatabase.sessionDao))
    }
}
