/*
 * Runs the chain of screens shown after a workout, each started for a result whose callback picks
 * the next screen. onCreate reads three serializable extras and derives the session count, pending
 * count, program id and favorites id. It then starts a badge fetch that fills pendingBadges, and
 * starts a subscription fetch when the program session has pending counters. Last, it opens the
 * body map screen. From there control moves through the rhythm or completion screens, then
 * proceedToNextScreen. That method shows queued badges one per pass before the time picker,
 * subscription, rating or ad step, and the chain ends with finish.
 */
package com.torlano.fizzup.postworkout

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import com.torlano.fizzup.model.gamification.Badge
import com.torlano.fizzup.R
import com.torlano.fizzup.badges.BadgeActivity
import com.torlano.fizzup.controller.activity.AdvertissementActivity
import com.torlano.fizzup.controller.activity.BaseActivity
import com.torlano.fizzup.controller.activity.ProgramRatingActivity
import com.torlano.fizzup.controller.activity.TimePickerActivity
import com.torlano.fizzup.postworkout.completion.CompletionActivity
import com.torlano.utils.FizzupTypes.FizzupStatus
import java.io.Serializable
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.util.Calendar
import java.util.Date
import com.torlano.fizzup.billing.ProductSelectionProvider
import com.torlano.fizzup.controller.activity.SingleWorkoutsViewModelLegacy
import ui.LoadingIndicator

/**
 * PostWorkoutActivity.
 *
 * Orchestrates the post-workout flow by chaining the screens shown after a workout.
 */
class PostWorkoutActivity : BaseActivity() {

    companion object {
        /**
         * Each data object travels as its own extra under a key that onCreate reads back;
         * regularity and completion data default to null and then read back as null.
         */
        fun start(context: Context, postWorkoutBodyMapData: PostWorkoutBodyMapData, regularityData: PostWorkoutRegularityData? = null, completionData: PostWorkoutCompletionData? = null) {
            val intent = Intent(context, PostWorkoutActivity::class.java)
            intent.putExtra(EXTRA_WORKOUT_BODY_MAP_DATA, postWorkoutBodyMapData)
            intent.putExtra(EXTRA_WORKOUT_HISTORY, regularityData)
            intent.putExtra(EXTRA_WORKOUT_COMPLETION, completionData)
            context.startActivity(intent)
        }

        /**
         * Supplies the workout passed to the body map screen, plus the sessionCount, pendingCount
         * and favoritesId that onCreate derives from it.
         */
        data class PostWorkoutBodyMapData(
            val workout: WorkoutResultDetails?,
            val isFavorite: Boolean,
            val sessionType: String?,
            val idForFavorites: String?
        ) : Serializable

        /**
         * Its mcpId becomes programId, and its programSession decides whether the rating screen
         * and the subscription fetch happen.
         */
        data class PostWorkoutRegularityData(
            val workoutHistory: List<HistoryEntry>?,
            val programSession: WorkoutResultDetails?,
            val sessionTitle: String?,
            val mcpId: Int,
            val sharingImage: String?
        ) : Serializable

        /**
         * Read only by openCompletionScreen, which turns a missing date into the current time.
         */
        data class PostWorkoutCompletionData(val mcpId: Int?, val date: Date?) : Serializable

        private const val EXTRA_WORKOUT_BODY_MAP_DATA = "EXTRA_WORKOUT_BODY_MAP_DATA"
        private const val EXTRA_WORKOUT_HISTORY = "EXTRA_WORKOUT_HISTORY"
        private const val EXTRA_WORKOUT_COMPLETION = "EXTRA_WORKOUT_COMPLETION"
    }

    private var bodyMapData: PostWorkoutBodyMapData? = null
    private var workoutHistory: PostWorkoutRegularityData? = null
    private var completionData: PostWorkoutCompletionData? = null

    private var programSession: WorkoutResultDetails? = null
    private var programId: Long = 0
    private var favoritesId: String? = null
    private var sessionCount: Int = 0
    /**
     * Comes from the body map workout's counters, while the subscription fetch in onCreate uses
     * the program session's counters instead.
     */
    private var pendingCount: Int = 0

    /**
     * Holds the badge task started in onCreate; it is assigned there before any result callback
     * can run.
     */
    private lateinit var subscription: Task<List<Badge>>
    private var userSubscription: Task<SubscriptionResult>? = null
    /**
     * Badges are consumed front-first by awardBadge, so only badges the task has added before
     * proceedToNextScreen runs get shown.
     */
    private val pendingBadges = mutableListOf<Badge>()

    /**
     * Registered as property initializers so the launchers exist before the activity starts, as
     * registerForActivityResult requires.
     */
    private val bodyMapLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { handleBodyMapResult(it) }
    private val rhythmLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { handleRegularityResult(it) }
    /**
     * The time picker's result goes to handleAdvertisementResult, so after the picker comes the ad
     * or finish.
     */
    private val timePickerLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { handleAdvertisementResult(it) }
    private val completionLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { handleSkipResult(it) }
    /**
     * Each badge result re-enters proceedToNextScreen, which shows the next queued badge or moves
     * on.
     */
    private val badgeLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { handleProceedResult(it) }
    private val subscriptionLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { handleCompletionResult(it) }
    private val advertisementLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { handleFinishResult(it) }

    private fun handleBodyMapResult(ignored: ActivityResult?) {
        // The rhythm screen needs more than one session and no history entry dated today. For
        // example, sessionCount 3 with the last entry yesterday opens it. A null history list also
        // makes find yield null, so the screen then opens with an empty list.
        if (sessionCount > 1 && workoutHistory != null && workoutHistory!!.workoutHistory?.find { DateChecks.isSameDay(it.date, Calendar.getInstance().time) } == null) {
            RhythmActivity.start(this,
                HistoryBuilder.build(workoutHistory!!.workoutHistory ?: emptyList()),
                workoutHistory!!.programSession, workoutHistory!!.sessionTitle, workoutHistory!!.mcpId, workoutHistory!!.sharingImage, rhythmLauncher)
        } else if (sessionCount > 1 && ProductSelectionProvider.legacyMigrationStep()?.isCompletionRequired() == true) {
            // Only reached when history already has an entry today or is absent.
            openCompletionScreen()
        } else {
            proceedToNextScreen()
        }
    }

    private fun handleRegularityResult(ignored: ActivityResult?) {
        // Same completion check as after the body map, applied once the rhythm screen returns.
        if (sessionCount > 1 && ProductSelectionProvider.legacyMigrationStep()?.isCompletionRequired() == true) {
            openCompletionScreen()
        } else {
            proceedToNextScreen()
        }
    }

    private fun handleSkipResult(ignored: ActivityResult?) { proceedToNextScreen() }

    /**
     * Branches are tried in order, so badges come first. With two badges and sessionCount 1, the
     * screens run badge, badge, then time picker.
     */
    private fun proceedToNextScreen() {
        when {
            pendingBadges.isNotEmpty() -> awardBadge(pendingBadges[0].id)
            sessionCount == 1 -> {
                TimePickerActivity.start(this, false, timePickerLauncher)
            }
            // Subscription is requested only when pendingCount > 0, but userSubscription is
            // fetched from programSession counters, so if it is null the flow continues to the
            // final step.
            pendingCount > 0 && userSubscription != null -> userSubscription?.then({ handleSubscriptionResult(it) })?.subscribe({ handleChainCompleted() })
            else -> {
                // Fallback step: a finished program gets the rating screen and closes, otherwise
                // the ad shows if enabled.
                if (programSession?.status?.fizzupStatus == FizzupStatus.FizzupStatusFinished) {
                    openProgramRating(); finish()
                } else {
                    if (AdvertissementActivity.isAdEnabled()) {
                        AdvertissementActivity.launch(this, advertisementLauncher)
                    } else {
                        finish()
                    }
                }
            }
        }
    }

    /**
     * Reached after the time picker returns; it repeats the ad-or-finish choice of the fallback
     * branch.
     */
    private fun handleAdvertisementResult(ignored: ActivityResult?) {
        if (AdvertissementActivity.isAdEnabled()) {
            AdvertissementActivity.launch(this, advertisementLauncher)
        } else {
            finish()
        }
    }

    private fun handleProceedResult(ignored: ActivityResult?) { proceedToNextScreen() }

    private fun handleFinishResult(ignored: ActivityResult?) { finish() }

    /**
     * Hides the loading indicator first. An error shows a message and closes the activity, while a
     * subscription opens its screen. If both are null, nothing happens here.
     */
    private fun handleSubscriptionResult(result: SubscriptionResult?) {
        LoadingIndicator.hide()
        when {
            result?.error != null -> { ErrorDisplay.show(this, result.error); finish() }
            result?.subscription != null -> showSubscriptionScreen(result.subscription)
        }
    }

    /**
     * Runs when the subscription chain completes: the rating screen opens first, then the activity
     * finishes.
     */
    private fun handleChainCompleted() { openRatingIfFinished(); finish() }

    private fun addPendingBadges(badges: List<Badge>) { pendingBadges.addAll(badges) }

    private fun openRatingIfFinished() {
        if (programSession?.status?.fizzupStatus == FizzupStatus.FizzupStatusFinished) openProgramRating()
    }

    /**
     * The finished-status check is repeated inside, so callers may call this without checking
     * first.
     */
    private fun openProgramRating() {
        if (programSession?.status?.fizzupStatus == FizzupStatus.FizzupStatusFinished) {
            Intent(this, ProgramRatingActivity::class.java).apply {
                putExtra("ProgramRatingActivity.EXTRA_PROGRAM_ID", programId)
            }.also { startActivity(it) }
        }
    }

    private fun openCompletionScreen() {
        // Non-positive or missing ids become null: 0 gives null, while 42 gives "42".
        val mcpId = completionData?.mcpId?.takeIf { it > 0 }?.toString()
        val date = completionData?.date ?: Date()
        // Formats in UTC as an ISO instant, so epoch millis 0 become "1970-01-01T00:00:00Z".
        val dateStr = DateTimeFormatter.ISO_INSTANT.withZone(ZoneOffset.UTC).format(date.toInstant())
        CompletionActivity.start(this, mcpId, dateStr, completionLauncher)
    }

    private fun showSubscriptionScreen(subscription: Subscription) {
        // The program id is passed only for a finished program; otherwise 0L is sent.
        SingleWorkoutsViewModelLegacy.openSubscription(this, subscription, false, favoritesId, true,
            if (programSession?.status?.fizzupStatus == FizzupStatus.FizzupStatusFinished) programId else 0L,
            Date(), subscriptionLauncher)
    }

    private fun handleCompletionResult(ignored: ActivityResult?) { openProgramRating(); finish() }

    /**
     * Launches the head badge, then drops it so the next pass takes the following one; callers
     * ensure the list is non-empty.
     */
    private fun awardBadge(badgeId: Long) {
        BadgeActivity.start(this, badgeId, true, false, badgeLauncher)
        pendingBadges.removeAt(0)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_post_workout)

        // API 33 and later use the typed lookup. Older versions cast with as?, so a missing or
        // mismatched extra becomes null.
        bodyMapData = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            intent.getSerializableExtra(EXTRA_WORKOUT_BODY_MAP_DATA, PostWorkoutBodyMapData::class.java)
        else @Suppress("DEPRECATION") intent.getSerializableExtra(EXTRA_WORKOUT_BODY_MAP_DATA) as? PostWorkoutBodyMapData

        workoutHistory = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            intent.getSerializableExtra(EXTRA_WORKOUT_HISTORY, PostWorkoutRegularityData::class.java)
        else @Suppress("DEPRECATION") intent.getSerializableExtra(EXTRA_WORKOUT_HISTORY) as? PostWorkoutRegularityData

        completionData = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            intent.getSerializableExtra(EXTRA_WORKOUT_COMPLETION, PostWorkoutCompletionData::class.java)
        else @Suppress("DEPRECATION") intent.getSerializableExtra(EXTRA_WORKOUT_COMPLETION) as? PostWorkoutCompletionData

        // Missing extras fall back to null or 0, so sessionCount 0 skips the rhythm and completion
        // screens.
        programSession = workoutHistory?.programSession
        programId = workoutHistory?.mcpId?.toLong() ?: 0L
        favoritesId = bodyMapData?.idForFavorites
        sessionCount = bodyMapData?.workout?.result?.sessionCount ?: 0
        pendingCount = bodyMapData?.workout?.counters?.pendingCount ?: 0

        // The subscription fetch starts only for a positive pending count on the program session;
        // otherwise userSubscription stays null.
        if ((programSession?.counters?.pendingCount ?: 0) > 0) userSubscription = UserSubscriptions.fetch(this, programSession?.counters?.pendingCount ?: 0)
        subscription = BadgeSource.get().then({ addPendingBadges(it) })

        // Without body map data nothing else in onCreate launches a screen or calls finish.
        bodyMapData?.let { md ->
            BodyMapActivity.start(this,
                md.workout,
                workoutHistory?.workoutHistory ?: emptyList<HistoryEntry>(),
                workoutHistory?.mcpId ?: 0,
                workoutHistory?.sharingImage,
                md.isFavorite,
                md.sessionType ?: "",
                md.idForFavorites ?: "",
                bodyMapLauncher
            )
        }
    }
}
