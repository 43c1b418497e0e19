package com.torlano.fizzup.audioplayer

import android.content.Context
import android.net.Uri
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import androidx.media3.common.MediaItem
import com.torlano.fizzup.explore.MediaPlayerHolder
import com.torlano.fizzup.model.core.meditation.Meditation
import com.torlano.fizzup.model.core.user.AuthentificationToken
import com.torlano.fizzup.model.database.FizzupViewModel
import com.torlano.fizzup.model.database.MeditationDao
import com.torlano.fizzup.model.database.MeditationRepository
import com.torlano.fizzup.postworkout.HistoryEntry
import com.torlano.fizzup.postworkout.WorkoutResult
import com.torlano.fizzup.social.workout_details.AudioFileStorage
import com.torlano.fizzup.social.workout_details.MeditationTrack
import com.torlano.fizzup.social.workout_details.MeditationTrackStatus
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import java.util.Date

/** The meditation tracks stored by the meditation list and their audio files in the app's meditation folder. */
class AudioFileRepository(private val context: Context, private val meditationDao: MeditationDao) {
    fun track(id: Int): LiveData<Meditation?> = meditationDao.getMeditationListLiveData().map { list -> list.firstOrNull { it.identifier == id } }

    fun localFile(track: Meditation): File = File(track.getFilePath(context))

    /** The downloaded copy of an audio file (WorkoutDetailSocialActivity's meditation tracks). */
    fun localFile(url: String): File = File(AudioFileStorage.getLocalFilePath(context, url))
}

/** Hands the first non-null value to onResponse, once. */
fun <T> LiveData<T?>.handleResponse(owner: LifecycleOwner, onResponse: (T) -> Unit) {
    observe(owner, object : Observer<T?> {
        override fun onChanged(value: T?) {
            if (value == null) return
            removeObserver(this)
            onResponse(value)
        }
    })
}

/**
 * The meditation player's data: the track to play (refreshed from the server), its local file, and
 * the listening times sent to the server (POST /Meditation/Listen, or the program session of a
 * suggested meditation).
 */
class AudioMeditationViewModel(
    private val audioFileRepository: AudioFileRepository,
    private val mediaPlayerHolder: MediaPlayerHolder,
    private val meditationRepository: MeditationRepository
) : FizzupViewModel() {

    /** The member's workout days known once the session is saved. */
    var workoutHistory: List<HistoryEntry>? = null
        private set

    /** Pauses the app's shared media player and refreshes the stored tracks. */
    fun initialize() {
        mediaPlayerHolder.player.pause()
        launchApiCallWithToken { meditationRepository.fetchMeditation(it) }
    }

    fun loadTrack(id: Int): LiveData<Meditation?> = audioFileRepository.track(id)

    fun localFile(track: Meditation): File = audioFileRepository.localFile(track)

    /** Plays a track on the app's shared player, from its downloaded copy when it is there, else from its address. */
    fun playTrack(track: MeditationTrack, status: MeditationTrackStatus, done: () -> Unit) {
        val uri = if (status == MeditationTrackStatus.AVAILABLE_LOCALLY) Uri.fromFile(audioFileRepository.localFile(track.audioUrl)) else Uri.parse(track.audioUrl)
        mediaPlayerHolder.player.run {
            setMediaItem(MediaItem.fromUri(uri))
            prepare()
            play()
        }
        done()
    }

    fun saveMeditationDuration(id: Int, seconds: Int, isCurrent: Boolean, showPostWorkout: (WorkoutResult?) -> Unit) =
        save(isCurrent, showPostWorkout) { meditationRepository.saveMeditationLegacy(it, id, seconds, isCurrent) }

    fun saveProgramDuration(blockId: Int, seconds: Int, isCurrent: Boolean, showPostWorkout: (WorkoutResult?) -> Unit) =
        save(isCurrent, showPostWorkout) { meditationRepository.saveSuggestedMeditation(it, blockId, seconds, isCurrent) }

    /** Sends one listening time; the current session's then opens the post-workout screen. */
    private fun save(isCurrent: Boolean, showPostWorkout: (WorkoutResult?) -> Unit, send: suspend (AuthentificationToken) -> Unit) {
        viewModelScope.launch {
            withContext(Dispatchers.IO) { getAuthentificationToken()?.let { send(it) } }
            if (isCurrent) {
                workoutHistory = listOf(HistoryEntry(Date()))
                showPostWorkout(WorkoutResult())
            }
        }
    }

    class Factory(
        private val audioFileRepository: AudioFileRepository,
        private val mediaPlayerHolder: MediaPlayerHolder,
        private val meditationRepository: MeditationRepository
    ) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T =
            AudioMeditationViewModel(audioFileRepository, mediaPlayerHolder, meditationRepository) as T
    }
}
