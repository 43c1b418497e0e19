/*
 * Handles actions from the favorites workout list by passing each one to the activity's
 * shelfViewModel, which loads, prepares, bookmarks or launches the workout and calls back with the
 * outcome. The callbacks then start the download and launch flow through WorkoutDownloadHelper,
 * open the workout through the shelf model, or show a short bookmark toast. Toggles and removals
 * also report the id to favoriteViewModel.markWorkoutChanged, and removals set the activity result
 * to RESULT_OK. A mystery workout launch is only tracked, and a session type click does nothing.
 */
package com.torlano.fizzup.favorite

import com.torlano.fizzup.utils.CrashManager as ErrorReporter
import android.app.Activity
import android.widget.Toast
import com.torlano.fizzup.R
import com.torlano.fizzup.explore.AccessType
import com.torlano.fizzup.explore.ContentType
import com.torlano.fizzup.explore.WorkoutDownloadHelper
import com.torlano.fizzup.explore.DownloadState
import com.torlano.fizzup.explore.SingleWorkout
import com.torlano.fizzup.explore.WorkoutBase
import com.torlano.fizzup.explore.WorkoutType
import com.torlano.fizzup.explore.SingleWorkoutsListWorkoutItem
import com.torlano.fizzup.explore.DisplayUtils as AppUtils
import com.torlano.fizzup.favorite.WorkoutItem as WorkoutListItem

class WorkoutActionListener internal constructor(private val activity: FavoriteWorkoutsActivity) :
    WorkoutList.ActionListener {


    /**
     * Sends only a Training tracking event with the workout id, title and types; a missing workout
     * or session type is sent as an empty string.
     */
    override fun onMysteryWorkoutLaunch(baseWorkout: WorkoutBase) {
        ErrorReporter.getInstance().track(
            ErrorReporter.Category.Training,
            "Launched mystery workout",
            hashMapOf(
                "workoutId" to baseWorkout.id(),
                "workoutType" to baseWorkout.workoutType().orEmpty(),
                "sessionType" to baseWorkout.sessionType().orEmpty(),
                "title" to baseWorkout.title()
            )
        )
    }

    /**
     * Loads the workout first; parseAndSave receives the loaded DownloadState or null and picks
     * between toggling the loaded workout and toggling by numeric id.
     */
    override fun onBookmarkToggle(id: String, type: String, hasCustomHandling: Boolean) {
        activity.shelfViewModel.loadWorkout(
            id,
            WorkoutType.fromValue(type)
        ) { workout ->
            parseAndSave(id, activity, type, hasCustomHandling, workout)
        }
    }

    override fun onSingleWorkoutClick(singleWorkoutsListWorkoutItem: SingleWorkoutsListWorkoutItem) {
        // Both workoutInternalId and videoProfileId parse id() with toInt, so the id must be a
        // plain decimal that fits an Int or this throws NumberFormatException. videoProvider joins
        // type and id, so type "video" with id "12" gives "video12".
        val workout = SingleWorkout(
            singleWorkoutsListWorkoutItem.id(),
            singleWorkoutsListWorkoutItem.category().name,
            false,
            position = 0,
            workoutInternalId = singleWorkoutsListWorkoutItem.id().toInt(),
            videoProvider = singleWorkoutsListWorkoutItem.type() + singleWorkoutsListWorkoutItem.id(),
            gymType = singleWorkoutsListWorkoutItem.name(),
            title = AppUtils.formatDuration(singleWorkoutsListWorkoutItem.duration()),
            videoProfileId = singleWorkoutsListWorkoutItem.id().toInt(),
            videoThumbnailUrl = singleWorkoutsListWorkoutItem.imageUrl(),
            premium = singleWorkoutsListWorkoutItem.accessType() == AccessType.FREE,
            videoType = singleWorkoutsListWorkoutItem.type()
        )
        // The prepared result is passed to openWorkoutDetails, which does nothing when it is null.
        activity.shelfViewModel.prepareWorkout(workout, false) { workout ->
            openWorkoutDetails(activity, workout)
        }
    }

    /**
     * Launches straight away, with no load or prepare step.
     */
    override fun onWorkoutStart(baseWorkout: WorkoutBase) {
        activity.shelfViewModel.launchWorkout(activity, baseWorkout)
    }

    /**
     * Same behaviour as onWorkoutItemClick under a second name.
     */
    fun onWorkoutSelected(item: WorkoutListItem) = onWorkoutItemClick(item)

    /**
     * Prepares the item's baseWorkout and hands the result to openWorkoutSession, which ignores a
     * null result.
     */
    override fun onWorkoutItemClick(singleWorkoutsListWorkoutItem: WorkoutListItem) {
        activity.shelfViewModel
            .prepareWorkout(singleWorkoutsListWorkoutItem.baseWorkout(), false) { workout ->
                openWorkoutSession(activity, workout)
            }
    }

    override fun onSessionTypeClick(sessionType: String) {}
    /**
     * Loads by id and type, then opens through shelfViewModel.openWorkout; a null load result
     * opens nothing.
     */
    override fun onWorkoutOpen(id: String, type: String) {
        activity.shelfViewModel
            .loadWorkout(id, WorkoutType.fromValue(type)) { workout ->
                startWorkout(activity, workout)
            }
    }

    /**
     * The id is marked changed and RESULT_OK is set before the removal is requested, so the result
     * is already set even if the callback never runs.
     */
    override fun onBookmarkRemove(id: String, type: ContentType) {
        activity.favoriteViewModel.markWorkoutChanged(id)
        activity.setResult(Activity.RESULT_OK)
        activity.shelfViewModel
            .removeBookmark(id, type) {
                handleBookmarkRemoved(activity, id, it)
            }
    }

    /**
     * Unlike removal, adding neither marks the id changed nor sets the activity result.
     */
    override fun onBookmarkAdd(id: String, type: ContentType) {
        activity.shelfViewModel
            .addBookmark(id, type) { isVideoWorkout ->
                handleBookmarkAdded(activity, id, isVideoWorkout)
            }
    }

    /**
     * The id is reduced to its digits before it is marked changed: "w-0042" becomes "42", because
     * toInt drops the leading zeros. An id with no digits, or with more digits than an Int holds,
     * makes toInt throw NumberFormatException.
     */
    private fun parseAndSave(
        workoutId: String,
        activity: FavoriteWorkoutsActivity,
        workoutType: String,
        hasCustomHandling: Boolean,
        workout: DownloadState?
    ) {
        // Only the digits of the id are kept
        val safeWorkoutId = workoutId.filter { it.isDigit() }.toInt().toString()
        activity.favoriteViewModel.markWorkoutChanged(safeWorkoutId)
        if (workout != null) {
            // With a loaded workout, the toggle acts on that workout.
            activity.shelfViewModel.toggleBookmark(workout.workout()) { hasActiveLicense ->
                this.showBookmarkToast(workout, activity, hasActiveLicense)
            }
        } else {
            // Without a loaded workout, the toggle goes by the numeric id, which is parsed again
            // from the raw id in the same way.
            activity.shelfViewModel
                .toggleBookmarkById(workoutId.filter { it.isDigit() }.toInt(), workoutType, hasCustomHandling) { hasActiveLicense ->
                    this.showBookmarkResultToast(hasCustomHandling, activity, hasActiveLicense)
                }
        }
    }

    /**
     * The text is read from isBookmarked when the callback runs: "added" if the workout is not
     * bookmarked, "removed" otherwise.
     */
    private fun showBookmarkToast(workout: DownloadState, activity: FavoriteWorkoutsActivity, hasActiveLicense: Boolean) {
        val toastMessageRes =
            if (!workout.workout().isBookmarked()) R.string.single_workout_bookmark_added
            else R.string.single_workout_bookmark_removed
        Toast.makeText(activity, toastMessageRes, Toast.LENGTH_SHORT).show()
    }

    private fun showBookmarkResultToast(
        hasActiveLicense: Boolean,
        activity: FavoriteWorkoutsActivity,
        isVideoWorkout: Boolean
    ) {
        // Shows the added message when the first argument is false and the removed message
        // otherwise.
        Toast.makeText(
            activity,
            if (!hasActiveLicense) R.string.single_workout_bookmark_added
            else R.string.single_workout_bookmark_removed,
            Toast.LENGTH_SHORT
        ).show()
    }

    /**
     * Only a non-video workout is also updated in playSinglesViewModel, with false. The toast is
     * posted through runOnUiThread so it is shown on the UI thread, whichever thread runs the
     * callback.
     */
    private fun handleBookmarkAdded(activity: FavoriteWorkoutsActivity, id: String, isVideoWorkout: Boolean) {
        isVideoWorkout.takeIf { !it }?.let {
            activity.playSinglesViewModel.updateBookmark(id, false)
        }
        activity.runOnUiThread { showAddedToast(activity) }
    }

    private fun showAddedToast(activity: FavoriteWorkoutsActivity) {
        Toast.makeText(activity, R.string.single_workout_bookmark_added, Toast.LENGTH_SHORT).show()
    }

    /**
     * Starts the download and launch flow for a prepared workout; a null result is ignored.
     */
    private fun openWorkoutDetails(activity: FavoriteWorkoutsActivity, workout: DownloadState?) {
        workout?.let {
            WorkoutDownloadHelper.launch(
                activity,
                it,
                activity.shelfViewModel
            )
        }
    }

    /**
     * Same flow as openWorkoutDetails, reached from item clicks rather than from single-workout
     * clicks.
     */
    private fun openWorkoutSession(activity: FavoriteWorkoutsActivity, workout: DownloadState?) {
        workout?.let {
            WorkoutDownloadHelper.launch(
                activity,
                it,
                activity.shelfViewModel
            )
        }
    }

    /**
     * Opens the loaded workout through the shelf model; a null load result is ignored.
     */
    private fun startWorkout(activity: FavoriteWorkoutsActivity, workout: DownloadState?) {
        workout?.let {
            activity.shelfViewModel.openWorkout(activity, it.workout())
        }
    }

    /**
     * Mirrors handleBookmarkAdded, passing true to updateBookmark and showing the removed toast.
     */
    private fun handleBookmarkRemoved(activity: FavoriteWorkoutsActivity, id: String, isVideoWorkout: Boolean) {
        isVideoWorkout.takeIf { !it }?.let {
            activity.playSinglesViewModel.updateBookmark(id, true)
        }
        activity.runOnUiThread { showRemovedToast(activity) }
    }

    private fun showRemovedToast(activity: FavoriteWorkoutsActivity) {
        Toast.makeText(activity, R.string.single_workout_bookmark_removed, Toast.LENGTH_SHORT).show()
    }

}
