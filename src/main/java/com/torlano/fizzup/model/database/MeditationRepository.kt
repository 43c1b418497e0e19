/*
 * Keeps the local Room meditation table in step with the web API and sends finished meditations to
 * the server. fetchMeditation replaces the stored rows with the server list, and meditationList
 * exposes the table as LiveData. Both save methods follow the same order: send the save, drop the
 * id from a pending list in AppSettings, refetch, and, only for the current meditation, log an
 * event and post a notification.
 */
package com.torlano.fizzup.model.database

import androidx.lifecycle.LiveData
import com.torlano.core.db.dao.AudioDownloadDao

import com.torlano.fizzup.model.analytics.FizzupBatch
import com.torlano.fizzup.model.apiweb.calls.APIMeditation
import com.torlano.fizzup.model.apiweb.calls.APIPrograms
import com.torlano.fizzup.model.applicationState.FizzupApplication
import com.torlano.fizzup.model.core.meditation.Meditation
import com.torlano.fizzup.model.core.user.AuthentificationToken
import com.torlano.fizzup.model.notifications.FizzupNotifications
import com.torlano.fizzup.model.settings.AppSettings

class MeditationRepository(private val meditationDao: MeditationDao) {

    /** The audio workouts' download tasks (AudioWorkoutViewModel), when the screen gives them. */
    lateinit var audioDownloadDao: AudioDownloadDao
        private set

    /**
     * Only this constructor sets audioDownloadDao; after the one-argument constructor, reading it
     * throws UninitializedPropertyAccessException.
     */
    constructor(meditationDao: MeditationDao, audioDownloadDao: AudioDownloadDao) : this(meditationDao) {
        this.audioDownloadDao = audioDownloadDao
    }

    val meditationList: LiveData<List<Meditation>> = meditationDao.getMeditationListLiveData()

    suspend fun fetchMeditation(token: AuthentificationToken) {

        val apiResponse = APIMeditation.updateMeditations(token)

        // On an API error the method returns before clearing, so the cached rows are kept.
        if (apiResponse.error != null) return

        // Clearing before inserting stops rows from earlier fetches from lingering.
        meditationDao.removeAllItems()

        apiResponse.data.forEach { meditation ->
            meditationDao.insertMeditation(meditation)
        }

    }



    suspend fun saveMeditationLegacy(token: AuthentificationToken,
                               id: Int,
                               duration: Int,
                               currentMeditation: Boolean) {

        val error = APIMeditation.saveMeditations(id.toLong(), duration, token)

        //if error is not null, the meditation save was not successful
        if (error != null) return

        // The id leaves the pending list only after the server accepted the save, so a failed save
        // stays listed.
        val meditationToSave = AppSettings.getMeditationListReadyToSend()
        meditationToSave.remove(id)
        AppSettings.setMeditationListReadyToSend(meditationToSave)

        fetchMeditation(token)

        // The tracked event carries the id as "id-" plus the number, so id 42 gives "id-42".
        if (currentMeditation) {

            FizzupBatch.trackEvent(FizzupBatch.Event.MEDITATION_SAVED, "id-" + id)

            val fizzupApplication = FizzupApplication.getInstance()
            FizzupNotifications.sendNotification(fizzupApplication.applicationContext, "MeditationSaved")
        }

    }


    suspend fun saveSuggestedMeditation(token: AuthentificationToken,
                                        blocId: Int,
                                        duration: Int,
                                        currentMeditation: Boolean) {

        // Saves through the programs API keyed by bloc id, and edits the V2 pending list rather
        // than the one saveMeditationLegacy uses.
        val error = APIPrograms.putMemberCoachingProgramSuggestion(token,duration,blocId.toLong())

        //if error is not null, the meditation save was not successful
        if (error != null) return

        val meditationToSave = AppSettings.getMeditationV2ListReadyToSend()
        meditationToSave.remove(blocId)
        AppSettings.setMeditationV2ListReadyToSend(meditationToSave)

        fetchMeditation(token)

        if (currentMeditation) {

            FizzupBatch.trackEvent(FizzupBatch.Event.MEDITATION_SAVED)

            val fizzupApplication = FizzupApplication.getInstance()
            FizzupNotifications.sendNotification(fizzupApplication.applicationContext, "MeditationSaved")
        }

    }

}
