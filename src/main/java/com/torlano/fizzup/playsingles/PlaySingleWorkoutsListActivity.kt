/*
 * Shows the list of single workouts for one ActivityType and routes list actions to two view
 * models. PlaySinglesViewModel holds the displayed items and their bookmark flags. ShelfViewModel
 * handles favorites, downloads and opening a workout. The subtype arrives as a string extra
 * written by start and is read back in onCreate. Each item action starts an asynchronous view
 * model call, and its callback rolls back a flag, shows a toast, refreshes the list or tracks
 * analytics. A receiver registered in onCreate and removed in onDestroy reloads the list on
 * "EndOfWorkout", and onResume handles any pending batch event once.
 */
package com.torlano.fizzup.playsingles

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.lifecycle.ViewModelProvider
import com.torlano.core.db.DatabaseHolder
import com.torlano.fizzup.R
import com.torlano.fizzup.model.analytics.EventLogger
import com.torlano.fizzup.explore.DisplayUtils
import com.torlano.fizzup.explore.MediaPlayerHolder
import com.torlano.fizzup.explore.WorkoutRepositoryFactory
import com.torlano.utils.ViewUtils
import com.torlano.fizzup.model.database.MeditationRepository
import com.torlano.fizzup.explore.ShelfViewModel
import com.torlano.fizzup.model.analytics.AnalyticsTracker
import com.torlano.fizzup.explore.WorkoutDownloadHelper
import com.torlano.fizzup.explore.ActivityType
import com.torlano.fizzup.explore.AccessType
import com.torlano.fizzup.explore.SingleWorkoutsListScreen
import com.torlano.fizzup.explore.SingleWorkoutsListWorkoutItem
import com.google.accompanist.systemuicontroller.rememberSystemUiController as rememberSystemBarsController
import com.torlano.fizzup.explore.DownloadState
import com.torlano.fizzup.explore.SingleWorkout
import com.torlano.fizzup.explore.WorkoutBase
import com.torlano.fizzup.explore.WorkoutType
import com.torlano.fizzup.explore.WorkoutDownloadHelper as DownloadUtils
import com.torlano.fizzup.explore.WorkoutListAdapter
import com.torlano.fizzup.explore.WorkoutsListItem
import androidx.compose.material.MaterialTheme as CurrentTheme
import androidx.compose.material.MaterialTheme as AppTheme
import com.torlano.fizzup.model.analytics.FizzupBatch as BatchEventHandler
import state.ExperimentHolder as BatchEventHolder

class PlaySingleWorkoutsListActivity : ComponentActivity() {

    /**
     * The viewModels delegate builds this on first access, which is the loadWorkouts call in
     * onCreate, using the factory from the companion object.
     */
    private val singleViewModel: PlaySinglesViewModel by viewModels(
        factoryProducer = { createSingleViewModelFactory(this) }
    )

    /**
     * Built on first use through a ViewModelProvider scoped to this activity. It reads
     * activity.application, so it must not be touched before the activity is attached.
     */
    private val workoutsViewModel: ShelfViewModel by lazy { createWorkoutsViewModel(this) }

    /**
     * Set once in onCreate and null before that; the end-of-workout receiver skips the reload
     * while it is null.
     */
    private var currentSubType: ActivityType? = null

    companion object {

        //region Factory Functions

        private fun createWorkoutsViewModel(activity: PlaySingleWorkoutsListActivity): ShelfViewModel {
            // The factory gets the application, a MeditationRepository over the shared database's
            // meditationDao, and a fresh WorkoutRepositoryFactory.
            val factory = ShelfViewModel.Factory(
                activity.application,
                MeditationRepository(
                    DatabaseHolder.getInstance().db().meditationDao
                ),
                WorkoutRepositoryFactory()
            )
            return ViewModelProvider(activity, factory).get(ShelfViewModel::class.java)
        }

        /**
         * Returns only the factory; the viewModels delegate calls it when the view model is first
         * needed.
         */
        private fun createSingleViewModelFactory(activity: PlaySingleWorkoutsListActivity): ViewModelProvider.Factory {
            return PlaySinglesViewModel.PlaySinglesViewModelFactory(
                activity.application,
                MeditationRepository(
                    DatabaseHolder.getInstance().db().meditationDao
                ),
                MediaPlayerHolder.getInstance(activity.application)
            )
        }

        //endregion

        //region Launcher

        fun start(context: Context, subType: ActivityType) {
            // The key is the string form of the ActivityType companion, and onCreate reads the
            // extra with the same key. The value is the enum name, e.g. "CHALLENGE", so valueOf
            // can turn it back into the constant.
            val bundle = Bundle().apply {
                putString(ActivityType.Companion.toString(), subType.name)
            }
            ViewUtils.startActivity(
                context,
                PlaySingleWorkoutsListActivity::class.java,
                bundle
            )
        }

        //endregion
    }

    //region Broadcast Receiver

    private val endOfWorkoutReceiver = object : BroadcastReceiver() {
        // Ignores its context and intent. It reloads with the subtype chosen in onCreate, or does
        // nothing if that is still unset.
        override fun onReceive(context: Context?, intent: Intent?) {
            // Reload the list when a workout ends
            currentSubType?.let { singleViewModel.loadWorkouts(it) }
        }
    }

    //endregion

    //region Item Actions

    private val itemActions = object : WorkoutListAdapter.Listener {

        // Optimistic update: the item is shown as unbookmarked before the favorite is removed, and
        // onBookmarkRemoveResult restores the flag if the removal fails.
        override fun onRemoveBookmark(id: String, type: ActivityType) {
            singleViewModel.setBookmarked(id, false)
            workoutsViewModel.removeFavorite(id, type) { value ->
                onBookmarkRemoveResult(id, value)
            }
        }

        // Looks up the workout's download state first, because toggleBookmark needs the workout
        // object that the state carries.
        override fun onToggleBookmark(id: String, type: String, fromDiscover: Boolean) {
            workoutsViewModel.fetchDownloadState(id, WorkoutType.fromString(type)) { downloadState ->
                toggleBookmark(downloadState)
            }
        }

        // The prepared state goes to showWorkoutSheet, which opens nothing when the state is null.
        override fun onWorkoutClick(baseWorkout: WorkoutBase) {
            workoutsViewModel.prepareWorkout(baseWorkout, false) { downloadState ->
                showWorkoutSheet(downloadState)
            }
        }

        override fun onSingleWorkoutClick(singleWorkoutsListWorkoutItem: SingleWorkoutsListWorkoutItem) {
            // upid is plain string concatenation, so programEid "p1" with id "42" gives "p142".
            val upid = singleWorkoutsListWorkoutItem.programEid + singleWorkoutsListWorkoutItem.id
            // Builds a workout from the list item so prepareWorkout can use it. id.toInt() throws
            // if the id is not integer text. The workout is never marked bookmarked and always has
            // position 0, and it counts as free only for AccessType.FREE.
            val baseWorkout = SingleWorkout(
                id = singleWorkoutsListWorkoutItem.id,
                type = singleWorkoutsListWorkoutItem.type.name,
                isBookmarked = false,
                position = 0,
                numericId = singleWorkoutsListWorkoutItem.id.toInt(),
                upid = upid,
                level = singleWorkoutsListWorkoutItem.level,
                duration = DisplayUtils.formatDuration(singleWorkoutsListWorkoutItem.duration),
                sessionId = singleWorkoutsListWorkoutItem.id.toInt(),
                name = singleWorkoutsListWorkoutItem.name,
                isNew = singleWorkoutsListWorkoutItem.isNew,
                isFree = singleWorkoutsListWorkoutItem.access == AccessType.FREE,
                programEID = singleWorkoutsListWorkoutItem.programEid
            )
            workoutsViewModel.prepareWorkout(baseWorkout, false) { downloadState ->
                showWorkoutDetails(downloadState)
            }
        }

        // The callback may get a null state; onDownloadComplete checks for that before doing
        // anything.
        override fun onDownloadClick(baseWorkout: WorkoutBase) {
            workoutsViewModel.downloadWorkout(baseWorkout) { downloadState ->
                onDownloadComplete(baseWorkout, downloadState)
            }
        }

        override fun onItemClick(singleWorkoutsListWorkoutItem: WorkoutsListItem) {
            // Intentionally empty
        }

        override fun onSessionTypeClick(sessionType: String) {
            // Intentionally empty
        }

        override fun onRemoveDownload(id: String, type: String) {
            workoutsViewModel.fetchDownloadState(id, WorkoutType.fromString(type)) { downloadState ->
                removeWorkout(downloadState)
            }
        }

        // Mirrors onRemoveBookmark: the flag is set first and cleared again by onBookmarkAddResult
        // if adding fails.
        override fun onAddBookmark(id: String, type: ActivityType) {
            singleViewModel.setBookmarked(id, true)
            workoutsViewModel.addFavorite(id, type) { value ->
                onBookmarkAddResult(id, value)
            }
        }
    }

    //endregion

    //region Lifecycle

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Locks the screen to portrait.
        this.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

        val subTypeString = intent.getStringExtra(ActivityType.Companion.toString())
        // A missing extra falls back to "CHALLENGE". An unknown name makes valueOf throw
        // IllegalArgumentException.
        currentSubType = ActivityType.valueOf(subTypeString ?: "CHALLENGE")

        // currentSubType was just set, so this block always runs; let gives the non-null value to
        // the composition.
        currentSubType?.let { subType ->
            singleViewModel.loadWorkouts(subType)

            setContent {
                val systemBarsController = rememberSystemBarsController()

                AppTheme {
                    // Colors the system bars with the theme's primaryVariant and asks for dark
                    // icons only when dark mode is off.
                    systemBarsController.setSystemBarsColor(
                        CurrentTheme.colors.primaryVariant,
                        !DisplayUtils.isDarkMode()
                    )
                    SingleWorkoutsListScreen(
                        items = singleViewModel.workouts,
                        itemActions = itemActions,
                        subType = subType
                    )
                }
            }
        }

        // The same receiver object is unregistered in onDestroy, so the registration lasts the
        // whole life of the activity.
        EventLogger.registerReceiver("EndOfWorkout", endOfWorkoutReceiver)
    }

    override fun onResume() {
        super.onResume()
        // Reads the pending event, handles it, then clears it, so a later resume does not handle
        // the same event again.
        if (BatchEventHolder.getInstance().lastBatchEvent != null) {
            BatchEventHandler.handle(BatchEventHolder.getInstance().lastBatchEvent)
            BatchEventHolder.getInstance().lastBatchEvent = null
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventLogger.unregister(endOfWorkoutReceiver)
    }

    //endregion

    //region Item Action Callbacks

    private fun onBookmarkAddResult(id: String, success: Boolean) {
        // Only a failure changes state here, rolling back the optimistic flag; the toast and the
        // RefreshFavorites event are sent only on success.
        if (!success) {
            singleViewModel.setBookmarked(id, false)
        }
        // runOnUiThread is used because the callback's thread is not known here, and the toast
        // must be shown from the main thread.
        if (success) runOnUiThread {
            showBookmarkAddedToast()
        }
    }

    private fun onDownloadComplete(baseWorkout: WorkoutBase, downloadState: DownloadState?) {
        if (downloadState != null) {
            // Acts only when DownloadUtils reports the status as complete for this workout. Any
            // other status, or a null state, leaves the screen unchanged.
            if (DownloadUtils.isDownloadComplete(downloadState.download?.status, baseWorkout)) {
                runOnUiThread {
                    showDownloadedBadge()
                }
                // Runs on the callback's thread, outside the runOnUiThread block.
                singleViewModel.refresh()
            }
        }
    }

    private fun onBookmarkRemoveResult(id: String, success: Boolean) {
        // Rollback for a failed removal: the item is marked bookmarked again, and the toast
        // is shown only on success.
        if (!success) {
            singleViewModel.setBookmarked(id, true)
        }
        if (success) runOnUiThread {
            showBookmarkRemovedToast()
        }
    }

    //endregion

    //region UI Helpers

    private fun showWorkoutSheet(downloadState: DownloadState?) {
        // A null state means the workout could not be prepared, and nothing is opened.
        downloadState?.let {
            WorkoutDownloadHelper.openWorkout(this, it, workoutsViewModel)
        }
    }

    private fun showWorkoutDetails(downloadState: DownloadState?) {
        downloadState?.let {
            WorkoutDownloadHelper.openWorkout(this, it, workoutsViewModel)
        }
    }

    private fun showDownloadedBadge() {
        // Records the Downloaded analytics event; nothing on screen changes here.
        AnalyticsTracker.track(
            this,
            AnalyticsTracker.Event.Downloaded
        )
    }

    private fun showBookmarkAddedToast() {
        // Broadcasts "RefreshFavorites" so other listeners can reload favorites before the toast
        // appears.
        EventLogger.send("RefreshFavorites")
        Toast.makeText(this, R.string.single_workout_bookmark_added, Toast.LENGTH_SHORT).show()
    }

    private fun showBookmarkRemovedToast() {
        EventLogger.send("RefreshFavorites")
        Toast.makeText(this, R.string.single_workout_bookmark_removed, Toast.LENGTH_SHORT).show()
    }

    private fun toggleBookmark(downloadState: DownloadState?) {
        downloadState?.let {
            // The message depends on it.workout.isBookmarked as it was before the toggle: false
            // shows "added" and true shows "removed".
            workoutsViewModel.toggleFavorite(it.workout) { addedToFavorites ->
                if (!it.workout.isBookmarked) {
                    Toast.makeText(
                        this,
                        R.string.single_workout_bookmark_added,
                        Toast.LENGTH_SHORT
                    )
                        .show()
                } else {
                    Toast.makeText(
                        this,
                        R.string.single_workout_bookmark_removed,
                        Toast.LENGTH_SHORT
                    )
                        .show()
                }
            }
        }
    }

    private fun removeWorkout(downloadState: DownloadState?) {
        downloadState?.let {
            // The list is refreshed only once the deletion callback fires. The Removed event below
            // is tracked right away, without waiting for it.
            workoutsViewModel.deleteDownload(it.workout) {
                refreshWorkouts()
            }

            AnalyticsTracker.track(
                this,
                AnalyticsTracker.Event.Removed
            )
        }
    }

    private fun refreshWorkouts() {
        // Delegates to singleViewModel so the deletion and download callbacks share one refresh
        // path.
        singleViewModel.refresh()
    }

    //endregion
}
