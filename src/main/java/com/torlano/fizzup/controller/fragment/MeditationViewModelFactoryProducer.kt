/*
 * Builds the meditation view-model factory by wrapping the database's meditation DAO in a new
 * repository; every invoke creates a fresh repository and factory.
 */
package com.torlano.fizzup.controller.fragment

import androidx.lifecycle.ViewModelProvider
import com.torlano.fizzup.model.database.FizzupDatabase
import com.torlano.fizzup.model.database.MeditationRepository
import com.torlano.fizzup.model.database.MeditationViewModel

 internal object MeditationViewModelFactoryProducer : Function0<ViewModelProvider.Factory>
    {
        override fun invoke(): ViewModelProvider.Factory {
            return MeditationViewModel.FACTORY(MeditationRepository(FizzupDatabase.getInstance().roomDatabase.meditationDao))
        }
    }
