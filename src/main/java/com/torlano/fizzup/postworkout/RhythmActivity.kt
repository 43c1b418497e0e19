/*
 * Shows a full-screen, portrait-only regularity summary after a workout and closes it when the
 * user taps the call to action. The companion start method packs the workout history, session
 * details and other values into Intent extras, and onCreate reads them back under the same keys.
 * onCreate then builds the hint texts, the streak style and the day banner, and hands them to a
 * Compose RegularityScreen. It also starts a badge check whose promise onContinueClicked later
 * inspects, so finishing waits until that check is no longer pending. All paths that close the
 * screen go through finishActivity.
 */
package com.torlano.fizzup.postworkout

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.BackHandler
import androidx.activity.compose.setContent
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import com.torlano.fizzup.R
import java.util.ArrayList
import java.util.Date
import preferences.AudioPreferences
import theme.WarTheme

/**
 * Holds values read from the launching Intent; badgePromise is the only state shared between
 * onCreate and the continue handler.
 */
class RhythmActivity : ComponentActivity() {

    private var workoutResult: WorkoutResult? = null
    private var sessionTitle: String? = null
    private var sharingImage: String? = null
    private var sessionCount: Int = 0
    private var mcpId: Long = 0L
    /**
     * Receives the items delivered to the badge check's done callback through addWorkoutHistory.
     */
    private var workoutHistory: MutableList<Any?> = ArrayList()
    private var programSession: WorkoutResultDetails? = null
    /**
     * Set in onCreate before setContent runs, so the CTA callback cannot read it while it is
     * uninitialized.
     */
    private lateinit var badgePromise: PendingResult

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

        // API 33 and up uses the typed getSerializableExtra, and older versions use the deprecated
        // untyped call. In both branches as? yields null when the extra is absent or is not an
        // ArrayList. The element type is not checked here.
        val extra = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getSerializableExtra(
                EXTRA_WORKOUT_HISTORY,
                ArrayList::class.java,
            ) as? ArrayList<WorkoutResult>
        } else {
            @Suppress("DEPRECATION")
            intent.getSerializableExtra(EXTRA_WORKOUT_HISTORY) as? ArrayList<WorkoutResult>
        }

        // Same version split as above; a missing extra leaves programSession null, which makes
        // workoutResult null and sessionCount 0 below.
        programSession = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getSerializableExtra(EXTRA_PROGRAM_SESSION, WorkoutResultDetails::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getSerializableExtra(EXTRA_PROGRAM_SESSION) as? WorkoutResultDetails
        }
        sessionTitle = intent.getStringExtra(EXTRA_SESSION_TITLE)
        // start writes this extra as a Long, which getLongExtra requires; without the extra the
        // value is 0.
        mcpId = intent.getLongExtra(EXTRA_MCP_ID, 0L)
        sharingImage = intent.getStringExtra(EXTRA_SHARING_IMAGE)
        workoutResult = programSession?.workoutResult
        // Falls back to 0 when either programSession or its summary is null.
        sessionCount = programSession?.summary?.sessionCount ?: 0

        // The callback passed to done appends the delivered items to workoutHistory. The returned
        // promise is kept so the continue handler can ask whether the check is still pending.
        badgePromise = BadgeManager.checkNewBadges().done { items -> addWorkoutHistory(items) }

        // getString needs the activity's resources, so the hints are resolved here rather than in
        // a static table. The work-week and gold series have five strings for each of seven days.
        // The workout series covers only day3 to day7.
        val regularityHints = RegularityHints(
            workWeek = RegularityHintSeries(
                day1 = listOf(
                    getString(R.string.regularity_hint_series_d1_1),
                    getString(R.string.regularity_hint_series_d1_2),
                    getString(R.string.regularity_hint_series_d1_3),
                    getString(R.string.regularity_hint_series_d1_4),
                    getString(R.string.regularity_hint_series_d1_5),
                ),
                day2 = listOf(
                    getString(R.string.regularity_hint_series_d2_1),
                    getString(R.string.regularity_hint_series_d2_2),
                    getString(R.string.regularity_hint_series_d2_3),
                    getString(R.string.regularity_hint_series_d2_4),
                    getString(R.string.regularity_hint_series_d2_5),
                ),
                day3 = listOf(
                    getString(R.string.regularity_hint_series_d3_1),
                    getString(R.string.regularity_hint_series_d3_2),
                    getString(R.string.regularity_hint_series_d3_3),
                    getString(R.string.regularity_hint_series_d3_4),
                    getString(R.string.regularity_hint_series_d3_5),
                ),
                day4 = listOf(
                    getString(R.string.regularity_hint_series_d4_1),
                    getString(R.string.regularity_hint_series_d4_2),
                    getString(R.string.regularity_hint_series_d4_3),
                    getString(R.string.regularity_hint_series_d4_4),
                    getString(R.string.regularity_hint_series_d4_5),
                ),
                day5 = listOf(
                    getString(R.string.regularity_hint_series_d5_1),
                    getString(R.string.regularity_hint_series_d5_2),
                    getString(R.string.regularity_hint_series_d5_3),
                    getString(R.string.regularity_hint_series_d5_4),
                    getString(R.string.regularity_hint_series_d5_5),
                ),
                day6 = listOf(
                    getString(R.string.regularity_hint_series_d6_1),
                    getString(R.string.regularity_hint_series_d6_2),
                    getString(R.string.regularity_hint_series_d6_3),
                    getString(R.string.regularity_hint_series_d6_4),
                    getString(R.string.regularity_hint_series_d6_5),
                ),
                day7 = listOf(
                    getString(R.string.regularity_hint_series_d7_1),
                    getString(R.string.regularity_hint_series_d7_2),
                    getString(R.string.regularity_hint_series_d7_3),
                    getString(R.string.regularity_hint_series_d7_4),
                    getString(R.string.regularity_hint_series_d7_5),
                ),
            ),
            goldLabel = RegularityHintSeries(
                day1 = listOf(
                    getString(R.string.regularity_hint_golden_d1_1),
                    getString(R.string.regularity_hint_golden_d1_2),
                    getString(R.string.regularity_hint_golden_d1_3),
                    getString(R.string.regularity_hint_golden_d1_4),
                    getString(R.string.regularity_hint_golden_d1_5),
                ),
                day2 = listOf(
                    getString(R.string.regularity_hint_golden_d2_1),
                    getString(R.string.regularity_hint_golden_d2_2),
                    getString(R.string.regularity_hint_golden_d2_3),
                    getString(R.string.regularity_hint_golden_d2_4),
                    getString(R.string.regularity_hint_golden_d2_5),
                ),
                day3 = listOf(
                    getString(R.string.regularity_hint_golden_d3_1),
                    getString(R.string.regularity_hint_golden_d3_2),
                    getString(R.string.regularity_hint_golden_d3_3),
                    getString(R.string.regularity_hint_golden_d3_4),
                    getString(R.string.regularity_hint_golden_d3_5),
                ),
                day4 = listOf(
                    getString(R.string.regularity_hint_golden_d4_1),
                    getString(R.string.regularity_hint_golden_d4_2),
                    getString(R.string.regularity_hint_golden_d4_3),
                    getString(R.string.regularity_hint_golden_d4_4),
                    getString(R.string.regularity_hint_golden_d4_5),
                ),
                day5 = listOf(
                    getString(R.string.regularity_hint_golden_d5_1),
                    getString(R.string.regularity_hint_golden_d5_2),
                    getString(R.string.regularity_hint_golden_d5_3),
                    getString(R.string.regularity_hint_golden_d5_4),
                    getString(R.string.regularity_hint_golden_d5_5),
                ),
                day6 = listOf(
                    getString(R.string.regularity_hint_golden_d6_1),
                    getString(R.string.regularity_hint_golden_d6_2),
                    getString(R.string.regularity_hint_golden_d6_3),
                    getString(R.string.regularity_hint_golden_d6_4),
                    getString(R.string.regularity_hint_golden_d6_5),
                ),
                day7 = listOf(
                    getString(R.string.regularity_hint_golden_d7_1),
                    getString(R.string.regularity_hint_golden_d7_2),
                    getString(R.string.regularity_hint_golden_d7_3),
                    getString(R.string.regularity_hint_golden_d7_4),
                    getString(R.string.regularity_hint_golden_d7_5),
                ),
            ),
            workoutLabel = RegularityHintSeries(
                day3 = listOf(
                    getString(R.string.regularity_hint_workout_d3_1),
                    getString(R.string.regularity_hint_workout_d3_2),
                    getString(R.string.regularity_hint_workout_d3_3),
                    getString(R.string.regularity_hint_workout_d3_4),
                    getString(R.string.regularity_hint_workout_d3_5),
                ),
                day4 = listOf(
                    getString(R.string.regularity_hint_workout_d4_1),
                    getString(R.string.regularity_hint_workout_d4_2),
                    getString(R.string.regularity_hint_workout_d4_3),
                    getString(R.string.regularity_hint_workout_d4_4),
                    getString(R.string.regularity_hint_workout_d4_5),
                ),
                day5 = listOf(
                    getString(R.string.regularity_hint_workout_d5_1),
                    getString(R.string.regularity_hint_workout_d5_2),
                    getString(R.string.regularity_hint_workout_d5_3),
                    getString(R.string.regularity_hint_workout_d5_4),
                    getString(R.string.regularity_hint_workout_d5_5),
                ),
                day6 = listOf(
                    getString(R.string.regularity_hint_workout_d6_1),
                    getString(R.string.regularity_hint_workout_d6_2),
                    getString(R.string.regularity_hint_workout_d6_3),
                    getString(R.string.regularity_hint_workout_d6_4),
                    getString(R.string.regularity_hint_workout_d6_5),
                ),
                day7 = listOf(
                    getString(R.string.regularity_hint_workout_d7_1),
                    getString(R.string.regularity_hint_workout_d7_2),
                    getString(R.string.regularity_hint_workout_d7_3),
                    getString(R.string.regularity_hint_workout_d7_4),
                    getString(R.string.regularity_hint_workout_d7_5),
                ),
            ),
        )

        // Only a GOLD level selects the Gold style; any other level, or a null workoutResult,
        // selects Standard. Both styles get the same integer argument.
        val streakLabel = if (workoutResult?.regularityLevel == RegularityLevel.GOLD) {
            RegularityStatus.Style.Gold(16711680)
        } else {
            RegularityStatus.Style.Standard(16711680)
        }
        // With no workout result the streak counts as 1 day, the same default the banner below
        // uses.
        val status = RegularityStatus(
            days = workoutResult?.regularityDays ?: 1,
            color = streakLabel,
        )
        // The day count is both the quantity that picks the plural form and the format argument.
        // For example, 3 selects the form for 3 and inserts 3 into it.
        val daysLabel = resources.getQuantityString(
            R.plurals.regularity_days,
            workoutResult?.regularityDays ?: 1,
            workoutResult?.regularityDays ?: 1,
        )
        val ctaLabel = getString(R.string.regularity_cta)
        // Recorded as soon as the screen is built, before the user interacts with it.
        AudioPreferences.setRhythmScreenDisplayed(true)
        setContent {
            WarTheme {
                // remember keeps this flag across recompositions. It starts false and
                // onContinueClicked sets it to true while the badge check is still pending.
                val showIllustration = remember { mutableStateOf(false) }
                // Back navigation is swallowed on this screen
                BackHandler { }
                // Rebuilt on each recomposition from values captured in onCreate. A null history
                // becomes an empty list.
                val data = RegularitySessionState(
                    status = status,
                    banner = daysLabel,
                    weekResults = extra ?: emptyList(),
                    hints = regularityHints,
                    ctaLabel = ctaLabel,
                )
                RegularityScreen(
                    state = data,
                    programSession = programSession,
                    showIllustrationState = showIllustration,
                    onCtaClicked = {
                        onContinueClicked(showIllustration)
                    },
                )
            }
        }
    }

    /**
     * The validation time is stored on every tap, even when closing is delayed. If the badge
     * promise is no longer pending the screen finishes at once. Otherwise the illustration is
     * shown and an always callback finishes the screen whatever the promise's outcome, ignoring
     * its three arguments.
     */
    private fun onContinueClicked(showIllustration: MutableState<Boolean>) {
        AudioPreferences.setRhythmValidatedAt(Date())
        if (!badgePromise.isPending()) {
            finishActivity()
        } else {
            // Keep the screen open until the badge check has completed
            showIllustration.value = true
            badgePromise.always { _, _, _ -> finishActivity() }
        }
    }

    /**
     * Appends without removing duplicates, so repeated deliveries add to the same list.
     */
    private fun addWorkoutHistory(list: List<Any?>) { workoutHistory.addAll(list) }

    private var completed: Boolean = false
    /**
     * registerForActivityResult has to be called before the activity reaches STARTED, and a
     * property initializer meets that rule. Any result returned to this launcher closes the screen
     * through setResultAndFinish.
     */
    private val resultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
    ) { result -> setResultAndFinish(result) }

    /**
     * The result's code and data are not read. Any returned result sets completed and finishes.
     */
    private fun setResultAndFinish(result: ActivityResult) {
        completed = true
        finishActivity()
    }

    /**
     * Single exit point used by both the continue handler and the result callback.
     */
    private fun finishActivity() = finish()

    /**
     * The keys are private, so start is the only way shown to fill the extras that onCreate reads.
     */
    companion object {
        private const val EXTRA_WORKOUT_HISTORY = "EXTRA_WORKOUT_HISTORY"
        private const val EXTRA_PROGRAM_SESSION = "EXTRA_PROGRAM_SESSION"
        private const val EXTRA_SESSION_TITLE = "EXTRA_SESSION_TITLE"
        private const val EXTRA_MCP_ID = "EXTRA_MCP_ID"
        private const val EXTRA_SHARING_IMAGE = "EXTRA_SHARING_IMAGE"

        // The Intent is built first, then sent. With a launcher, any result comes back to the
        // caller's registered callback; without one, a plain startActivity is used.
        // programSession, sessionTitle and sharingImage are put even when null, which the reads in
        // onCreate treat as absent.
        fun start(
            activity: Context,
            workoutHistory: List<WorkoutResult>?,
            programSession: WorkoutResultDetails?,
            sessionTitle: String?,
            mcpId: Int,
            sharingImage: String?,
            launcher: ActivityResultLauncher<Intent>? = null,
        ) {
            Intent(activity, RhythmActivity::class.java).apply {
                // A null history adds no extra, so onCreate reads null and the screen shows an
                // empty week list.
                if (workoutHistory != null) {
                    // Copies the list into an ArrayList, which is Serializable and so matches the
                    // serializable read of this extra in onCreate.
                    putExtra(EXTRA_WORKOUT_HISTORY, ArrayList(workoutHistory))
                }
                putExtra(EXTRA_PROGRAM_SESSION, programSession)
                putExtra(EXTRA_SESSION_TITLE, sessionTitle)
                // Widened to Long because onCreate reads this key with getLongExtra. For example,
                // 7 is stored as 7L and read back as 7L.
                putExtra(EXTRA_MCP_ID, mcpId.toLong())
                putExtra(EXTRA_SHARING_IMAGE, sharingImage)
            }.also { intent ->
                if (launcher != null) {
                    // Starts the screen through the caller's launcher, which decides how the
                    // result is handled.
                    launcher.launch(intent)
                } else {
                    // Starts the screen from the given Context with no result callback.
                    activity.startActivity(intent)
                }
            }
        }
    }
}
