/*
 * Supplies the member session view model factory. Each invoke builds a new sequential session
 * repository on the session dao of the shared database instance.
 */
package com.torlano.fizzup.controller.fragment

import androidx.lifecycle.ViewModelProvider
import com.torlano.fizzup.model.database.FizzupDatabase
import com.torlano.fizzup.model.database.MemberSessionSequentialSessionRepository
import com.torlano.fizzup.model.database.MemberSessionViewModel

 internal object SessionViewModelFactoryProducer : Function0<ViewModelProvider.Factory>
    {
        override fun invoke(): ViewModelProvider.Factory {
            return MemberSessionViewModel.FACTORY(MemberSessionSequentialSessionRepository(FizzupDatabase.getInstance().roomDatabase.sessionDao))
        }
    }
