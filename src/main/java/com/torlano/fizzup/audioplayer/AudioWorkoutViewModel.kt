package com.torlano.fizzup.audioplayer

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.work.OneTimeWorkRequest
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.workDataOf
import com.torlano.fizzup.R
import com.torlano.fizzup.explore.MediaPlayerHolder
import com.torlano.fizzup.model.apiweb.base.FizzupAPIBase
import com.torlano.fizzup.model.apiweb.base.FizzupAPIResponse
import com.torlano.fizzup.model.apiweb.calls.APIToken
import com.torlano.fizzup.model.apiweb.calls.APITraining
import com.torlano.fizzup.model.applicationState.FizzupApplication
import com.torlano.fizzup.model.applicationState.FizzupConstants
import com.torlano.fizzup.model.core.user.Member
import com.torlano.fizzup.postworkout.HistoryEntry
import com.torlano.fizzup.postworkout.WorkoutResult
import com.torlano.fizzup.postworkout.WorkoutResultDetails
import com.torlano.utils.DateUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.torlano.core.db.models.AudioDownloadTask
import com.torlano.core.db.models.DownloadStatus
import org.json.JSONArray
import org.json.JSONObject
import com.torlano.fizzup.model.database.MeditationRepository
import java.io.File
import java.util.Date

/** An audio workout of the catalogue (GET /Audio_Workout): what the list shows and the player streams. */
class AudioWorkout(
    val id: String, val title: String, val description: String, val duration: Int, val imageUrl: String,
    val isFree: Boolean, val hasAccess: Boolean, val streamingUrl: String
) {
    val workoutId: String get() = id
    val category: String get() = "audio"

    /** The fields that parse reads: what a download task keeps for playing offline. */
    fun toJson(): JSONObject = JSONObject().put("id", id).put("title", title).put("description", description).put("duration", duration)
        .put("image_url", imageUrl).put("free", if (isFree) 1 else 0).put("has_access", if (hasAccess) 1 else 0).put("streaming_url", streamingUrl)

    /** Free, or reserved to members with the premium features. */
    val isUnlocked: Boolean get() = isFree || (hasAccess && Member.hasAccessPremiumFeatures())

    companion object {
        fun parse(json: JSONObject) = AudioWorkout(
            json.optString("id"), json.optString("title"), json.optString("description"), json.optInt("duration"),
            json.optString("image_url"), json.optInt("free") == 1, json.optInt("has_access") == 1, json.optString("streaming_url")
        )
    }
}

/** An audio workout with its download task: its local files, streaming metadata and saved progress. */
class DownloadState(val workout: AudioWorkout, var downloadTask: AudioDownloadTask?, val status: Int = DownloadStatus.NONE.value)

/**
 * The audio workouts: the catalogue list, one workout with its download state, downloads for offline
 * play (AudioDownloadWorker) and the saving of a played session.
 */
class AudioWorkoutViewModel(
    private val repository: MeditationRepository,
    private val mediaPlayerHolder: MediaPlayerHolder
) : ViewModel() {

    /** Segments of an HLS playlist that are appended into one local file. */
    data class Segment(val urls: List<String>, val filename: String)

    object FileNames {
        fun fileName(uniqueId: String, voice: Boolean): String = "${uniqueId}_${if (voice) "voice" else "music"}.mp3"
    }

    private val app get() = FizzupApplication.getInstance()
    private val toasts = MutableLiveData<String>()
    private val workouts = MutableSharedFlow<List<AudioWorkout>>(replay = 1)
    private val downloadState = MutableLiveData<DownloadState?>()
    private val downloaded = MutableLiveData<Set<String>>()
    private val workoutResult = MutableLiveData<WorkoutResultDetails?>()
    private var history: List<HistoryEntry>? = null

    fun toastMessages(): LiveData<String> = toasts
    fun workoutsFlow(): Flow<List<AudioWorkout>> = workouts
    fun getDownloadState(): LiveData<DownloadState?> = downloadState
    /** The ids of the workouts whose download has ended. */
    fun downloadedWorkouts(): LiveData<Set<String>> = downloaded
    fun getWorkoutResult(): LiveData<WorkoutResultDetails?> = workoutResult

    /** The member's workout days known from the last saved session. */
    fun getUserExerciseIds(): List<HistoryEntry>? = history

    fun refresh() {
        viewModelScope.launch {
            val response = withContext(Dispatchers.IO) { call("/Audio_Workout", "GET", HashMap()) }
            val list = response?.content as? JSONArray
            if (list == null) {
                toasts.value = app.getString(R.string.FizzupErrorCouldNotConnectMessage)
                // Offline, the workouts whose download has ended, from their stored tasks (none: no list, which the screen would ask again for at once).
                val stored = withContext(Dispatchers.IO) { repository.audioDownloadDao.getTasks(DownloadStatus.DOWNLOADED) }
                if (stored.isNotEmpty()) {
                    downloaded.value = stored.map { it.id }.toSet()
                    workouts.emit(stored.map { AudioWorkout.parse(JSONObject(it.data ?: "{}")) })
                }
            } else {
                val all = (0 until list.length()).map { AudioWorkout.parse(list.getJSONObject(it)) }
                downloaded.value = withContext(Dispatchers.IO) { all.map { it.id }.filter(::isDownloaded).toSet() }
                workouts.emit(all)
            }
        }
    }

    /** A workout the member may not play yet only shows why. */
    fun selectWorkout(workout: AudioWorkout) {
        if (!workout.isUnlocked) toasts.value = app.getString(R.string.audio_workout_locked)
    }

    /** Downloads the workout's music and coach tracks for offline play. */
    fun forwardWorkout(workout: AudioWorkout) {
        if (!workout.isUnlocked) return selectWorkout(workout)
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                repository.audioDownloadDao.insert(newTask(workout, DownloadStatus.DOWNLOADING))
            }
            val dir = File(app.filesDir, "audio").path
            val requests = ArrayList<OneTimeWorkRequest>()
            listOf(false, true).forEach { voice ->
                WorkManager.getInstance(app).enqueue(
                    OneTimeWorkRequestBuilder<AudioDownloadWorker>().setInputData(
                        workDataOf(
                            "url" to workout.streamingUrl, "save_dir" to dir, "uniqueIdKey" to workout.id, "title" to workout.title,
                            "key" to if (voice) "voice" else "music", "filename" to FileNames.fileName(workout.id, voice)
                        )
                    ).build().also { requests.add(it) }
                )
            }
            toasts.value = app.getString(R.string.audio_workout_download_started)
            // Both tracks' work ended: the row shows the workout as downloaded once its task says so.
            requests.forEach { request -> WorkManager.getInstance(app).getWorkInfoByIdFlow(request.id).first { it?.state?.isFinished == true } }
            if (withContext(Dispatchers.IO) { isDownloaded(workout.id) }) downloaded.value = downloaded.value.orEmpty() + workout.id
        }
    }

    /** Pauses the app's shared media player so that only the audio workout is heard. */
    fun prepare() {
        mediaPlayerHolder.player.pause()
    }

    /** The workout from the server, or from its download when the server can't be reached, with its stored download task (its local files when downloaded). */
    fun loadWorkout(id: String) {
        viewModelScope.launch {
            val state = withContext(Dispatchers.IO) {
                val stored = repository.audioDownloadDao.getTask(id)
                val json = call("/Audio_Workout/$id", "GET", HashMap())?.content as? JSONObject
                    ?: stored?.takeIf { it.status == DownloadStatus.DOWNLOADED }?.let { JSONObject(it.data ?: "{}") } ?: return@withContext null
                val workout = AudioWorkout.parse(json)
                val task = stored ?: newTask(workout, DownloadStatus.NONE)
                DownloadState(workout, task, task.status.value)
            }
            if (state == null) toasts.value = app.getString(R.string.FizzupErrorCouldNotConnectMessage)
            downloadState.value = state
        }
    }

    /** The session as the server saves a single workout: the workout, its length in seconds and the date. */
    fun buildSaves(sessionLength: Int, workout: AudioWorkout): JSONObject = JSONObject()
        .put("training_unique_id", workout.id.toIntOrNull() ?: 0)
        .put("duration", sessionLength)
        .put("calories", 0)
        .put("date", DateUtils.dateFormatterForJSONSerialization().format(Date()))

    /** Stores the session's task (with its saves) and sends the session; the result opens the post-workout screen. */
    fun saveDownloadState(session: DownloadState) {
        val task = session.downloadTask ?: return
        val saves = JSONObject(task.saves ?: "{}")
        viewModelScope.launch {
            val saved = withContext(Dispatchers.IO) {
                repository.audioDownloadDao.insert(task)
                val token = APIToken.getCurrentToken().data ?: return@withContext null
                APITraining.markAsDoneUniqueWorkout(saves.optInt("training_unique_id"), saves, token).data
            }
            history = listOf(HistoryEntry(saved?.date ?: Date()))
            workoutResult.value = WorkoutResultDetails(
                WorkoutResult(session.workout.title, session.workout.title, saved?.workoutsCount ?: 0, regularityDays = saved?.straightDays ?: 1),
                workoutInfo = WorkoutResultDetails.WorkoutInfo(session.workout.description, saves.optInt("duration") / 60)
            )
        }
    }

    private fun newTask(workout: AudioWorkout, status: DownloadStatus) =
        AudioDownloadTask(workout.id, status, workout.title, workout.toJson().put("streamingUrl", workout.streamingUrl).toString(), null, null)

    private fun isDownloaded(id: String) = repository.audioDownloadDao.getTask(id)?.status == DownloadStatus.DOWNLOADED

    private fun call(path: String, method: String, params: HashMap<String, Any>): FizzupAPIResponse? {
        val token = APIToken.getCurrentToken().data ?: return null
        val response = FizzupAPIBase.sendAPIRequestToURL(FizzupConstants.APIBaseURL() + path, method, params, token)
        return if (response.error == null) response else null
    }

    class AudioWorkoutViewModelFactory(
        private val repository: MeditationRepository,
        private val mediaPlayerHolder: MediaPlayerHolder
    ) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : androidx.lifecycle.ViewModel> create(modelClass: Class<T>): T =
            AudioWorkoutViewModel(repository, mediaPlayerHolder) as T
    }

    companion object {
        val fileNames = FileNames
    }
}
