/*
 * One-shot observer that dispatches the first non-empty task list as an update-tasks action, then
 * detaches from the LiveData.
 */
package com.torlano.workoutkit

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.torlano.workoutkit.actions.GoAction
import com.torlano.workoutkit.models.Task
import com.torlano.workoutkit.utils.DispatcherUtils

class FirstTasksObserver internal constructor(private val tasksLiveData: LiveData<out List<Task>>) : Observer<List<Task>> {
    override fun onChanged(tasks: List<Task>) {
        // Empty lists leave the observer attached, so it keeps waiting for real data.
        if (tasks.isNotEmpty()) {
            DispatcherUtils.dispatch(GoAction.Workout.UpdateTasks(tasks))
            tasksLiveData.removeObserver(this)
        }
    }
}
