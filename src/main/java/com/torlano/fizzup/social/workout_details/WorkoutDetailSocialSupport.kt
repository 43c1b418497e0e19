/*
 * Backs the screen of a friend's workout post. A view model fetches the workout through the
 * programs API and publishes it as one WorkoutDetail, checks and sets the member's favourite mark
 * through HealthHubManager and FavoriteDao, and asks the server to copy a friend's custom workout.
 * The screen must call the setters first, above all setDataId, because loadWorkout and the
 * favourite calls read those fields when they run. Results reach the screen only through the view
 * model's LiveData, and small helpers show dialogs and toasts or download a file on a background
 * thread.
 */
package com.torlano.fizzup.social.workout_details

import android.app.Activity
import android.app.AlertDialog
import android.app.Application
import android.content.Context
import android.content.Intent
import android.widget.Toast
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.torlano.fizzup.audioplayer.AudioFileRepository
import com.torlano.fizzup.model.apiweb.calls.APIPrograms
import com.torlano.fizzup.model.applicationState.ApplicationState
import com.torlano.fizzup.model.database.FizzupRoomDatabase
import com.torlano.fizzup.programpage.activity.ProgramPresentationCloudActivity
import com.torlano.fizzup.programpage.model.CoachingProgramDataItem
import com.torlano.fizzup.social.SocialApi
import com.torlano.fizzup.social.UiMessage
import com.torlano.utils.SystemUtils
import java.io.File
import java.net.URL
import kotlin.concurrent.thread

/** The kinds of workout a friend's post can show. */
enum class WorkoutType { PROGRAM_WORKOUT, CUSTOM_WORKOUT, FOCUS_WORKOUT, MEDITATION, YOGA, CHALLENGE, STRETCHING }

/** The member's favourite workouts (kept by the server), which the screen reaches through the database. */
object FavoriteDao {
    fun add(workoutId: String, done: (Boolean) -> Unit) =
        SocialApi.call("POST", "/Member_Workout/AddToFavorites", mapOf("workout_id" to workoutId)) { done(it != null && it.error == null) }

    fun isFavorite(workoutId: String, done: (Boolean) -> Unit) = SocialApi.call("GET", "/Member_Workout") { answer ->
        val list = answer?.content as? org.json.JSONArray
        // Gives true only when an entry has the same id and its favorite flag set. With no answer
        // or non-array content the range is empty, so list!! is never reached and the result is
        // false.
        done((0 until (list?.length() ?: 0)).any { list!!.getJSONObject(it).optString("id") == workoutId && list.getJSONObject(it).optBoolean("favorite") })
    }
}

fun FizzupRoomDatabase.favoriteDao() = FavoriteDao

/** Where downloaded audio files are kept: one file per address, in the app's files. */
object AudioFileStorage {
    fun getLocalFilePath(context: Context, url: String): String =
        File(File(context.filesDir, "audio").apply { mkdirs() }, SystemUtils.md5Hash(url) + ".mp3").path
}

class HealthHubManager(private val favoriteDao: FavoriteDao) {
    fun isFavorite(id: String, done: (Boolean) -> Unit) = favoriteDao.isFavorite(id, done)
    fun addFavorite(id: String, done: (Boolean) -> Unit) = favoriteDao.add(id, done)
}

/** The member's answers to the plan survey: the goal the member chose. */
class GetPlanSurveyAnswersUseCase {
    /**
     * Null when there is no app member or the member has no goal set.
     */
    operator fun invoke(): String? = ApplicationState.sharedInstance().appMember?.trainingObjectiveSlug
}

/** A meditation's audio track. */
data class MeditationTrack(val title: String, val audioUrl: String)

enum class MeditationTrackStatus { AVAILABLE_LOCALLY, REMOTE }

sealed class DownloadState {
    data class Progress(val progress: Int) : DownloadState()
    object Success : DownloadState()
    object Failure : DownloadState()
}

/** Downloads a file to a path, telling its progress. */
class DownloadRepository {
    fun downloadFile(url: String, path: String): LiveData<DownloadState> {
        val state = MutableLiveData<DownloadState>()
        // The copy runs on a new thread, so values are posted rather than set; LiveData may merge
        // posts that arrive before the main thread reads them, so observers may not see every
        // percentage.
        thread {
            try {
                val connection = URL(url).openConnection()
                val total = connection.contentLength
                connection.getInputStream().use { input ->
                    File(path).outputStream().use { out ->
                        val buffer = ByteArray(8192)
                        var done = 0L
                        while (true) {
                            val n = input.read(buffer)
                            if (n < 0) break
                            out.write(buffer, 0, n)
                            done += n
                            // Progress is reported only when the server gave a length. done is a
                            // Long, so 4096 of 8192 bytes gives 4096*100/8192 = 50 with no Int
                            // overflow on large files.
                            if (total > 0) state.postValue(DownloadState.Progress((done * 100 / total).toInt()))
                        }
                    }
                }
                // Success is posted after both streams are closed; any exception, including one on
                // opening, posts Failure instead.
                state.postValue(DownloadState.Success)
            } catch (e: Exception) {
                state.postValue(DownloadState.Failure)
            }
        }
        return state
    }
}

/** A progress dialog with a message. */
class LoaderDialogFragment private constructor(private val dialog: AlertDialog) {
    fun updateMessage(message: String) = dialog.setMessage(message)

    companion object {
        // Builds and shows the dialog at once; the private constructor makes this the only way to
        // get a loader.
        fun showLoader(activity: Activity, message: String, cancelable: Boolean, dim: Boolean, tag: String?) =
            LoaderDialogFragment(AlertDialog.Builder(activity).setMessage(message).setCancelable(cancelable).show())

        fun hideLoader(loader: LoaderDialogFragment) = loader.dialog.dismiss()
    }
}

object AlertHelper {
    fun showMessage(activity: Activity, message: String) {
        AlertDialog.Builder(activity).setMessage(message).setPositiveButton(android.R.string.ok, null).show()
    }
}

object ErrorHandler {
    fun handle(activity: Activity, error: UiMessage) = Toast.makeText(activity, error.text, Toast.LENGTH_LONG).show()
}

object NavigationHandler {
    fun navigate(activity: Activity, intent: Intent) = activity.startActivity(intent)
}

/**
 * A friend's workout: loaded from the server (its detail, exercises and cover), the member's
 * favourite mark, and a friend's custom workout copied into the member's own.
 */
class WorkoutDetailSocialViewModel(
    application: Application, private val planSurvey: GetPlanSurveyAnswersUseCase, private val healthHub: HealthHubManager,
    private val audioFiles: AudioFileRepository,
) : AndroidViewModel(application) {
    data class WorkoutDetail(
        val title: String?, val name: String?, val exercises: List<CoachingProgramDataItem>?, val date: String?, val description: String?,
        val duration: String?, val imageUrl: String?, val coverUrl: String?, val unavailableMessage: String?, val hideButton: Boolean,
    )

    var workoutType: WorkoutType? = null
        private set
    var friendId: String = ""
        private set
    var programId: String = ""
        private set
    private var friendIsCurrentUser = false
    private var title: String? = null
    private var subtitle: String? = null
    private var friendToken: String? = null
    private var dataId: String? = null
    private var postUuid: String? = null

    val detail: LiveData<WorkoutDetail> = MutableLiveData()
    val navigation: LiveData<Intent> = MutableLiveData()
    val duplicateResult: LiveData<Boolean> = MutableLiveData()
    val errors: LiveData<UiMessage> = MutableLiveData()
    val favoriteState: LiveData<Boolean> = MutableLiveData()
    val meditationTrack: LiveData<MeditationTrack> = MutableLiveData()

    fun setFriendUuid(uuid: String) { friendId = uuid }
    fun setFriendIsCurrentUser(value: Boolean) { friendIsCurrentUser = value }
    fun setWorkoutType(type: WorkoutType) { workoutType = type }
    fun setWorkoutTitle(value: String) { title = value }
    fun setWorkoutSubtitle(value: String) { subtitle = value }
    fun setFriendToken(value: String) { friendToken = value }
    fun setDataId(value: String) { dataId = value }
    fun setPostUuid(value: String?) { postUuid = value }

    fun loadWorkout() {
        // A missing or non-numeric data id publishes an error and sends no request.
        val id = dataId?.toLongOrNull() ?: return error("No workout")
        // The title, subtitle and friendIsCurrentUser put into the detail are the values set when
        // the answer arrives. The workout image fills both the image and cover fields, and a
        // section without a subtitle becomes a MiscTitle with an empty one.
        SocialApi.run({ token -> APIPrograms.getWorkout(id, 0, token).data }) { workout ->
            if (workout == null) return@run error("No workout")
            (detail as MutableLiveData).value = WorkoutDetail(title, workout.name,
                workout.sections.map { s -> CoachingProgramDataItem.MiscTitle(s.label, s.subtitle ?: "") }, subtitle, workout.description,
                workout.duration, workout.image, workout.image, null, friendIsCurrentUser)
            // Kept as text, taken from the workout's block id.
            programId = workout.blockId.toString()
        }
    }

    fun setMeditationInfo(duration: String, date: String) {
        (detail as MutableLiveData).value = WorkoutDetail(title, title, null, date, null, duration, null, null, null, true)
    }

    /** Once shown: whether the workout is already one of the member's favourites. */
    fun onDetailLoaded() {
        val id = dataId ?: return
        // The check is skipped for the member's own workout or when no data id is set.
        if (!friendIsCurrentUser) healthHub.isFavorite(id) { (favoriteState as MutableLiveData).value = it }
    }

    /**
     * Only a failure is reported; success leaves favoriteState as it was.
     */
    fun addFavorite() = dataId?.let { id -> healthHub.addFavorite(id) { ok -> if (!ok) error("Not added") } }

    /**
     * The data id is sent as it stands, null included; duplicateResult is true only for an answer
     * with no error.
     */
    fun duplicateWorkout() = SocialApi.call("POST", "/Member_Custom_Workout/Duplicate", mapOf("id" to dataId, "friend_id" to friendId)) {
        (duplicateResult as MutableLiveData).value = it != null && it.error == null
    }

    fun startProgram() {
        (navigation as MutableLiveData).value = Intent(getApplication(), ProgramPresentationCloudActivity::class.java)
    }

    /**
     * Calls to error inside this class resolve to this member rather than to the standard
     * library's error, which throws; renaming it would turn every such call into a throw.
     */
    private fun error(text: String) {
        (errors as MutableLiveData).value = UiMessage(text)
    }

    class Factory(
        private val application: Application, private val planSurvey: GetPlanSurveyAnswersUseCase, private val healthHub: HealthHubManager,
        private val audioFiles: AudioFileRepository,
    ) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T =
            WorkoutDetailSocialViewModel(application, planSurvey, healthHub, audioFiles) as T
    }
}
