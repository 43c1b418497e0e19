/*
 * Shows a program page for a slug passed in the launching intent. The slug goes to
 * ProgramPageViewModel, a screen view is tracked, and the view model's state is drawn in Compose
 * as a loading spinner, a retry button, or the program content under a collapsing header.
 * Callbacks from the content route user actions to several places: enrollment (or checkout for
 * locked premium programs), favorites, sharing, the workout detail screen, and starting a workout
 * through ShelfViewModel. When the view model's enrolled() LiveData emits, the activity selects
 * the workout tab and finishes with RESULT_OK. The companion builds the launch intent, whose extra
 * keys must match the literal strings read in onCreate.
 */
package com.torlano.fizzup.programpage.activity

import com.torlano.fizzup.model.analytics.AnalyticsTracker
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import com.torlano.core.db.DatabaseHolder
import com.torlano.fizzup.model.database.MeditationRepository
import com.torlano.fizzup.programpage.cloud.ProgramPageViewModel
import com.torlano.fizzup.explore.ShelfViewModel
import com.torlano.fizzup.R
import com.torlano.fizzup.controller.activity.HomeActivity
import com.torlano.fizzup.controller.activity.WorkoutDetailActivity
import com.torlano.fizzup.controller.checkouts.CheckoutFizzupProActivity
import com.torlano.fizzup.model.applicationState.FizzupApplication
import com.torlano.fizzup.programpage.cloud.LocalHostActivity
import com.torlano.fizzup.programpage.cloud.PremiumGate
import com.torlano.fizzup.programpage.cloud.HeaderBar
import com.torlano.fizzup.programpage.cloud.LoadingIndicator
import com.torlano.fizzup.programpage.cloud.ProgramHeaderHeight
import com.torlano.fizzup.programpage.cloud.ProgramToolbarHeight
import com.torlano.fizzup.model.analytics.EventLogger
import com.torlano.fizzup.programpage.cloud.ProgramType
import com.torlano.fizzup.utils.push.DeepLinkNavigator as HomeNavigator
import com.torlano.fizzup.billing.ProductSelectionProvider
import com.torlano.fizzup.programpage.cloud.ProgramRepository
import com.torlano.fizzup.programpage.cloud.ProgramWorkoutRepository
import com.torlano.fizzup.explore.WorkoutRepositoryFactory
import theme.AppTheme
import com.torlano.fizzup.programpage.cloud.FreePeriodHelper
import com.torlano.fizzup.explore.TimeFormatter
import com.torlano.fizzup.explore.WorkoutDownloadHelper
import java.util.Date
import java.util.Locale

class ProgramPresentationCloudActivity : ComponentActivity() {
    /**
     * This view model is obtained through viewModels() with its factory, so one instance is kept
     * across activity recreations and cleared when the activity finishes.
     */
    private val viewModel: ProgramPageViewModel by viewModels {
        // The factory receives the application context cast to Application and new repository
        // instances. It only runs when the owner's store has no ProgramPageViewModel yet, so a
        // recreated activity keeps the existing instance and its repositories.
        ProgramPageViewModel.Companion.Factory(
            FizzupApplication.instance().applicationContext as Application,
            ProgramRepository(),
            WorkoutRepositoryFactory()
        )
    }
    /**
     * The delegate is lazy, and ShelfViewModel is first touched inside the workout-start callback.
     * So DatabaseHolder.get() and the meditation DAO are not reached until the user starts a
     * workout from this page.
     */
    private val shelfViewModel by viewModels<ShelfViewModel> {
        ShelfViewModel.ShelfViewModelFactory(
            application,
            MeditationRepository(
                DatabaseHolder.get().dao().getMeditationDao()
            ),
            ProgramWorkoutRepository()
        )
    }

    /**
     * The result is set before finish() so a caller waiting for a result sees RESULT_OK. Only the
     * enrollment observer calls this; back navigation uses plain finish() and leaves the default
     * result.
     */
    private fun finishWithResult() {
        setResult(RESULT_OK)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra becomes an empty string rather than null, so setProgramSlug and the
        // analytics map below always receive a non-null String.
        val programSlug = intent.getStringExtra("ProgramPresentationCloudActivity.EXTRA_PROGRAM_SLUG") ?: ""
        viewModel.setProgramSlug(programSlug)
        // The slug is lowercased with Locale.US so the tracked program name does not change with
        // the device language, for example under Turkish casing rules.
        AnalyticsTracker.trackScreen(
            AnalyticsTracker.AnalyticsEvent.PROGRAM_PAGE.value(),
            mapOf(
                AnalyticsTracker.ProgramParam.PROGRAM_NAME.value() to
                        programSlug.lowercase(Locale.US)
            )
        )
        // Any emission triggers the handling, whatever its value. The observer is tied to this
        // activity's lifecycle, so it stops when the activity is destroyed.
        viewModel.enrolled().observe(this) {
            HomeNavigator.selectTab(HomeActivity.HomeTab.WORKOUT)
            finishWithResult()
        }

        // The window background is set to white and edge-to-edge is enabled before setContent, so
        // the first frame is drawn with them.
        window.setBackgroundDrawableResource(android.R.color.white)
        enableEdgeToEdge()
        setContent {
            // collectAsState() without an initial value requires a StateFlow, and each new state
            // recomposes the when block below.
            val state by viewModel.state().collectAsState()
            // The State holder itself, not its value, is passed to ProgramPageContent, so only the
            // readers of the favorite flag recompose. The flag starts as false until the LiveData
            // delivers a value.
            val isFavorite = viewModel.isFavorite().observeAsState(false)
            AppTheme {
                // This exposes the activity through LocalHostActivity to every composable inside
                // ProgramPageContent and HeaderBar.
                CompositionLocalProvider(LocalHostActivity provides this@ProgramPresentationCloudActivity) {
                    val scrollState = rememberLazyListState()
                    val density = LocalDensity.current
                    // The threshold is the collapsible part of the header in pixels. For example,
                    // a 300dp header and a 56dp toolbar at density 2 give 600 − 112 = 488 px.
                    val threshold = with(density) { ProgramHeaderHeight.toPx() - ProgramToolbarHeight.toPx() }
                    // La cabecera se pliega cuando la lista supera la parte desplegable
                    val isScrolled by remember {
                        // derivedStateOf makes isScrolled change, and recompose its readers, only
                        // when the boolean flips, not on every scrolled pixel. The header counts
                        // as collapsed once the first item is offset past the threshold or any
                        // later item is first visible.
                        derivedStateOf {
                            scrollState.firstVisibleItemScrollOffset > threshold ||
                                    scrollState.firstVisibleItemIndex > 0
                        }
                    }
                    // The Box stacks the header and the list in the same space. The zIndex(2f) on
                    // HeaderBar keeps it drawn above the list content.
                    Box(
                        Modifier
                            .padding(bottom = 50.dp)
                            .background(Color.White)
                    ) {
                        // Binding the state to `it` means that every `it` inside the callbacks
                        // below refers to this Success snapshot, not to a lambda parameter.
                        when (val it = state) {
                            is ProgramPageViewModel.ProgramPageState.Success -> {
                                HeaderBar(
                                    Modifier.zIndex(2f),
                                    isScrolled,
                                    it.program.info.title.toString(),
                                    onBack = { finish() },
                                )
                                // The callbacks are positional, and several share the same shape,
                                // so reordering them would silently swap actions rather than fail
                                // to compile.
                                ProgramPageContent(
                                    it,
                                    scrollState,
                                    isFavorite,
                                    intent.getBooleanExtra("ProgramPresentationCloudActivity.EXTRA_IS_INTER_PROGRAM", false),
                                    { finish() },
                                    { _ ->
                                        if (it.program.info.type == ProgramType.PREMIUM &&
                                            ProductSelectionProvider.currentUser()?.isPremium() == false &&
                                            !FreePeriodHelper.isActive()
                                        ) {
                                            // Checkout opens only for a PREMIUM program when a
                                            // current user exists, is not premium and no free
                                            // period is active. With no current user, `null ==
                                            // false` is false, so the program is enrolled
                                            // directly.
                                            CheckoutFizzupProActivity.launch(
                                                this@ProgramPresentationCloudActivity,
                                                AnalyticsTracker.Origin.EXPLORE_HOME,
                                                Bundle()
                                            )
                                        } else viewModel.enroll(it.program.info.id)
                                    },
                                    { _ ->
                                        viewModel.onDetails(
                                            it.program.mainSection?.name ?: "",
                                            it.program.info.id
                                        )
                                    },
                                    { programId: Int, enableNotifications: Boolean ->
                                        viewModel.onFavorite(programId, enableNotifications) { refreshFavorites ->
                                            if (refreshFavorites) EventLogger.post("RefreshFavorites")
                                        }
                                    },
                                    { workoutId: Int, date: String ->
                                        if (it.duration > 0) {
                                            // The workout date is parsed from the string. A null
                                            // parse result falls back to the current time. When
                                            // duration is 0 or less, the tap does nothing.
                                            val workoutDate = TimeFormatter.parse(date, true)
                                            startActivity(
                                                WorkoutDetailActivity.intent(
                                                    this@ProgramPresentationCloudActivity,
                                                    workoutId,
                                                    it.duration,
                                                    workoutDate ?: Date()
                                                )
                                            )
                                        }

                                    },
                                    {
                                        // This local `intent` shadows the activity's intent
                                        // property only inside the share lambda. It wraps the
                                        // program link as plain text in a share chooser.
                                        val intent = Intent(Intent.ACTION_SEND)
                                        intent.type = "text/plain"
                                        intent.putExtra(Intent.EXTRA_TEXT, it.program.link.toString())
                                        startActivity(
                                            Intent.createChooser(
                                                intent,
                                                getString(R.string.common_share)
                                            )
                                        )
                                    },
                                    { onWorkoutStarted: () -> Unit ->
                                        shelfViewModel.onWorkoutSelected(it.duration) { programWorkoutInfo ->
                                            if (PremiumGate.isLocked(programWorkoutInfo.accessLevel)) {
                                                // A locked access level sends the user to checkout
                                                // with the TRAIN_TAB origin. Otherwise the download
                                                // helper starts the workout. onWorkoutStarted is
                                                // called after either branch.
                                                CheckoutFizzupProActivity.launch(
                                                    this@ProgramPresentationCloudActivity,
                                                    AnalyticsTracker.Origin.TRAIN_TAB,
                                                    null
                                                )
                                            } else WorkoutDownloadHelper.start(
                                                this@ProgramPresentationCloudActivity,
                                                programWorkoutInfo,
                                                shelfViewModel
                                            )
                                            onWorkoutStarted()
                                        }
                                    },
                                    {
                                        // The add-or-remove choice reads isFavorite from the
                                        // current Success snapshot. Only an add is tracked in
                                        // analytics, with the same lowercased slug as the screen
                                        // event.
                                        if (it.program.isFavorite) {
                                            viewModel.removeFavorite(it.program.info.id)
                                        } else {
                                            viewModel.addFavorite(it.program.info.id)
                                            AnalyticsTracker.trackEvent(
                                                AnalyticsTracker.AnalyticsEvent.FAVORITE_PROGRAM_ADDED.value(),
                                                mapOf(
                                                    (AnalyticsTracker.ProgramParam.PROGRAM_NAME.value() to
                                                            programSlug.lowercase(Locale.US))
                                                )
                                            )
                                        }
                                        // Posted after both adding and removing, so listeners of
                                        // "RefreshFavorites" reload either way.
                                        EventLogger.post("RefreshFavorites")
                                    }
                                )
                            }

                            is ProgramPageViewModel.ProgramPageState.Loading -> Column(
                                verticalArrangement = Arrangement.Center,
                                horizontalAlignment = Alignment.CenterHorizontally
                            ) {
                                // Both the custom LoadingIndicator and a Material spinner are
                                // shown, stacked and centered in the column.
                                LoadingIndicator()
                                CircularProgressIndicator(Modifier.padding(100.dp))
                            }

                            is ProgramPageViewModel.ProgramPageState.Error -> Column(
                                verticalArrangement = Arrangement.Center,
                                horizontalAlignment = Alignment.CenterHorizontally
                            ) {
                                // Retry repeats the same setProgramSlug call that onCreate makes,
                                // using the slug captured there.
                                TextButton(onClick = { viewModel.setProgramSlug(programSlug) }) { Text(stringResource(R.string.common_retry)) }
                            }
                        }
                    }
                }
            }
        }
    }

    companion object {
        /**
         * Crea un Intent para esta Activity.
         */
        fun createIntent(context: Context, programSlug: String, canLaunchWorkout: Boolean = true, isInterProgram: Boolean = false): Intent {
            // The three extra keys are plain strings that must stay identical to the ones read in
            // onCreate. A mismatch makes the reads fall back to an empty slug or to false.
            val intent = Intent(context, ProgramPresentationCloudActivity::class.java)
            intent.putExtra("ProgramPresentationCloudActivity.EXTRA_PROGRAM_SLUG", programSlug)
            intent.putExtra("ProgramPresentationCloudActivity.EXTRA_CAN_LAUNCH_WORKOUT", canLaunchWorkout)
            intent.putExtra("ProgramPresentationCloudActivity.EXTRA_IS_INTER_PROGRAM", isInterProgram)
            return intent
        }

        /**
         * Lanza esta Activity.
         */
        fun start(context: Context, programSlug: String, canLaunchWorkout: Boolean = true, isInterProgram: Boolean = false) {
            // No intent flags are added. By Android's rules, a caller passing a non-activity
            // Context must run in a task context that allows starting an activity without
            // FLAG_ACTIVITY_NEW_TASK.
            context.startActivity(createIntent(context, programSlug, canLaunchWorkout, isInterProgram))
        }
    }
}
