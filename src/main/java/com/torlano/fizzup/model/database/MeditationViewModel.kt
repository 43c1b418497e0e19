/*
 * Exposes meditations from MeditationRepository as LiveData and forwards fetch and save requests
 * to it. Each request is wrapped in launchApiCallWithToken, whose lambda argument is passed as the
 * first parameter of the repository call.
 */
package com.torlano.fizzup.model.database

import androidx.lifecycle.LiveData
import com.torlano.fizzup.model.core.meditation.Meditation
import com.torlano.utils.singleArgViewModelFactory

class MeditationViewModel(private val meditationRepository: MeditationRepository):
    FizzupViewModel() {
    companion object {
        /**
         * FACTORY builds instances with the repository as the single constructor argument.
         */
        val FACTORY = singleArgViewModelFactory(::MeditationViewModel)
    }

    val meditationList: LiveData<List<Meditation>> = meditationRepository.meditationList
    fun fetchMeditation() = launchApiCallWithToken { meditationRepository.fetchMeditation(it) }
    fun saveMeditationLegacy(id:Int, duration: Int, isCurrentMeditation: Boolean) = launchApiCallWithToken { meditationRepository.saveMeditationLegacy(it, id, duration, isCurrentMeditation) }
    /**
     * Same flow as saveMeditationLegacy, but it identifies the meditation by blockId instead of
     * id.
     */
    fun saveSuggestedMeditation(blockId:Int, duration: Int, isCurrentMeditation: Boolean) = launchApiCallWithToken { meditationRepository.saveSuggestedMeditation(it, blockId, duration, isCurrentMeditation) }

}
