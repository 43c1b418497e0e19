/*
 * Shows the weekly planning of one program and lets the user start its workout. onCreate reads the
 * launch extras into fields and asks planViewModel to load the planning. It then builds a Compose
 * screen from the planItems flow: a spinner while the list is empty, otherwise a header, one row
 * per week and a bottom begin button. The header's start action and the begin button both go
 * through fetchProgramWorkout. Its callback then shows a dialog, opens checkout or starts the
 * workout.
 */
package com.torlano.fizzup.programplanning.activity

import com.torlano.fizzup.model.analytics.AnalyticsTracker
import android.content.Context
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import androidx.lifecycle.ViewModelProvider
import components.PrimaryButton
import com.torlano.core.db.DatabaseHolder
import com.torlano.fizzup.R
import com.torlano.fizzup.controller.activity.WorkoutDetailActivity
import com.torlano.fizzup.controller.checkouts.CheckoutFizzupProActivity
import com.torlano.fizzup.programplanning.planning.DialogHelper
import com.torlano.fizzup.programpage.cloud.requiresSubscription
import com.torlano.fizzup.programplanning.planning.HeaderHeight
import com.torlano.fizzup.programplanning.planning.ProgramPlanningHeader
import com.torlano.fizzup.programplanning.planning.ProgramPlanningToolbar
import com.torlano.fizzup.programplanning.planning.ProgramPlanningWeek
import com.torlano.fizzup.programplanning.planning.ToolbarHeight
import com.torlano.fizzup.explore.WorkoutDownloadHelper
import com.torlano.fizzup.model.analytics.EventLogger
import com.torlano.fizzup.programplanning.planning.ProgramPlanningViewModel
import com.torlano.fizzup.programplanning.planning.PlanningRepository
import com.torlano.fizzup.explore.WorkoutRepositoryFactory
import com.torlano.fizzup.model.database.MeditationRepository
import com.torlano.fizzup.explore.ShelfViewModel
import theme.PreviewFizzupTheme2023
import com.torlano.fizzup.programpage.cloud.FreePeriodHelper
import com.torlano.fizzup.explore.TimeFormatter
import java.util.Date
import java.util.Locale

class ProgramPlanningActivity : ComponentActivity() {

    /**
     * Filled from the intent extras in onCreate before any of them is read; a missing extra leaves
     * 0L, an empty string or false.
     */
    private var programId: Long = 0L
    private var poster: String = ""
    private var programName: String = ""
    private var isPlay: Boolean = false

    /**
     * Built on first access, which only happens when a workout is started from onBeginClicked;
     * ViewModelProvider scopes it to this activity so it survives configuration changes.
     */
    private val programViewModel: ShelfViewModel by lazy {

        ViewModelProvider(
            this, ShelfViewModel.ShelfViewModelFactory(
                application, MeditationRepository(

                    DatabaseHolder.getInstance().db().getMeditationDao()
                ),
                WorkoutRepositoryFactory()
            )
        )[ShelfViewModel::class.java]
    }

    /**
     * First accessed by loadPlanning in onCreate, so the factory runs there; later reads return
     * the same activity-scoped instance.
     */
    val planViewModel: ProgramPlanningViewModel by lazy {

        ViewModelProvider(
            this, ProgramPlanningViewModel.Factory(
                application, PlanningRepository(), WorkoutRepositoryFactory()
            )
        )[ProgramPlanningViewModel::class.java]
    }

    companion object {
        /**
         * The start method and onCreate must use these same keys; a key mismatch would make
         * onCreate fall back to its defaults silently.
         */
        private const val EXTRA_ID = "ProgramPlanningActivity.EXTRA_ID"
        private const val EXTRA_POSTER = "ProgramPlanningActivity.EXTRA_POSTER"
        private const val EXTRA_PROGRAM_NAME = "ProgramPlanningActivity.EXTRA_PROGRAM_NAME"
        private const val EXTRA_IS_PLAY = "ProgramPlanningActivity.EXTRA_IS_PLAY"

        fun start(context: Context, id: Long, poster: String, programName: String, isPlay: Boolean) {

            // Packs the four values under the EXTRA_ keys and hands the bundle, with this class,
            // to FreePeriodHelper rather than calling startActivity directly.
            val b = Bundle()

            b.putLong(EXTRA_ID, id)
            b.putString(EXTRA_POSTER, poster)
            b.putString(EXTRA_PROGRAM_NAME, programName)
            b.putBoolean(EXTRA_IS_PLAY, isPlay)

            FreePeriodHelper.startActivity(context, ProgramPlanningActivity::class.java, b)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        // Each value falls back to a default when extras are absent or lack the key, so an id of 0
        // still reaches loadPlanning.
        programId = intent.extras?.getLong(EXTRA_ID, 0L) ?: 0L
        poster = intent.extras?.getString(EXTRA_POSTER) ?: ""
        programName = intent.extras?.getString(EXTRA_PROGRAM_NAME) ?: ""
        isPlay = intent.extras?.getBoolean(EXTRA_IS_PLAY, false) ?: false

        // Runs on every onCreate, including recreation after rotation, before the UI starts
        // collecting planItems.
        planViewModel.loadPlanning(programId)

        AnalyticsTracker.trackScreen(AnalyticsTracker.AnalyticsEvent.PLANNING_OVERVIEW.eventName)

        enableEdgeToEdge()

        setContent {

            PreviewFizzupTheme2023 {

                val listState = rememberLazyListState()

                // The empty initial value makes the first frames take the spinner branch until the
                // view model emits weeks.
                val source = planViewModel.planItems.collectAsState(initial = emptyList())
                val values = source.value

                val density = LocalDensity.current
                val displayHeight: Float

                with(density) {
                    // The scroll threshold in pixels is the header height minus the toolbar
                    // height. For example, with a 300dp header, a 56dp toolbar and density 2, it
                    // is 600 - 112 = 488px of scroll.
                    displayHeight = HeaderHeight.toPx() - ToolbarHeight.toPx()
                }

                // The toolbar shows once the header has scrolled out of view
                val isHeaderVisible = remember {
                    // derivedStateOf only triggers recomposition when the boolean flips, not on
                    // every scroll pixel. The index check keeps the toolbar shown once the header
                    // item itself has left the list, because the offset then measures the new
                    // first item.
                    derivedStateOf { listState.firstVisibleItemScrollOffset > displayHeight || listState.firstVisibleItemIndex > 0 }
                }

                Box(
                    modifier = Modifier
                        .background(
                            MaterialTheme.colorScheme.background
                        )
                ) {

                    // zIndex 2 draws the toolbar over the list, which scrolls underneath it.
                    ProgramPlanningToolbar(
                        modifier = Modifier
                            .zIndex(2f),
                        isVisible = isHeaderVisible.value,
                        programName = programName,
                        onClick = { this@ProgramPlanningActivity.finish() },
                    )

                    // An empty plan list is treated as still loading, so nothing but the spinner
                    // is drawn.
                    if (values.isNotEmpty()) {

                        LazyColumn(
                            state = listState
                        ) {

                            item {

                                ProgramPlanningHeader(
                                    poster = poster,
                                    programName = programName,
                                    onStartClick = {
                                        planViewModel.fetchProgramWorkout(programId.toInt()) {

                                            DialogHelper.showWorkoutDialog(this@ProgramPlanningActivity, it) {
                                                planViewModel.removeWorkoutFromPlan(it)
                                                this@ProgramPlanningActivity.finish()
                                            }
                                        }
                                    },
                                    onCloseClick = { this@ProgramPlanningActivity.finish() }
                                )
                            }

                            // One week row per plan item. Workout taps and favorite toggles are
                            // routed to the private handlers below.
                            items(values) { item ->

                                ProgramPlanningWeek(
                                    planName = item.planName,
                                    dayTrainings = item.dayTrainings,
                                    isPlay = this@ProgramPlanningActivity.isPlay,
                                    onWorkoutClick = { workoutId, date -> onWorkoutClick(workoutId, date) },
                                    onFavoriteClick = { workoutId, isFavorite ->
                                        onFavoriteClick(
                                            isFavorite,
                                            workoutId
                                        )
                                    }
                                )
                            }

                            // Leaves room below the list for the begin button
                            item {
                                Spacer(modifier = Modifier.height(100.dp))
                            }
                        }

                        Box(
                            modifier = Modifier
                                .wrapContentHeight()
                                .align(Alignment.BottomCenter)
                        ) {

                            // Remembered inside this Box, so it resets if the content branch
                            // leaves composition. onBeginClicked sets it true for the length of
                            // the fetch and clears it in the callback.
                            val begin = remember { mutableStateOf(false) }

                            PrimaryButton(
                                modifier = Modifier
                                    .navigationBarsPadding()
                                    .padding(16.dp)
                                    .height(dimensionResource(R.dimen.button_height_medium)),
                                text = stringResource(
                                    R.string.common_begin
                                ).uppercase(
                                    Locale.ROOT
                                ),
                                onClick = { onBeginClicked(begin) },
                                enabled = begin
                            )
                        }
                    } else {

                        // Full-screen background behind the spinner, so nothing else shows through
                        // while the plan loads.
                        Box(
                            modifier = Modifier
                                .fillMaxSize()
                                .background(
                                    MaterialTheme.colorScheme.background
                                )
                        ) {

                            CircularProgressIndicator(
                                modifier = Modifier
                                    .align(Alignment.Center)
                                    .size(50.dp)
                            )
                        }
                    }
                }
            }
        }
    }

    private fun onBeginClicked(begin: MutableState<Boolean>) {
        // The flag goes true before the request and is cleared first thing in the callback, before
        // either branch runs. If the callback never fires, it stays true.
        begin.value = true
        // The Long id is narrowed with toInt() because fetchProgramWorkout takes an Int.
        planViewModel.fetchProgramWorkout(programId.toInt()) { programWorkoutInfo ->
            begin.value = false
            // When the premium flag makes requiresSubscription return true, the user goes to the
            // paywall tagged with the train tab screen. Otherwise the download helper starts the
            // workout, which also creates programViewModel on first use.
            if (requiresSubscription(programWorkoutInfo.isPremium)
            ) {
                CheckoutFizzupProActivity.start(
                    this,
                    AnalyticsTracker.Screen.TRAIN_TAB,
                    null
                )
            } else {
                WorkoutDownloadHelper.startWorkout(this, programWorkoutInfo, programViewModel)
            }
        }
    }

    private fun onFavoriteClick(isFavorite: Boolean, workoutId: Int) {

        // The callback reports whether the change succeeded. Only on true is a "RefreshFavorites"
        // event sent, so other screens reload favorites only after a confirmed update.
        planViewModel.setFavorite(workoutId, isFavorite) {
            if (it) {
                EventLogger.send("RefreshFavorites")
            }
        }
    }

    private fun onWorkoutClick(workoutId: Int, date: String) {

        // In play mode, workout taps do nothing. Otherwise the detail screen opens for that
        // workout within this program.
        if(!isPlay) {

            startActivity(
                WorkoutDetailActivity.newIntent(
                    context = this,
                    workoutId = workoutId,
                    programId = programId,
                    today = TimeFormatter.parseDate(
                        date,
                        true
                    ) ?: Date()
                )
            )
        }
    }
}
