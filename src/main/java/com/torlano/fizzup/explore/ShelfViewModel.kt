/*
 * Connects the workout list screens to Realm, a server call and the session store. Every lookup
 * goes through withLocal, which opens a Realm, finds the stored BaseWorkout for a WorkoutBase and
 * closes the Realm again. Values that must outlive the call are therefore copied out first.
 * Bookmark changes go through TrainingProgramUtils and update the WorkoutBase only once the server
 * accepts them. Downloads and openings fetch the session through MemberSessionViewModel, then mark
 * the Realm copy or launch the player, and many public methods simply forward to one of these
 * paths.
 */
package com.torlano.fizzup.explore

import android.app.Activity
import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.torlano.fizzup.controller.checkouts.CheckoutFizzupProActivity
import com.torlano.fizzup.model.analytics.EventLogger
import com.torlano.fizzup.model.database.FizzupDatabase
import com.torlano.fizzup.model.database.MemberSessionSequentialSessionRepository
import com.torlano.fizzup.model.database.MemberSessionViewModel
import com.torlano.fizzup.model.download.Download
import com.torlano.fizzup.programpage.cloud.ProgramWorkoutInfo
import com.torlano.fizzup.programpage.cloud.ProgramWorkoutRepository
import com.torlano.fizzup.utils.TrainingProgramUtils
import com.torlano.fizzup.utils.Workout.TrainingManager
import com.torlano.fizzup.utils.Workout.WorkoutUtils
import com.torlano.fizzup.utils.realm.BaseWorkout
import com.torlano.fizzup.utils.realm.Status
import io.realm.Realm

/**
 * Workouts of the newer list screens: loads them from the local store, bookmarks them (server,
 * then local copy), stores a session offline and opens it in the workout player.
 */
class ShelfViewModel @JvmOverloads constructor(
    application: Application,
    private val repository: Any? = null,
    private val repositoryFactory: WorkoutRepositoryFactory = WorkoutRepositoryFactory(),
    private val programWorkouts: ProgramWorkoutRepository = ProgramWorkoutRepository()
) : AndroidViewModel(application) {

    /**
     * Built on first use, so a view model that never downloads or opens a workout never touches
     * the Room session DAO.
     */
    private val sessions: MemberSessionViewModel by lazy {
        MemberSessionViewModel.FACTORY(MemberSessionSequentialSessionRepository(FizzupDatabase.getInstance().roomDatabase.sessionDao))
            .create(MemberSessionViewModel::class.java)
    }

    /**
     * The managed BaseWorkout is valid only inside block; returning it would leave a reference
     * into a closed Realm.
     */
    private fun <T> withLocal(workout: WorkoutBase, block: (Realm, BaseWorkout?) -> T): T {
        val realm = Realm.getDefaultInstance()
        try {
            return block(realm, repositoryFactory.find(realm, workout))
        } finally {
            realm.close()
        }
    }

    /**
     * With no local copy the result is null; a copy stored as AVAILABLE_LOCALLY carries the shared
     * DONE download, and any other status carries none.
     */
    private fun stateOf(workout: WorkoutBase): DownloadState? = withLocal(workout) { _, local ->
        local?.let { DownloadState(WorkoutBase.of(it), if (it.status == Status.AVAILABLE_LOCALLY) DONE else null) }
    }

    /**
     * done runs synchronously, before this call returns.
     */
    fun loadWorkout(id: String, type: WorkoutType, done: (DownloadState?) -> Unit) = done(stateOf(WorkoutBase(id, type.value)))

    fun fetchDownloadState(id: String, type: WorkoutType, done: (DownloadState?) -> Unit) = loadWorkout(id, type, done)

    /**
     * When nothing is stored, the caller still gets a state for the workout, with no download
     * attached.
     */
    fun prepareWorkout(workout: WorkoutBase, autoStart: Boolean, done: (DownloadState?) -> Unit) = done(stateOf(workout) ?: DownloadState(workout))

    /** Sets the bookmark on the server (and so on the local copy); done(true) once accepted. */
    private fun setBookmark(workout: WorkoutBase, bookmarked: Boolean, done: (Boolean) -> Unit) {
        // The server ids come from the stored copy; without one, or without a request to send,
        // done(false) runs at once.
        val ids = withLocal(workout) { _, local -> local?.let { Pair(it.workout_id, it.workout_type) } } ?: return done(false)
        val promise = TrainingProgramUtils.toggleWorkoutFavoriteState(ids.first, ids.second, bookmarked) ?: return done(false)
        // APITraining stores the new state in the local copy once the server accepted it.
        promise.done {
            // The caller's object changes only on success, so a failed request leaves its flag as
            // it was.
            workout.isBookmarked = bookmarked
            EventLogger.post("RefreshFavorites")
            done(true)
        }.fail { done(false) }
    }

    /**
     * Requests the opposite of the current flag, so a bookmarked workout is unbookmarked.
     */
    fun toggleBookmark(workout: WorkoutBase, done: (Boolean) -> Unit) = setBookmark(workout, !workout.isBookmarked, done)

    fun toggleFavorite(workout: WorkoutBase, done: (Boolean) -> Unit) = toggleBookmark(workout, done)

    /**
     * bookmarked is the current state, so true leads to a request to remove the bookmark; the
     * WorkoutBase starts with that current flag, so success flips it.
     */
    fun toggleBookmarkById(id: Int, type: String, bookmarked: Boolean, done: (Boolean) -> Unit) =
        setBookmark(WorkoutBase(id.toString(), type, bookmarked), !bookmarked, done)

    fun addToFavourites(id: String, type: WorkoutType, done: (Boolean) -> Unit) = setBookmark(WorkoutBase(id, type.value), true, done)

    fun removeFromFavourites(id: String, type: WorkoutType, done: (Boolean) -> Unit) = setBookmark(WorkoutBase(id, type.value), false, done)

    fun addBookmark(id: String, type: ContentType, done: (Boolean) -> Unit) = setBookmark(WorkoutBase(id, typeOf(type)), true, done)

    fun removeBookmark(id: String, type: ContentType, done: (Boolean) -> Unit) = setBookmark(WorkoutBase(id, typeOf(type)), false, done)

    fun addFavorite(id: String, type: ActivityType, done: (Boolean) -> Unit) = setBookmark(WorkoutBase(id, typeOf(type)), true, done)

    fun removeFavorite(id: String, type: ActivityType, done: (Boolean) -> Unit) = setBookmark(WorkoutBase(id, typeOf(type)), false, done)

    /**
     * FOCUS in either enum maps to the focus type, and every other value, of any class, maps to
     * the single-workout type.
     */
    private fun typeOf(type: Any) = if (type == ContentType.FOCUS || type == ActivityType.FOCUS) WorkoutType.FOCUS.value else WorkoutType.UNIQUE.value

    /** Stores the workout's session on the device: done gets its finished state. */
    fun downloadWorkout(workout: WorkoutBase, done: (DownloadState?) -> Unit) {
        // copyFromRealm gives a detached copy whose identifier and session_type can still be read
        // in the callback after the Realm closes; with no local copy, done(null) runs at once.
        val local = withLocal(workout) { realm, it -> it?.let { realm.copyFromRealm(it as io.realm.RealmObject) as BaseWorkout } } ?: return done(null)
        sessions.fetchUniqueWorkout(local.identifier, local.session_type) {
            // The first Realm is closed by now, so the workout is found again in a fresh one and
            // marked inside a transaction.
            withLocal(workout) { realm, it -> realm.executeTransaction { _ -> it?.status = Status.AVAILABLE_LOCALLY } }
            done(DownloadState(workout, DONE))
        }
    }

    fun requestDownload(workout: WorkoutBase, done: (DownloadState?) -> Unit) = downloadWorkout(workout, done)

    /** Forgets the offline copy: the workout is fetched from the server again when opened. */
    fun deleteDownload(workout: WorkoutBase, done: () -> Unit) {
        // Only an offline copy goes back to AVAILABLE, other statuses stay as they are, and done
        // runs after the transaction.
        withLocal(workout) { realm, it -> realm.executeTransaction { _ -> if (it?.status == Status.AVAILABLE_LOCALLY) it.status = Status.AVAILABLE } }
        done()
    }

    fun removeWorkout(workout: WorkoutBase) = deleteDownload(workout) {}

    /** Opens the workout in the player, or the Pro checkout when it is locked. */
    fun openWorkout(activity: Activity, workout: WorkoutBase) {
        // Nothing happens for a workout with no stored copy.
        val local = withLocal(workout) { realm, it -> it?.let { realm.copyFromRealm(it as io.realm.RealmObject) as BaseWorkout } } ?: return
        // A locked workout opens the Pro checkout with its tracking source and no extras, and no
        // session is fetched.
        if (local.isLocked) return CheckoutFizzupProActivity.show(activity, local.tracking, null)
        // The launch is posted to the UI thread, whichever thread delivers the session.
        sessions.fetchUniqueWorkout(local.identifier, local.session_type) { session ->
            activity.runOnUiThread { WorkoutUtils.launchMemberSession(activity, session, local, true, workout.duration) }
        }
    }

    fun launchWorkout(activity: Activity, workout: WorkoutBase) = openWorkout(activity, workout)

    /** The member's current program's next workout, if it lasts that long (duration in minutes). */
    fun onWorkoutSelected(duration: Int, block: (ProgramWorkoutInfo) -> Unit) {
        // Nothing runs when there is no current program; the label is "free" or "premium"
        // depending on the program's isFree.
        programWorkouts.current()?.let { block(ProgramWorkoutInfo(if (it.isFree) "free" else "premium", it, duration)) }
    }

    class Factory @JvmOverloads constructor(
        private val application: Application, private val repository: Any?, private val repositoryFactory: WorkoutRepositoryFactory,
        private val programWorkouts: ProgramWorkoutRepository = ProgramWorkoutRepository()
    ) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T = ShelfViewModel(application, repository, repositoryFactory, programWorkouts) as T
    }

    /**
     * Kotlin class delegation forwards create to a Factory built from the same arguments.
     */
    class ShelfViewModelFactory(
        application: Application, repository: Any?, repositoryFactory: WorkoutRepositoryFactory,
        programWorkouts: ProgramWorkoutRepository = ProgramWorkoutRepository()
    ) : ViewModelProvider.Factory by Factory(application, repository, repositoryFactory, programWorkouts) {

        /** The program page's form: the program the member follows comes from programWorkouts. */
        constructor(application: Application, repository: Any?, programWorkouts: ProgramWorkoutRepository) :
            this(application, repository, WorkoutRepositoryFactory(), programWorkouts)
    }

    companion object {
        /**
         * One Download with FINISHED status, shared by every finished state this class returns.
         */
        internal val DONE = Download(null, null, Download.Type.IMAGE, Download.Status.FINISHED)
    }
}

/** Opens a prepared workout from a list screen, or a program's next workout. */
object WorkoutDownloadHelper {
    /** Launches the member's current session of the program (fetched first when not known yet). */
    fun startWorkout(activity: Activity, info: ProgramWorkoutInfo, shelf: ShelfViewModel) = start(activity, info, shelf)

    fun start(activity: Activity, info: ProgramWorkoutInfo, shelf: ShelfViewModel) {
        // A session the manager already holds launches at once. Otherwise the member's program is
        // fetched and its session launched when the request completes, or nothing happens when the
        // result carries no data.
        val manager = TrainingManager.sharedInstance()
        val session = manager.memberSessionSequential
        if (session != null) WorkoutUtils.launchMemberSession(activity, session, true, session.durationLabel)
        else manager.fetchMemberProgram(activity).done { result ->
            result.data?.let { WorkoutUtils.launchMemberSession(activity, it, true, it.durationLabel) }
        }
    }

    /**
     * launch, openWorkout and show all end in ShelfViewModel.openWorkout with the state's workout.
     */
    fun launch(activity: Activity, state: DownloadState, viewModel: ShelfViewModel) = viewModel.openWorkout(activity, state.workout)

    fun openWorkout(activity: Activity, state: DownloadState, viewModel: ShelfViewModel) = launch(activity, state, viewModel)

    fun show(activity: Activity, state: DownloadState, viewModel: ShelfViewModel, source: Any?) = launch(activity, state, viewModel)

    /**
     * True only for FINISHED; a null status gives false.
     */
    fun isDownloadComplete(status: Download.Status?, workout: WorkoutBase?): Boolean = status == Download.Status.FINISHED
}
