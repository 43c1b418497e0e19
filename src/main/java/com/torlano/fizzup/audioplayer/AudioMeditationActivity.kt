/*
 * Hosts a meditation audio session identified by a workout id passed in the launch intent.
 * onCreate builds the repositories and view model and requests the track; once it arrives the
 * player fragment is attached. The activity then acts as the fragment's AudioPlayerListener: it
 * supplies session details from the loaded track and, when playback ends, records the duration in
 * AudioPreferences. It then hands every stored duration to the view model, whose callback opens
 * the post-workout screen and closes this activity.
 */
package com.torlano.fizzup.audioplayer

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.commit
import androidx.lifecycle.ViewModelProvider
import com.torlano.core.db.DatabaseHolder
import com.torlano.fizzup.R
import com.torlano.fizzup.controller.activity.BaseActivity
import com.torlano.fizzup.postworkout.PostWorkoutActivity
import com.torlano.fizzup.postworkout.PostWorkoutActivity.Companion.PostWorkoutBodyMapData
import com.torlano.fizzup.postworkout.PostWorkoutActivity.Companion.PostWorkoutRegularityData
import com.torlano.fizzup.explore.MediaPlayerHolder
import com.torlano.fizzup.model.database.MeditationRepository
import com.torlano.fizzup.postworkout.WorkoutResult
import com.torlano.fizzup.postworkout.WorkoutResultDetails
import preferences.AudioPreferences
import com.torlano.fizzup.model.analytics.EventLogger
import com.torlano.fizzup.model.analytics.AnalyticsTracker
import com.torlano.fizzup.model.core.meditation.Meditation as MeditationTrack

class AudioMeditationActivity : BaseActivity(), AudioPlayerListener {

    private lateinit var viewModel: AudioMeditationViewModel

    private var workoutId: Int = 0

    /**
     * Stays null until the loadTrack response arrives, so listener calls made earlier see empty
     * fallbacks.
     */
    private var currentSession: MeditationTrack? = null

    companion object {
        fun start(context: Context, workoutId: Int) {
            val intent = Intent(context, AudioMeditationActivity::class.java)
            // The key must match the one read in onCreate, otherwise the id silently falls back to
            // 0.
            intent.putExtra("MeditationWorkoutIdIntent", workoutId)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_audio_player)

        intent?.let {
            // With no extra, workoutId stays 0 and that id is what loadTrack receives.
            workoutId = it.getIntExtra("MeditationWorkoutIdIntent", 0)
        }

        val audioDao = DatabaseHolder.getInstance().getDatabase().meditationDao
        val repository = AudioFileRepository(applicationContext, audioDao)

        val mediaPlayer = MediaPlayerHolder.getInstance(application)

        val meditationRepository = MeditationRepository(audioDao)

        val factory = AudioMeditationViewModel.Factory(repository, mediaPlayer, meditationRepository)
        viewModel = ViewModelProvider(this, factory)[AudioMeditationViewModel::class.java]

        viewModel.initialize()

        // The loaded track reaches onSessionLoaded only through this callback, so currentSession
        // is set asynchronously relative to onCreate.
        viewModel.loadTrack(workoutId).handleResponse(this) { response ->
            onSessionLoaded(savedInstanceState, response)
        }

        AnalyticsTracker.logEvent(AnalyticsTracker.AnalyticsEvent.MEDITATION_STARTED.eventName)
    }

    private fun onSessionLoaded(savedInstanceState: Bundle?, track: MeditationTrack) {
        this.currentSession = track
        // After recreation the fragment manager restores the existing player fragment, so
        // replacing it again would discard that restored instance.
        if (savedInstanceState == null) {
            supportFragmentManager.commit {
                setReorderingAllowed(true)
                replace(R.id.fragment_container_view, AudioPlayerFragment())
            }
        }
    }

    private fun showPostWorkout(track: MeditationTrack, result: WorkoutResult?) {
        // A null result skips the post-workout screen but still reaches finish, so the user simply
        // leaves.
        result?.apply {
            result.title = track.title

            val resultDetails = WorkoutResultDetails(
                    result = result)
            val bodymapData = PostWorkoutBodyMapData(
                    workout = resultDetails,
                    isFavorite = false,
                    sessionType = "meditation",
                    idForFavorites = "")

            val regularityData = PostWorkoutRegularityData(
                    workoutHistory = viewModel.workoutHistory ?: emptyList(),
                    programSession = WorkoutResultDetails(
                            result = result),
                    sessionTitle = result.title,
                    mcpId = 0,
                    sharingImage = null)
            PostWorkoutActivity.start(this@AudioMeditationActivity, bodymapData, regularityData)
        }
        finish()
    }
    private fun showPostWorkoutAfterCompletion(track: MeditationTrack, result: WorkoutResult?) {
        result?.apply {
            result.title = track.title

            val resultDetails = WorkoutResultDetails(
                    result = result)
            val bodymapData = PostWorkoutBodyMapData(
                    workout = resultDetails,
                    isFavorite = false,
                    sessionType = "meditation",
                    idForFavorites = "")

            val regularityData = PostWorkoutRegularityData(
                    workoutHistory = viewModel.workoutHistory ?: emptyList(),
                    programSession = WorkoutResultDetails(
                            result = result),
                    sessionTitle = result.title,
                    mcpId = 0,
                    sharingImage = null)
            PostWorkoutActivity.start(this@AudioMeditationActivity, bodymapData, regularityData)
        }
        finish()
    }

    override fun onPlaybackChanged(isPlaying: Boolean) {}

    override fun getSessionInfo(): SessionInfo {
        // Each text field falls back to an empty string and mixedContent to null until a track is
        // loaded; mixedContent is the local file path the view model derives for the track.
        return SessionInfo(
                id = this.workoutId.toString(),
                title = this.currentSession?.title ?: "",
                description = this.currentSession?.description ?: "",
                imageUrl = this.currentSession?.imageMobile ?: "",
                duration = 1565,
                false,
                streamUrl = this.currentSession?.fileName ?: "",
                mixedContent = this.currentSession?.let { viewModel.localFile(it).path })
    }

    override fun onAudioStopped() {
    }

    override fun onMeditationQuit() {
        AnalyticsTracker.logEvent(AnalyticsTracker.AnalyticsEvent.MEDITATION_QUIT.eventName)
        finish()
    }
    override fun onWorkoutFinished(duration : Int) {
        // A track with a nonzero blockId stores its duration in programDurations keyed by blockId,
        // otherwise in meditationDurations keyed by identifier. For example, blockId 0, identifier
        // 12 and duration 300 give meditationDurations[12] = 300. With no loaded track nothing is
        // saved and the activity just finishes.
        currentSession?.let {
            if(it.blockId != 0){
                val sessionsMap = AudioPreferences.programDurations
                sessionsMap[it.blockId] = duration
                // Assigning the edited map back passes it to the AudioPreferences setter; only
                // mutating the returned map would rely on the getter's map being the stored one.
                AudioPreferences.programDurations = sessionsMap
            } else {
                val sessionsMap = AudioPreferences.meditationDurations
                sessionsMap[it.identifier] = duration
                AudioPreferences.meditationDurations = sessionsMap
            }

            val map = AudioPreferences.meditationDurations
            val mapProgram = AudioPreferences.programDurations

            EventLogger.log("EndOfWorkout")
            // Every stored entry is sent, not only this session's. The boolean flags the entry
            // matching the current track, and entries with a null value are skipped.
            for ((key, value) in map) {
                value?.let { it2->
                viewModel.saveMeditationDuration(
                        key,
                        it2,
                        it.identifier == key,
                        showPostWorkout = { workoutResult -> showPostWorkout(it, workoutResult) })
                }
            }
            for ((key, value) in mapProgram) {
                // Program entries follow the same rule, keyed by blockId, with the completion
                // variant of the post-workout callback.
                value?.let { it2->
                viewModel.saveProgramDuration(key,
                        it2,
                        it.blockId == key,
                        showPostWorkout = { workoutResult -> showPostWorkoutAfterCompletion(it, workoutResult) })
                }
            }
        } ?: finish()
    }
}
