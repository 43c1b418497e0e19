/*
 * Keeps a Compose-observable list of single-workout items for one ActivityType. loadWorkouts
 * records the type, fills the list from Realm at once through refresh, then starts a sync whose
 * callback calls refresh again so the list is rebuilt from the updated store. For FOCUS the sync
 * covers the focus list; every other type syncs its category by slug. Bookmark changes replace a
 * single item in place.
 */
package com.torlano.fizzup.playsingles

import android.app.Application
import androidx.compose.runtime.mutableStateListOf
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.torlano.fizzup.explore.ActivityType
import com.torlano.fizzup.explore.SingleWorkoutsListWorkoutItem
import com.torlano.fizzup.model.apiweb.callbackStructures.BasicCallback
import com.torlano.fizzup.model.apiweb.callbackStructures.BasicCallbackObject
import com.torlano.fizzup.model.workouts.MemberFocus
import com.torlano.fizzup.model.workouts.UniqueWorkout
import com.torlano.fizzup.utils.TrainingProgramUtils
import com.torlano.fizzup.utils.Workout.WorkoutUtils
import com.torlano.utils.errorManagement.Error
import io.realm.Realm
import io.realm.Sort

/** The single workouts of one category: the stored ones at once, then again once synced. */
class PlaySinglesViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * A snapshot state list, so Compose recomposes on clear, addAll and indexed set.
     */
    val workouts = mutableStateListOf<SingleWorkoutsListWorkoutItem>()
    private var type: ActivityType? = null

    fun loadWorkouts(type: ActivityType) {
        this.type = type
        refresh()
        // FOCUS is the only type that syncs and reads MemberFocus; the others sync and read
        // UniqueWorkout by slug.
        if (type == ActivityType.FOCUS) {
            WorkoutUtils.getAvailableTrainingFocus(object : BasicCallbackObject<Error?>() {
                // The callback refreshes whatever the outcome; after a failed sync the same stored
                // rows are read again.
                override fun completionHandler(response: Error?) = refresh()
            })
        } else {
            TrainingProgramUtils.updateUniqueWorkoutCategory(type.slug, object : BasicCallback() {
                override fun completionHandler(error: Error?) = refresh()
            })
        }
    }

    fun refresh() {
        // Until loadWorkouts has set a type, refresh returns without touching the list.
        val type = type ?: return
        val realm = Realm.getDefaultInstance()
        try {
            // Other types read UniqueWorkout rows whose slugCategory equals the type's slug,
            // sorted by order ascending.
            val stored = if (type == ActivityType.FOCUS) realm.where(MemberFocus::class.java).findAll()
            else realm.where(UniqueWorkout::class.java).equalTo("slugCategory", type.slug).sort("order", Sort.ASCENDING).findAll()
            // Items are built before the finally block closes the Realm, so nothing from the
            // managed results is read after closing.
            val items = stored.map { SingleWorkoutsListWorkoutItem.of(it, type) }
            // Clearing first makes each refresh replace the list instead of appending to it.
            workouts.clear()
            workouts.addAll(items)
        } finally {
            realm.close()
        }
    }

    fun setBookmarked(id: String, bookmarked: Boolean) {
        val index = workouts.indexOfFirst { it.id == id }
        // An id not in the list (index -1) is ignored. Assigning the element returned by
        // bookmarked(...) notifies the state list.
        if (index >= 0) workouts[index] = workouts[index].bookmarked(bookmarked)
    }

    /** After a bookmark change elsewhere: removed (true) or added (false) as the caller reports it. */
    fun updateBookmark(id: String, removed: Boolean) = setBookmarked(id, !removed)

    /**
     * Returns a PlaySinglesViewModel whatever modelClass asks for, so the factory fits only this
     * view model.
     */
    class PlaySinglesViewModelFactory(private val application: Application, repository: Any?, mediaPlayerHolder: Any?) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T = PlaySinglesViewModel(application) as T
    }
}
