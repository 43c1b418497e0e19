/*
 * Publishes the favourites screen's two shelves through a StateFlow. Each load opens the default
 * Realm, queries the UniqueWorkout and MemberFocus rows whose favorite flag is true, turns them
 * into WorkoutItems, replaces the whole shelf list and then closes the realm. Construction loads
 * once and subscribes to the "RefreshFavorites" event, and clearing the view model drops that
 * subscription.
 */
package com.torlano.fizzup.favorite

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.torlano.fizzup.R
import com.torlano.fizzup.explore.WorkoutBase
import com.torlano.fizzup.model.analytics.EventLogger
import com.torlano.fizzup.model.workouts.MemberFocus
import com.torlano.fizzup.model.workouts.UniqueWorkout
import com.torlano.fizzup.utils.realm.BaseWorkout
import io.realm.Realm
import io.realm.RealmObject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * The member's bookmarked workouts, one shelf per kind (single workouts, focus sessions), read
 * from the local store and read again whenever a bookmark changes ("RefreshFavorites").
 */
class FavoriteWorkoutsViewModel(application: Application) : AndroidViewModel(application) {

    private val state = MutableStateFlow<List<FavoriteWorkoutsActivity.Shelf>>(emptyList())
    val shelves: StateFlow<List<FavoriteWorkoutsActivity.Shelf>> get() = state

    private val refresh = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) = load()
    }

    init {
        load()
        EventLogger.register("RefreshFavorites", refresh)
    }

    fun load() {
        val realm = Realm.getDefaultInstance()
        try {
            // Objects are copied out of Realm and their fields read into WorkoutBase values, so
            // the items keep no tie to the realm closed below.
            fun items(stored: List<RealmObject>) = realm.copyFromRealm(stored).map { WorkoutBase.of(it as BaseWorkout).let { w -> WorkoutItem(w.id, w) } }
            // Shelf order is fixed, single workouts at 0 and focus sessions at 1, and a shelf with
            // no favourites is still published with an empty list.
            state.value = listOf(
                FavoriteWorkoutsActivity.Shelf(R.string.profile_favorites_title, 0, items(realm.where(UniqueWorkout::class.java).equalTo("favorite", true).findAll())),
                FavoriteWorkoutsActivity.Shelf(R.string.common_workout_focus, 1, items(realm.where(MemberFocus::class.java).equalTo("favorite", true).findAll()))
            )
        } finally {
            // Closing in finally pairs this load's open even when a query or the mapping throws.
            realm.close()
        }
    }

    /** A workout whose bookmark the member just changed here: the shelves are read again. */
    fun markWorkoutChanged(id: String) = load()

    /**
     * Unregisters the same receiver that init registered, so no reload runs after the view model
     * is cleared.
     */
    override fun onCleared() = EventLogger.unregister(refresh)

    class FavoriteWorkoutsViewModelFactory(private val application: Application, favoriteRepository: Any?, meditationRepository: Any?, mediaPlayerHolder: Any?) :
        ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T = FavoriteWorkoutsViewModel(application) as T
    }
}
