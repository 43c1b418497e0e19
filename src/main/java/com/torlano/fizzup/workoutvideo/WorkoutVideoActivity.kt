/*
 * Plays a stored workout session as streaming video and records its result. onCreate reads a
 * session id from the intent and observes that session through the view model. Each non-null
 * emission copies its identifiers into fields and builds a WorkoutVideoFragment from the session's
 * streaming payload JSON. The fragment calls back through WorkoutVideoKitInterface: saveWorkout
 * stores the result and fills the duration, calorie and saved-session fields, which goNextScreen
 * then hands to CongratzActivity. The activity also handles cast session events, swapping the cast
 * button icon and telling the fragment when a session starts or resumes.
 */
package com.torlano.fizzup.workoutvideo

import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.view.WindowManager
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.mediarouter.app.MediaRouteButton
import com.torlano.fizzup.R
import com.torlano.fizzup.controller.activity.FizzupActivity
import com.torlano.fizzup.controller.activity.go.CongratzActivity
import com.torlano.fizzup.model.apiweb.returnStructures.MemberCoachingProgramSession
import com.torlano.fizzup.model.applicationState.ApplicationState
import com.torlano.fizzup.model.core.trainingInstances.MemberSessionSequential
import com.torlano.fizzup.model.core.user.Member
import com.torlano.fizzup.model.database.FizzupDatabase
import com.torlano.fizzup.model.database.MemberSessionSequentialSessionRepository
import com.torlano.fizzup.model.database.MemberSessionViewModel
import com.torlano.fizzup.model.notifications.FizzupNotifications
import com.torlano.fizzup.model.settings.AppSettings
import com.torlano.fizzup.utils.SocialUtils
import com.torlano.fizzup.utils.Workout.WorkoutUtils
import com.torlano.fizzup.utils.dashboard.ConversationManager
import com.torlano.utils.SystemUtils
import com.torlano.utils.ViewUtils
import com.torlano.utils.errorManagement.Logger
import com.torlano.utils.googleCast.FizzupGoogleCast
import com.torlano.workoutkit.WorkoutVideoFragment
import com.torlano.workoutkit.interfaces.WorkoutVideoKitInterface
import com.torlano.workoutkit.models.Video
import com.torlano.workoutkit.states.SaveWorkoutState
import com.torlano.workoutkit.utils.VideoMetaData
import com.torlano.workoutkit.utils.VideoMetadataNavigationGroup
import com.google.android.gms.cast.framework.CastButtonFactory
import com.google.android.gms.cast.framework.CastSession
import com.google.android.gms.cast.framework.IntroductoryOverlay
import com.google.android.gms.cast.framework.SessionManagerListener
import java.util.Calendar
import java.util.HashMap
import org.jdeferred.DonePipe
import org.jdeferred.FailPipe
import org.jdeferred.Promise

class WorkoutVideoActivity : FizzupActivity(), WorkoutVideoKitInterface,
    SessionManagerListener<CastSession> {
    /**
     * Built lazily on first access, which is in onCreate. Its factory wraps a repository over the
     * session DAO of the shared Room database.
     */
    private val sessionViewModel: MemberSessionViewModel by viewModels {
        MemberSessionViewModel.FACTORY(
            MemberSessionSequentialSessionRepository(
                FizzupDatabase.getInstance().roomDatabase.sessionDao
            )
        )
    }

    /**
     * Null until the first session emission reaches launchGoFragment. Until then, back presses and
     * cast callbacks that go through it do nothing.
     */
    var goFragment: WorkoutVideoFragment? = null
    /**
     * Written both by the savedSession observer and by the done callback in saveWorkout, and the
     * later write wins. It can still be null when goNextScreen passes it on.
     */
    private var sessionSavedResponse: MemberCoachingProgramSession? = null
    var mIntroductoryOverlay: IntroductoryOverlay? = null
    var castButton: MediaRouteButton? = null
    /**
     * Copied from the observed session and sent back with the save payload. If no session arrives,
     * they stay 0.
     */
    private var dbSessionId = 0
    private var memberCoachingProgramId = 0
    private var blockId = 0
    private var sessionNo = 0

    /**
     * Set in saveWorkout and read in goNextScreen. They reach the congratulations screen as 0
     * unless saveWorkout ran first.
     */
    private var totalCalories = 0
    private var totalDuration = 0
    /**
     * Set from the payload's "name" in launchGoFragment and used as the title of the
     * fitness-tracking session.
     */
    private var fitTitle = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_go)
        val applicationState = ApplicationState.sharedInstance()
        // Set true for as long as this screen exists, and reset to false in onDestroy.
        applicationState.isCurrentlyInGoMode = true
        supportActionBar?.hide()
        // The cast context, and this screen hears the cast sessions (registered while the video is on screen)
        FizzupGoogleCast.getInstance().init(this)
        FizzupGoogleCast.getInstance().mSessionManagerListener = this

        // A missing extra gives 0, which is looked up like any other id. A null emission launches
        // nothing.
        val sessionId = intent.getIntExtra(EXTRA_SESSION_ID, 0)
        val session = sessionViewModel.getSessionById(sessionId)
        session.observe(this) { memberSessionSequential ->
            if (memberSessionSequential != null) {
                dbSessionId = memberSessionSequential.identifier
                memberCoachingProgramId = memberSessionSequential.memberCoachingProgramId
                blockId = memberSessionSequential.blockId
                sessionNo = memberSessionSequential.sessionNo
                // Each non-null emission replaces the player fragment already in the container.
                launchGoFragment(memberSessionSequential)
            }
        }

        sessionViewModel.savedSession.observe(this) { session ->
            sessionSavedResponse = session
        }
    }

    /**
     * A missing "video" object gives an empty URL and cover, 0 for start and end, and black for
     * both colors.
     */
    private fun launchGoFragment(memberSessionSequential: MemberSessionSequential) {
        val streamingPayload = memberSessionSequential.streamingPayload
        val videoJson = streamingPayload.optJSONObject("video")
        val videoUrl = videoJson?.optString("url") ?: ""
        val video = Video(videoUrl)

        val sectionList = arrayListOf<VideoMetadataNavigationGroup>()
        val sectionsJson = streamingPayload.optJSONArray("sections")
        if (sectionsJson != null) {
            // Each entry of "sections" becomes one navigation group, in array order. Missing keys
            // take the opt defaults: an empty string, false or 0.
            for (index in 0 until sectionsJson.length()) {
                val sectionJson = sectionsJson.optJSONObject(index)
                val section = VideoMetadataNavigationGroup(
                    sectionJson.optString("name"),
                    sectionJson.optString("skip_label"),
                    sectionJson.optBoolean("is_optional"),
                    sectionJson.optString("type"),
                    sectionJson.optInt("energy"),
                    sectionJson.optInt("start"),
                    sectionJson.optInt("end")
                )
                sectionList.add(section)
            }
        }
        // These are null only when the "video" object is absent. A missing key inside it yields 0,
        // which still goes through ViewUtils.getColor instead of falling back to black.
        val textPrimaryColor: Int? = videoJson?.optInt("text_primary_color")
        val backgroundColor: Int? = videoJson?.optInt("background_color")
        fitTitle = streamingPayload.optString("name")

        val videoMetaData = VideoMetaData(
            memberSessionSequential.blockId,
            streamingPayload.optString("name"),
            videoJson?.optString("cover") ?: "",
            videoJson?.optInt("start") ?: 0,
            videoJson?.optInt("end") ?: 0,
            sectionList,
            emptyList(),
            memberSessionSequential.durationLabel,
            if (textPrimaryColor != null) ViewUtils.getColor(textPrimaryColor) else Color.BLACK,
            if (backgroundColor != null) ViewUtils.getColor(backgroundColor) else Color.BLACK,
            streamingPayload.optString("subtitle"),
            streamingPayload.optString("posterUrl")
        )

        // replace removes any fragment already in the container. commit runs the transaction
        // later, not during this call.
        goFragment = WorkoutVideoFragment.newInstance(video, videoMetaData)
        goFragment?.let { fragment ->
            supportFragmentManager.beginTransaction()
                .replace(R.id.goFragment, fragment)
                .commit()
        }
    }

    /**
     * Back is handed entirely to the fragment. super is not called, so the default finishing of
     * the activity does not run here.
     */
    override fun onBackPressed() {
        goFragment?.onBackPressed()
    }

    private fun hideToolBar() {
        SystemUtils.setFullscreen(window)
    }

    override fun onResume() {
        super.onResume()
        // The flag is added on every resume and cleared in onStop. The screen stays awake only
        // while the activity is visible.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        hideToolBar()
    }

    override fun onStop() {
        super.onStop()
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    /**
     * Local settings and the streak are updated before any network call, so they change even if
     * the save fails. The returned promise always continues into SocialUtils.getNewBadges, whether
     * the save resolved or was rejected. sessionSavedResponse is updated only on success.
     */
    override fun saveWorkout(saveState: SaveWorkoutState): Promise<*, *, *> {
        AppSettings.setLastWarmupDate(Calendar.getInstance().time)
        AppSettings.incrementWorkoutCount()

        // The streak grows by one only when the last training was not today, so a streak of 4
        // becomes 5 once per day.
        if (!AppSettings.isLastTrainingSessionDoneToday()) {
            val appMember = ApplicationState.sharedInstance().appMember
            appMember?.straightDays = appMember?.straightDays!! + 1
        }

        totalDuration = saveState.duration
        // Calorie values are summed first and the total is truncated to Int, so 2.6 and 3.7 give 6;
        // an empty map gives 0.
        totalCalories = saveState.calories.values.fold(0.0) { total, value -> total + value.toDouble() }.toInt()
        // The fitness session is saved only when tracking is enabled and the duration is positive,
        // so a zero-length workout skips it.
        if (AppSettings.isFitnessTrackingEnabled() && totalDuration > 0)
            sessionViewModel.saveFitSession(this, fitTitle, saveState)

        // The payload combines the save state with the block, program and session numbers copied
        // from the observed session.
        val paylod =
            WorkoutUtils.getPayload(saveState, blockId, memberCoachingProgramId, sessionNo)
        return sessionViewModel.saveWorkout(dbSessionId, paylod, saveState.duration)
            .done { memberCoachingProgramSession -> sessionSavedResponse = memberCoachingProgramSession }
            .then(
                DonePipe {
                    SocialUtils.getNewBadges()
                },
                FailPipe {
                    SocialUtils.getNewBadges()
                }
            )
    }

    /**
     * Runs the end-of-workout side effects, then replaces this screen with the congratulations
     * screen. finish keeps back navigation from returning to the video.
     */
    override fun goNextScreen() {
        ApplicationState.sharedInstance().shouldRefreshHomeView = true
        FizzupNotifications.sendNotification(this, "EndOfWorkout")
        ConversationManager.sharedInstance().refreshAll()
        val applicationState = ApplicationState.sharedInstance()
        val appMember = applicationState.appMember
        // && binds tighter than ||, so the dashboard refreshes for anyone outside the free trial,
        // or for a subscriber whose member object is non-null.
        if (!Member.isInFreeTrial() || appMember != null && appMember.isFizzupSubscriber) {
            FizzupNotifications.refreshSmartDashboard()
        }
        val congratsIntent = CongratzActivity.newInstance(
            this,
            totalDuration,
            totalCalories,
            sessionSavedResponse
        )
        startActivity(congratsIntent)
        finish()
    }

    /**
     * The target map takes only non-null values, so null entries are dropped. A null data map
     * gives an empty map.
     */
    override fun logError(message: String, data: HashMap<String, Any?>?) {
        Logger.INSTANCE.reportError(
            com.torlano.utils.errorManagement.Error(com.torlano.utils.errorManagement.Error.Type.FizzupStreamingError),
            message,
            HashMap<String, Any>().apply { data?.forEach { (key, value) -> if (value != null) put(key, value) } }
        )
    }

    /**
     * The button is kept so that the cast callbacks can swap its icon and the introductory overlay
     * can anchor to it.
     */
    override fun setupChromecastButton(castButton: MediaRouteButton) {
        this.castButton = castButton
        CastButtonFactory.setUpMediaRouteButton(
            applicationContext,
            castButton
        )
    }

    /**
     * Left empty; this screen does nothing when an exercise revision is requested.
     */
    override fun reviseExercise() {
    }

    override fun onDestroy() {
        super.onDestroy()
        val applicationState = ApplicationState.sharedInstance()
        applicationState.isCurrentlyInGoMode = false
        // The identity check keeps a newer instance that registered itself afterwards from being
        // unregistered by this one.
        if (FizzupGoogleCast.getInstance().mSessionManagerListener === this) {
            FizzupGoogleCast.getInstance().mSessionManagerListener = null
        }
    }

    override fun onSessionStarting(castSession: CastSession) {
        // The connected icon is shown as soon as a session starts connecting. onSessionEnding
        // restores the plain icon.
        castButton?.setRemoteIndicatorDrawable(
            ContextCompat.getDrawable(
                this,
                R.drawable.ic_cast_connected_white_24dp
            )
        )
        Log.e("workoutTestAppCast", "onSessionStarting")
    }

    override fun onSessionStarted(castSession: CastSession, sessionId: String) {
        // The shared cast helper gets the session before the fragment is told, so the fragment can
        // use it.
        FizzupGoogleCast.getInstance().initSession(castSession)
        // The video goes on to the cast device from where it plays here.
        goFragment?.googleCastSessionStarted()
        Log.e("workoutTestAppCast", "onSessionStarted")
    }

    override fun onSessionStartFailed(castSession: CastSession, error: Int) {
        Log.e("workoutTestAppCast", "onSessionStartFailed")
    }

    override fun onSessionEnding(castSession: CastSession) {
        // The shared session is cleared only when it is the one ending, so a different active
        // session is left in place.
        if (castSession == FizzupGoogleCast.getInstance().mCastSession) {
            FizzupGoogleCast.getInstance().mCastSession = null
        }
        Log.e("workoutTestAppCast", "onSessionEnding")
        castButton?.setRemoteIndicatorDrawable(
            ContextCompat.getDrawable(
                this,
                R.drawable.ic_cast_white_24dp
            )
        )
    }

    override fun onSessionEnded(castSession: CastSession, error: Int) {
        Log.e("workoutTestAppCast", "onSessionEnded")
    }

    override fun onSessionResuming(castSession: CastSession, sessionId: String) {
        Log.e("workoutTestAppCast", "onSessionResuming")
    }

    /**
     * A resumed session is handled the same way as a newly started one: it is stored and the
     * fragment is notified.
     */
    override fun onSessionResumed(castSession: CastSession, wasSuspended: Boolean) {
        FizzupGoogleCast.getInstance().initSession(castSession)
        goFragment?.googleCastSessionStarted()
        Log.e("workoutTestAppCast", "onSessionResumed")
    }

    override fun onSessionResumeFailed(castSession: CastSession, error: Int) {
        Log.e("workoutTestAppCast", "onSessionResumeFailed")
    }

    override fun onSessionSuspended(castSession: CastSession, reason: Int) {
        Log.e("workoutTestAppCast", "onSessionSuspended")
    }

    /**
     * Any overlay still showing is removed before a new one is built. A new overlay is built only
     * while the cast button exists and is visible.
     */
    private fun showIntroductoryOverlay() {
        if (mIntroductoryOverlay != null) {
            mIntroductoryOverlay?.remove()
        }
        if (castButton != null && castButton?.visibility == View.VISIBLE) {
            // Shows the cast introduction once, on the main thread
            Handler(Looper.getMainLooper()).post {
                // The button is read again inside the posted block because it may have changed
                // between posting and running. The dismiss listener clears the field so that the
                // next call does not remove a stale overlay.
                castButton?.let { button ->
                    mIntroductoryOverlay = IntroductoryOverlay.Builder(this, button)
                        .setSingleTime()
                        .setOnOverlayDismissedListener { mIntroductoryOverlay = null }
                        .build()
                    mIntroductoryOverlay?.show()
                }
            }
        }
    }

    companion object {
        /**
         * This is the intent key that onCreate reads to find which stored session to play.
         */
        const val EXTRA_SESSION_ID = "WorkoutVideoActivity.EXTRA_SESSION_ID"
    }
}
