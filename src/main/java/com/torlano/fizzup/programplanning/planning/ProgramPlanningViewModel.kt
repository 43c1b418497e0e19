/*
 * loadPlanning fetches the weeks off the main thread, turns them into PlanItems with each day's
 * favourite flag read from PlanningRepository, and publishes them through planItems.
 * fetchProgramWorkout picks the next workout from the list already loaded, so it only sees data
 * after a load. removeWorkoutFromPlan reloads using the id stored by loadPlanning, so loadPlanning
 * must run first. setFavorite saves the flag and patches the current list without reloading it.
 */
package com.torlano.fizzup.programplanning.planning

import android.app.Activity
import android.app.Application
import android.content.Context
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.torlano.fizzup.R
import com.torlano.fizzup.model.apiweb.calls.APIPrograms
import com.torlano.fizzup.model.apiweb.calls.APIToken
import com.torlano.fizzup.programpage.cloud.ProgramWorkoutInfo
import com.torlano.fizzup.programpage.cloud.ProgramWorkoutRepository
import com.torlano.fizzup.explore.WorkoutRepositoryFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

// The weekly planning of a member's program (ProgramPlanningActivity).

data class DayTraining(val workoutId: Int, val title: String, val duration: String, val date: String, val done: Boolean, val isFavorite: Boolean)
/**
 * One week of the planning, with its days in display order.
 */
data class PlanItem(val planName: String, val dayTrainings: List<DayTraining>)

/** Workouts the member marked as favourites in a planning, kept on the device. */
class PlanningRepository {
    /**
     * The getter fetches the preferences again on every access.
     */
    private val prefs get() = com.torlano.fizzup.model.applicationState.FizzupApplication.getInstance()
        .getSharedPreferences("planning_favorites", Context.MODE_PRIVATE)

    /**
     * Favourites are stored as a set of id strings under the key "ids".
     */
    fun isFavorite(workoutId: Int) = prefs.getStringSet("ids", emptySet())!!.contains(workoutId.toString())

    fun setFavorite(workoutId: Int, favorite: Boolean) {
        // The set returned by getStringSet must not be changed, so it is copied first. Adding an
        // id already present, or removing one that is absent, leaves the set as it was.
        val ids = prefs.getStringSet("ids", emptySet())!!.toMutableSet()
        if (favorite) ids.add(workoutId.toString()) else ids.remove(workoutId.toString())
        // apply writes in the background, while later reads in this process already see the new
        // set.
        prefs.edit().putStringSet("ids", ids).apply()
    }
}

class ProgramPlanningViewModel(application: Application, private val planning: PlanningRepository, private val workouts: WorkoutRepositoryFactory) :
    AndroidViewModel(application) {

    class Factory(private val application: Application, private val planning: PlanningRepository, private val workouts: WorkoutRepositoryFactory) :
        ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T = ProgramPlanningViewModel(application, planning, workouts) as T
    }

    private val items = MutableStateFlow<List<PlanItem>>(emptyList())
    val planItems: StateFlow<List<PlanItem>> = items
    /**
     * Stays 0 until loadPlanning runs.
     */
    private var memberProgramId = 0L

    /** Loads the weeks of the member program (its id in the member's programs). */
    fun loadPlanning(memberProgramId: Long) {
        this.memberProgramId = memberProgramId
        viewModelScope.launch {
            // Only the fetch runs on IO. The favourite lookups run after it returns, on the main
            // thread, and each load replaces the whole list.
            items.value = withContext(Dispatchers.IO) { workouts.planning(memberProgramId) }.map { week ->
                PlanItem(week.title, week.days.map { DayTraining(it.id, it.title, it.duration, it.date, it.done, planning.isFavorite(it.id)) })
            }
        }
    }

    /** The next workout of the program the member follows; nothing when he follows none. */
    fun fetchProgramWorkout(programId: Int, block: (ProgramWorkoutInfo) -> Unit) {
        // With no current program, block is never called.
        val program = ProgramWorkoutRepository().current() ?: return
        // The next workout is the first undone day, scanning weeks and days in order.
        val next = items.value.flatMap { it.dayTrainings }.firstOrNull { !it.done }
        // All the digits of the duration are kept, so "30 min" gives 30, "1h05" gives 105, and
        // text with no digits gives 0.
        block(ProgramWorkoutInfo(if (program.isFree) "free" else "premium", program, next?.duration?.filter { it.isDigit() }?.toIntOrNull() ?: 0))
    }

    /** Skips the member's next workout (the server marks it done), then reloads the planning. */
    fun removeWorkoutFromPlan(info: ProgramWorkoutInfo) {
        viewModelScope.launch {
            // Without a token the skip call is not made and the result is null too, so the
            // planning still reloads.
            val error = withContext(Dispatchers.IO) { APIToken.getCurrentToken().data?.let { APIPrograms.putMemberCoachingProgramSkipDay(it) } }
            if (error == null) loadPlanning(memberProgramId)
        }
    }

    fun setFavorite(workoutId: Int, isFavorite: Boolean, done: (Boolean) -> Unit) {
        planning.setFavorite(workoutId, isFavorite)
        // Every day with this workoutId, in any week, gets the new flag.
        items.value = items.value.map { week -> week.copy(dayTrainings = week.dayTrainings.map { if (it.workoutId == workoutId) it.copy(isFavorite = isFavorite) else it }) }
        // done is always called with true.
        done(true)
    }
}

object DialogHelper {
    /** Asks whether to skip the program's next workout; yes runs onSkip with it. */
    fun showWorkoutDialog(activity: Activity, info: ProgramWorkoutInfo, onSkip: (ProgramWorkoutInfo) -> Unit) {
        // No only dismisses the dialog. The message falls back to empty text when workout_title is
        // null.
        AlertDialog.Builder(activity)
            .setTitle(info.coachingProgram.name)
            .setMessage(info.coachingProgram.workout_title ?: "")
            .setNegativeButton(R.string.common_no, null)
            .setPositiveButton(R.string.common_yes) { _, _ -> onSkip(info) }
            .show()
    }
}
