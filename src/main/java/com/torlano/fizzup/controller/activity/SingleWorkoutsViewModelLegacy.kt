/*
 * Exposes a LiveData list of workouts built from local Realm rows. refresh() posts the stored rows
 * at once. For a category it also asks for that category to be synced, then posts again when the
 * sync callback runs, whatever its error. load() opens and closes its own Realm instance and posts
 * with postValue, so it may be called from a callback thread. Factory builds the view model from
 * the slug and favourites flag. openSubscription launches the Pro checkout with the program and
 * favourites ids in a bundle.
 */
package com.torlano.fizzup.controller.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.torlano.fizzup.controller.checkouts.CheckoutFizzupProActivity
import com.torlano.fizzup.explore.WorkoutBase
import com.torlano.fizzup.model.analytics.FizzupKissMetrics
import com.torlano.fizzup.model.apiweb.callbackStructures.BasicCallback
import com.torlano.fizzup.model.workouts.MemberFocus
import com.torlano.fizzup.model.workouts.UniqueWorkout
import com.torlano.fizzup.postworkout.Subscription
import com.torlano.fizzup.utils.TrainingProgramUtils
import com.torlano.fizzup.utils.realm.BaseWorkout
import com.torlano.utils.errorManagement.Error
import io.realm.Realm
import io.realm.Sort
import java.util.Date

/**
 * The workouts of SingleWorkoutsActivityLegacy: those of one category (slug), or every bookmarked
 * one; read from the local store, then again once the category is synced.
 */
class SingleWorkoutsViewModelLegacy(private val slug: String, private val isFavorites: Boolean) : ViewModel() {

    private val list = MutableLiveData<List<WorkoutBase>>()
    val workouts: LiveData<List<WorkoutBase>> get() = list

    fun refresh() {
        load()
        // In favourites mode no sync is requested. For a category, the callback reloads even when
        // the error is non-null, so the list then shows whatever is stored.
        if (!isFavorites) TrainingProgramUtils.updateUniqueWorkoutCategory(slug, object : BasicCallback() {
            override fun completionHandler(error: Error?) = load()
        })
    }

    private fun load() {
        val realm = Realm.getDefaultInstance()
        try {
            val stored: List<BaseWorkout> = if (isFavorites)
                // Favourites are bookmarked UniqueWorkout rows followed by bookmarked MemberFocus
                // rows, unsorted. A category lists its UniqueWorkout rows by ascending order.
                realm.where(UniqueWorkout::class.java).equalTo("favorite", true).findAll() + realm.where(MemberFocus::class.java).equalTo("favorite", true).findAll()
            else realm.where(UniqueWorkout::class.java).equalTo("slugCategory", slug).sort("order", Sort.ASCENDING).findAll()
            // The mapping runs inside try, so the Realm results are read before finally closes the
            // instance.
            list.postValue(stored.map { WorkoutBase.of(it) })
        } finally {
            realm.close()
        }
    }

    /**
     * Each view model gets the slug and flag given here. The third argument is not passed on.
     */
    class Factory(private val slug: String, private val isFavorites: Boolean, mediaPlayerHolder: Any?) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T = SingleWorkoutsViewModelLegacy(slug, isFavorites) as T
    }

    companion object {
        /** Opens the Pro checkout for the offer (PostWorkoutActivity); its result comes back through the launcher. */
        fun openSubscription(
            activity: Activity, subscription: Subscription, isFromProgram: Boolean, favoritesId: String?,
            isPostWorkout: Boolean, programId: Long, date: Date, launcher: ActivityResultLauncher<Intent>
        ) {
            val bundle = Bundle().apply {
                // Only the program id and favourites id reach the checkout. The other arguments
                // are not put in the bundle.
                putLong("programId", programId)
                putString("favoritesId", favoritesId)
            }
            CheckoutFizzupProActivity.launch(activity, FizzupKissMetrics.FIZKMSource.FIZKMSourceWorkoutDetail, bundle, launcher)
        }
    }
}
