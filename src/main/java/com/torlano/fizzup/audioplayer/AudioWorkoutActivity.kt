/*
 * Hosts a single audio workout: it reads the workout id and favorite flags from the launching
 * intent, has a view model built over the meditation repository and the shared media player holder
 * load that workout, and shows a player fragment once a download state arrives. The fragment's
 * listener callbacks come back here: getSessionInfo turns the stored download state into playback
 * details, onSaveProgress writes elapsed time into that state's saves, and the rest record
 * analytics. When the view model emits a workout result, the activity opens the post-workout
 * screen with the last saved progress and finishes. The session field, set only in
 * showPlayerFragment, is the state all callbacks read, so calls made before it arrives get empty
 * defaults or do nothing.
 */
package com.torlano.fizzup.audioplayer

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import com.torlano.fizzup.model.analytics.AnalyticsTracker
import com.torlano.fizzup.model.analytics.AnalyticsTracker.AnalyticsEvent
import com.torlano.fizzup.model.analytics.AnalyticsTracker.AnalyticsParam
import com.torlano.fizzup.model.analytics.AnalyticsTracker.AnalyticsSource
import com.torlano.core.db.DatabaseHolder
import com.torlano.fizzup.R
import com.torlano.fizzup.controller.activity.BaseActivity
import com.torlano.fizzup.postworkout.PostWorkoutActivity
import com.torlano.fizzup.postworkout.PostWorkoutActivity.Companion.PostWorkoutBodyMapData
import com.torlano.fizzup.postworkout.PostWorkoutActivity.Companion.PostWorkoutRegularityData
import com.torlano.workoutkit.utils.Tracking.Event
import com.torlano.fizzup.model.analytics.EventLogger
import com.torlano.fizzup.explore.MediaPlayerHolder
import com.torlano.core.db.models.AudioDownloadTask
import com.torlano.core.db.models.DownloadStatus
import com.torlano.fizzup.audioplayer.AudioWorkout as UniqueWorkout
import org.json.JSONObject
import com.torlano.fizzup.billing.ProductSelectionProvider
import com.torlano.fizzup.model.database.MeditationRepository
import com.torlano.fizzup.postworkout.WorkoutResultDetails

class AudioWorkoutActivity : BaseActivity(), AudioPlayerListener {

    private var workoutId: String? = null
    private var isFavorite: Boolean = false
    /**
     * Empty when the intent carried no favorite id, which is the default in start.
     */
    private var favoriteId: String = ""
    /**
     * Whole seconds of playback, written only by onSaveProgress and reported as the session length
     * on finish; stays 0 if progress was never saved.
     */
    private var progressSeconds: Int = 0

    /**
     * First touched by prepare in onCreate, so the view model is built after the activity is
     * attached.
     */
    private val viewModel: AudioWorkoutViewModel by lazy {
        createViewModel(this)
    }

    /**
     * Latest non-null download state from the view model; null until the first one is emitted.
     */
    private var session: DownloadState? = null

    private fun createViewModel(activity: AudioWorkoutActivity): AudioWorkoutViewModel {
        val meditationDao = DatabaseHolder.getInstance().getDatabase().meditationDao
        val audioDownloadDao = DatabaseHolder.getInstance().getDatabase().audioDownloadDao()

        val meditationRepository = MeditationRepository(
            meditationDao,
            audioDownloadDao
        )
        val mediaPlayerHolder = MediaPlayerHolder.getInstance(activity.application)
        val factory = AudioWorkoutViewModel.AudioWorkoutViewModelFactory(
            meditationRepository,
            mediaPlayerHolder
        )
        // ViewModelProvider scoped to the activity hands back the existing instance after a
        // configuration change, so the factory is only used on first creation.
        return ViewModelProvider(activity, factory)[AudioWorkoutViewModel::class.java]
    }

    override fun getSessionInfo(): SessionInfo {
        // Both task fields hold JSON text; the "{}" fallback keeps JSONObject from throwing when
        // the session or task is missing, and optString then yields "" for absent keys, e.g. a
        // task without "voicePath" gives an empty coachContent.
        val savesJson = JSONObject(session?.downloadTask?.filePaths ?: "{}")
        val uniqueWorkout = JSONObject(session?.downloadTask?.data ?: "{}")
        return SessionInfo(
            id = (session?.workout?.workoutId ?: "").toString(),
            title = session?.workout?.title ?: "",
            imageUrl = session?.workout?.imageUrl ?: "",
            streamUrl = uniqueWorkout.optString("streamingUrl"),
            category = session?.workout?.category ?: "",
            duration = session?.workout?.duration ?: 0,
            nativeContent = savesJson.optString("musicPath"),
            coachContent = savesJson.optString("voicePath")
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_audio_player)

        workoutId = intent.getStringExtra(EXTRA_WORKOUT_ID)
        isFavorite = intent.getBooleanExtra(EXTRA_IS_FAVORITE, false)
        favoriteId = intent.getStringExtra(EXTRA_ID_FOR_FAVORITE) ?: ""

        // Runs before any observer is attached and before loadWorkout is called.
        viewModel.prepare()

        // Every emission goes through showPlayerFragment, which ignores null states.
        viewModel.getDownloadState().observe(this) { session ->
            showPlayerFragment(session)
        }

        // A workout that can't be loaded (server unreachable, not downloaded) is told.
        viewModel.toastMessages().observe(this) { Toast.makeText(this, it, Toast.LENGTH_SHORT).show() }

        viewModel.getWorkoutResult().observe(this) { finishFromEvent(it) }

        // Without an id in the intent nothing is loaded, so no download state arrives and no
        // player is shown.
        workoutId?.let { id ->
            viewModel.loadWorkout(id)
        }

        AnalyticsTracker.trackWorkoutEvent(Event.LAUNCHED, null, "Single Audio", AnalyticsSource.AUDIO, 0, 0)
    }

    override fun onSessionStarted() {
        AnalyticsTracker.trackWorkoutEvent(Event.STARTED, null, "Single Audio", AnalyticsSource.AUDIO, 0, 0)
    }

    private fun showPlayerFragment(session: DownloadState?) {
        if (session != null) {
            // Stored before the fragment is added so the listener callbacks already see this
            // state.
            this.session = session
            val fragment = AudioPlayerFragment()
            supportFragmentManager.beginTransaction().apply {
                setReorderingAllowed(true)
                // replace keeps a single player in the container even when the state is emitted
                // several times; the fragment is created without arguments.
                replace(R.id.fragment_container_view, fragment)
            }.commit()
        }
    }

    /**
     * The session index is always 0 and the length is the last value saved by onSaveProgress.
     */
    private fun finishFromEvent(workoutResultDetails: WorkoutResultDetails?) {
        finishWithPostWorkout(
            sessionLength = progressSeconds,
            sessionIndex = 0,
            resultDetails = workoutResultDetails
        )
    }

    override fun onSaveProgress(progressMilliseconds: Int) {
        // Does nothing until a download state has been received.
        session?.let { session ->
            progressSeconds = progressMilliseconds/1000
            val sessionLength = progressSeconds
            // A session with no download task gets a placeholder one keyed by the workout's id
            // with a status derived from session.status.
            if (this.session?.downloadTask == null) {
                this.session?.downloadTask = AudioDownloadTask(
                    session.workout.id,
                    DownloadStatus.fromValue(session.status),
                    "",
                    null,
                    null,
                    null
                )
            }
            // Saves are overwritten on each call, not appended; the cast requires the session's
            // workout to be an AudioWorkout.
            this.session?.downloadTask?.saves = viewModel.buildSaves(
                sessionLength,
                session.workout as UniqueWorkout
            ).toString()
            // The lambda's session is the same object as this.session, so the task and saves set
            // above are part of what is saved.
            viewModel.saveDownloadState(session)

            AnalyticsTracker.trackWorkoutEvent(Event.SENT, null, "Single Audio", AnalyticsSource.AUDIO, 0, 0)
        }
    }

    override fun onQuit() {
        AnalyticsTracker.trackWorkoutEvent(Event.QUIT, null, "Single Audio", AnalyticsSource.AUDIO, 0, 0)
        finish()
    }

    override fun onMusicToggled(active: Boolean) {
        if (active) {
            AnalyticsTracker.logEvent(
                AnalyticsEvent.WORKOUT_MUSIC_ACTIVATED.value,
                mapOf(
                    AnalyticsParam.MUSIC_TYPES.value to "Audio Music"
                )
            )
        } else {
            // Both branches send the same music type; only the event name differs.
            AnalyticsTracker.logEvent(
                AnalyticsEvent.WORKOUT_MUSIC_DEACTIVATED.value,
                mapOf(
                    AnalyticsParam.MUSIC_TYPES.value to "Audio Music"
                )
            )
        }
    }

    private fun finishWithPostWorkout(
        sessionLength: Int,
        sessionIndex: Int,
        resultDetails: WorkoutResultDetails?
    ) {
        EventLogger.logEvent(
            "EndOfWorkout"
        )
        // A null selection skips the extra workout-end log.
        if (ProductSelectionProvider.getSelection()?.shouldLogWorkoutEnd() == true){
            EventLogger.logWorkoutEnd()
        }

        // A blank workout name is replaced by the session title; null result details skip this.
        if (resultDetails?.result?.workoutName?.isBlank() == true){
            resultDetails.result?.workoutName = session?.workout?.title ?: ""
        }

        val postWorkoutBodyMapData = PostWorkoutBodyMapData(
            workout = resultDetails,
            isFavorite = isFavorite,
            sessionType = "audio",
            idForFavorites = favoriteId,
            )
        val regularData = PostWorkoutRegularityData(
            workoutHistory = viewModel.getUserExerciseIds() ?: listOf(),
            programSession = resultDetails,
            sessionTitle = resultDetails?.result?.workoutName ?: "",
            mcpId = 0,
            sharingImage = null
            )
        PostWorkoutActivity.start(
            this,
            postWorkoutBodyMapData,
            regularData
        )

        // Finishing after the launch takes the player off the back stack.
        finish()
    }

    companion object {
        private const val EXTRA_WORKOUT_ID = "AudioWorkoutActivity.EXTRA_WORKOUT_ID"
        private const val EXTRA_IS_FAVORITE = "AudioWorkoutActivity.EXTRA_IS_FAVORITE"
        private const val EXTRA_ID_FOR_FAVORITE = "AudioWorkoutActivity.EXTRA_ID_FOR_FAVORITE"

        fun start(
            context: Context,
            workoutId: String,
            isFavorite: Boolean = false,
            idForFavorite: String? = null
        ) {
            val intent = Intent(context, AudioWorkoutActivity::class.java)
            intent.putExtra(EXTRA_WORKOUT_ID, workoutId)
            intent.putExtra(EXTRA_IS_FAVORITE, isFavorite)
            // A null idForFavorite is read back as "" in onCreate.
            intent.putExtra(EXTRA_ID_FOR_FAVORITE, idForFavorite)
            context.startActivity(intent)
        }
    }
}
