/*
 * Shows a workout video screen for casting, driven by a workout id, session type and start time
 * read from the launching intent. In onCreate the activity registers itself with CastManager and
 * observes ShelfViewModel.loadWorkout; each non-empty emission parses the download's JSON, unwraps
 * the session object, fills blockId and the other id fields, then calls renderWorkout to build a
 * WorkoutVideoFragment and creates workoutVideoKitImpl. release, sendEvent and onCreateSaveState
 * all forward to that kit, so they need an emission to have been handled first. CastManager is
 * paused and resumed with the activity and unregistered in onDestroy.
 */
package com.torlano.fizzup.workoutvideo

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.WindowManager
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.mediarouter.app.MediaRouteButton
import ao.SaveState
import bo.CastEvent
import bo.VideoConfig
import bo.WorkoutSection
import cn.WorkoutVideoKit
import com.torlano.fizzup.billing.ProductSelectionProvider
import com.torlano.core.db.DatabaseHolder
import com.torlano.fizzup.R
import com.torlano.fizzup.controller.activity.BaseActivity
import com.google.android.gms.cast.framework.CastButtonFactory
import com.google.android.gms.cast.framework.CastSession
import com.google.android.gms.cast.framework.SessionManagerListener
import dj.CoachingProgramRepository
import dj.WorkoutRepositoryFactory
import dn.ColorUtils
import dn.ImageUrls
import dn.JsonHelper
import dn.Logger
import dn.observeChanges
import ej.MeditationRepository
import ej.ShelfPresenter
import ej.ShelfViewModel
import kn.CastManager
import mn.VideoSource
import nj.SessionHelper
import org.json.JSONObject
import ri.DownloadState
import ri.ReadyDownloadState
import ri.WorkoutSessionType
import tn.WorkoutVideoFragment
import wn.WorkoutVideoHost
import z00.SavedState

class GoogleCastRemoteActivity : BaseActivity(), WorkoutVideoHost, SessionManagerListener<CastSession> {

    /**
     * Filled in the observer from "block_id", or from "id" when that is empty; renderWorkout
     * copies it into every WorkoutSection and the VideoConfig, so it must be set before that call.
     */
    private var blockId: String? = null
    private var memberCoachingProgramId: Int = 0
    private var sessionId: Int = 0
    private var workoutNo: Int = 0


    private var sessionHelper: SessionHelper? = null
    private var presenter: ShelfPresenter? = null
    /**
     * Assigned only inside the observer once the download JSON is valid; any forwarding method
     * called before that throws UninitializedPropertyAccessException.
     */
    private lateinit var workoutVideoKitImpl: WorkoutVideoKit

    /**
     * Lazy, so the ViewModelProvider lookup runs on first use in onCreate, when the activity is
     * already attached to its application.
     */
    private val viewModel by lazy { this.createViewModel() }

    private var currentFragment: WorkoutVideoFragment? = null

    /**
     * ViewModelProvider uses the factory only when no ShelfViewModel is stored for this activity
     * yet, so across configuration changes the repositories built here may go unused.
     */
    private fun createViewModel(): ShelfViewModel {
        val app = application
        val dao = DatabaseHolder.getInstance().database.workoutDao()
        val favoriteDao = DatabaseHolder.getInstance().database.favoriteDao()
        val programDao = DatabaseHolder.getInstance().database.programDao()
        val audioDownloadDao = DatabaseHolder.getInstance().database.audioDownloadDao()
        val repo = MeditationRepository(dao, favoriteDao, programDao, audioDownloadDao)
        val programDao2 = DatabaseHolder.getInstance().database.programDao()
        val repositoryFactory = WorkoutRepositoryFactory(programDao2)
        val factory = ShelfViewModel.Factory(app, repo, repositoryFactory)
        return ViewModelProvider(this, factory).get(ShelfViewModel::class.java)
    }

    /**
     * json is the unwrapped session object; a missing "video" object gives an empty URL, default
     * colors, 0 start and end, and the workout's own cover.
     */
    private fun renderWorkout(workout: DownloadState, json: JSONObject) {
        val videoJson = json.optJSONObject("video") ?: null

        val url: String = videoJson?.optString("url") ?: ""
        val videoSource = VideoSource(url)

        val sections = mutableListOf<WorkoutSection>()

        // Each entry of "sections" becomes one WorkoutSection; absent keys take org.json defaults,
        // an empty string, false or 0, so {"name":"Warm up"} gives start 0 and end 0.
        json.optJSONArray("sections")?.let { sectionsJsonArray ->

            for (i in 0 until sectionsJsonArray.length()) {
                val section = sectionsJsonArray.optJSONObject(i);
                val name = section.optString("name")
                val skipLabel = section.optString("skip_label")
                val isOptional = section.optBoolean("is_optional")
                val type = section.optString("type")
                val energy = section.optInt("energy")
                val start = section.optInt("start")
                val end = section.optInt("end")

                val workoutSection = WorkoutSection(
                    blockId = blockId,
                    name = name,
                    skipLabel = skipLabel,
                    isOptional = isOptional,
                    type = type,
                    energy = energy,
                    start = start,
                    end = end
                )

                sections.add(workoutSection)
            }
        }

        // A missing color key falls back to opaque black.
        val foregroundColor = if(videoJson?.has("text_primary_color") == true) ColorUtils.toArgb(videoJson.optInt("text_primary_color")) else 0xFF000000.toInt()
        // Same rule as the foreground color, using "background_color".
        val backgroundColor = if(videoJson?.has("background_color") == true) ColorUtils.toArgb(videoJson.optInt("background_color")) else 0xFF000000.toInt()

        Logger.debug("posterDebug", "activity: " + json.optString("posterUrl"))

        // Offset handed to the fragment; 0 when the launcher did not supply it.
        val startTime = intent.getLongExtra("GoogleCastRemoteActivity.EXTRA_START_TIME", 0)

        // Prefer the server poster of a ready download, else the workout cover
        val workoutFromJson = workout.workout()
        // Only a ReadyDownloadState exposes server info; for any other state, or a null poster,
        // the workout's cover URL is used.
        val fromServer = if (workout is ReadyDownloadState) {
            workout.info()?.posterUrl()
        } else null
        val posterUrl2 = fromServer ?: workoutFromJson.coverUrl()

        // Resized to the castRemotePosterWidth dimension; a null or empty result falls back to the
        // video object's "cover".
        var portraitCover = ImageUrls.resize(resources.getDimensionPixelSize(R.dimen.castRemotePosterWidth), posterUrl2)
        if (portraitCover.isNullOrEmpty()) {
            portraitCover = videoJson?.optString("cover")
        }


        // optString returns an empty string for a missing key, so the workout cover replaces
        // "cover" only when there is no video object at all.
        val config = VideoConfig(blockId, json.optString("name"), videoJson?.optString("cover") ?: workout.workout().coverUrl(), videoJson?.optInt("start") ?: 0, videoJson?.optInt("end") ?: 0, sections, listOf(),null,  workout.workout().title(),
            foregroundColor,
            backgroundColor,
            json.optString("subtitle"),
            portraitCover)

        currentFragment = WorkoutVideoFragment.newInstance(videoSource, config, startTime)

        // Replacing the fragment in the container means a later emission swaps in a fresh player
        // rather than stacking a second one.
        currentFragment?.let {
            // The fragment replaces any fragment already in R.id.goFragment.
            supportFragmentManager.beginTransaction().replace(R.id.goFragment, it).commit()
        }
    }

    override fun onVideoClosed() {
    }

    override fun handleEvent(event: CastEvent) {
        super.handleEvent(event)
    }


    /**
     * True only when a current product selection exists and reports itself active; a null
     * selection counts as not casting.
     */
    override fun isCasting(): Boolean = ProductSelectionProvider.current()?.isActive() == true

    override fun onCreateSaveState(saveState: SaveState): SavedState {
        return workoutVideoKitImpl.onCreateSaveState(saveState)
    }

    /**
     * Once a fragment is shown, back presses go to it and the activity does not finish on its own.
     */
    override fun onBackPressed() {
        if (currentFragment == null) {
            super.onBackPressed()
        } else {
            currentFragment?.handleBack()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_go)

        // Makes this activity CastManager's current activity until onDestroy clears it.
        CastManager.instance().setActivity(this)


        val workoutId = intent?.getIntExtra("WorkoutVideoActivity.EXTRA_WORKOUT_ID", 0) ?: 0

        val sessionTypeStr = intent.getStringExtra("WorkoutVideoActivity.EXTRA_SESSION_TYPE")
        // A missing extra is treated as the "stream" session type.
        val sessionType = WorkoutSessionType.fromValue(sessionTypeStr ?: "stream")

        // Bound to this activity's lifecycle; every emission rebuilds the fragment, presenter and
        // kit.
        viewModel.loadWorkout(workoutId, sessionType).observeChanges(this, object : Observer<DownloadState?> {
            override fun onChanged(workout: DownloadState?) {
                val audioJson = workout?.download()?.json()
                val json = if (audioJson != null) JsonHelper.parse(audioJson) else null
                        // Any of a null state, a missing download or unparsable JSON closes the
                        // screen before a fragment or kit exists.
                        if (workout == null || workout?.download() == null || json == null) {
                            finish()
                            return
                        }

                json?.let{json->
                    // The session may be nested under data.singleWorkoutSession
                    val json2 = if (json!!.has("data")) json!!.optJSONObject("data")?.optJSONObject("singleWorkoutSession") else json
                    sessionId = workout.workout().id()
                    memberCoachingProgramId = json2?.optJSONObject("object")?.optInt("member_coaching_program_id") ?: 0
                    // optString yields "" rather than null for a missing "block_id", so the elvis
                    // seldom applies; the empty check below does the fallback, e.g. {"id":"42"}
                    // gives blockId "42".
                    blockId = json2?.optString("block_id") ?: json2?.optString("id")
                    if (blockId.isNullOrEmpty()) {
                        blockId = json2?.optString("id")
                    }
                    workoutNo = json2?.optInt("workout_no") ?: 0
                    // The nested "object" holds the playable workout when present, otherwise the
                    // session object itself is used; null ends the callback without rendering.
                    val json3 = json2?.optJSONObject("object") ?: json2 ?: return

                    // Runs after the id fields above are assigned, because renderWorkout reads
                    // blockId.
                    renderWorkout(workout, json3)

                    val sections = mutableListOf<WorkoutSection>()
                    json3.optJSONArray("sections")?.let { sectionsJsonArray ->
                        for (i in 0 until sectionsJsonArray.length()) {
                            val section = sectionsJsonArray.optJSONObject(i);
                            val name = section.optString("name")
                            val skipLabel = section.optString("skip_label")
                            val isOptional = section.optBoolean("is_optional")
                            val type = section.optString("type")
                            val energy = section.optInt("energy")
                            val start = section.optInt("start")
                            val end = section.optInt("end")

                            val workoutSection = WorkoutSection(
                                blockId = blockId,
                                name = name,
                                skipLabel = skipLabel,
                                isOptional = isOptional,
                                type = type,
                                energy = energy,
                                start = start,
                                end = end
                            )

                            sections.add(workoutSection)
                        }
                    }

                    sessionHelper = SessionHelper(this@GoogleCastRemoteActivity )
                    val coachingProgramDao = DatabaseHolder.getInstance().database.coachingProgramDao()
                    val programRepo = CoachingProgramRepository(coachingProgramDao)
                    // The presenter shares the SessionHelper created just above; the !! holds
                    // because both are assigned in this same callback.
                    presenter = ShelfPresenter(programRepo, sessionHelper!!)

                    // Built last, after the fragment, from the same blockId, program id and
                    // workout that rendering used.
                    workoutVideoKitImpl = WorkoutVideoKit(
                        this@GoogleCastRemoteActivity,
                        viewModel,
                        presenter!!,
                        json3.optString("name"),
                        blockId,
                        memberCoachingProgramId, workout.workout()
                    )
                }
            }



        })
    }

    override fun onDestroy() {
        // Cleared before super so CastManager stops referring to an activity that is being torn
        // down.
        CastManager.instance().setActivity(null)
        super.onDestroy()
    }

    override fun onSessionResuming(session: CastSession, sessionId: String) {
    }

    override fun onSessionResumeFailed(session: CastSession, error: Int) {
    }

    override fun onPause() {
        super.onPause()
        // Cast playback state follows the activity: paused here and resumed in onResume with the
        // current intent.
        CastManager.instance().pause()
    }

    override fun onResume() {
        super.onResume()
        // Keeps the screen awake while the activity is visible; onStop removes the flag.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        CastManager.instance().resume(applicationContext, intent)
    }

    override fun onStop() {
        super.onStop()
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    override fun release() {
        // Throws if no valid workout emission has yet created the kit.
        workoutVideoKitImpl.release()
    }

    override fun sendEvent(message: String, data: HashMap<*, *>) {
        workoutVideoKitImpl.sendEvent(message, data)
    }

    override fun onSessionEnded(session: CastSession, error: Int) {
    }

    override fun onSessionEnding(session: CastSession) {
    }

    override fun onSessionResumed(session: CastSession, wasSuspended: Boolean) {

    }

    override fun onSessionStartFailed(session: CastSession, error: Int) {

    }

    override fun onSessionStarted(session: CastSession, sessionId: String) {

    }

    override fun onSessionStarting(session: CastSession) {
    }

    override fun onSessionSuspended(session: CastSession, reason: Int) {
    }

    override fun setupCastButton(castButton: MediaRouteButton) {
        // Wires the given route button to the Cast framework so it shows and picks cast devices.
        CastButtonFactory.setUpMediaRouteButton(applicationContext, castButton)
    }

    companion object {

        fun start(activity: Activity, workoutId: Int, sessionType: String?, startTime: Long) {
            val intent = Intent(activity, GoogleCastRemoteActivity::class.java)
            intent.putExtra("WorkoutVideoActivity.EXTRA_WORKOUT_ID", workoutId)
            intent.putExtra("WorkoutVideoActivity.EXTRA_SESSION_TYPE", sessionType)
            intent.putExtra("GoogleCastRemoteActivity.EXTRA_START_TIME", startTime)
            // With CLEAR_TOP and SINGLE_TOP, activities above an existing instance are closed and
            // that instance is reused rather than a new one being created.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP);
            activity.startActivityForResult(intent, 2352)
        }
    }

}
