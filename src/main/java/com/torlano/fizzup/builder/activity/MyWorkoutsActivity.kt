/*
 * Lists the user's custom workouts and lets them start building a new one from a button or the
 * action-bar menu. onCreate builds a view model on the Room-backed builder repository, seeds the
 * initial workout types, observes the custom workout list and fetches it once. A broadcast
 * receiver subscribed to "EndOfWorkout" refetches the list, so a finished custom workout shows up
 * without reopening the screen. onDestroy unsubscribes that receiver.
 */
package com.torlano.fizzup.builder.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.torlano.fizzup.R
import com.torlano.fizzup.controller.adapter.MyWorkoutsAdapter
import com.torlano.fizzup.model.applicationState.FizzupApplication
import com.torlano.fizzup.model.builder.WBWorkoutAndType
import com.torlano.fizzup.model.builder.WBWorkoutType
import com.torlano.fizzup.model.database.FizzupDatabase
import com.torlano.fizzup.model.database.WorkoutBuilderRepository
import com.torlano.fizzup.model.database.WorkoutBuilderViewModel
import com.torlano.fizzup.model.notifications.FizzupNotifications

class MyWorkoutsActivity : AppCompatActivity() {

    lateinit var model: WorkoutBuilderViewModel

    private var actionBarMenu: Menu? = null
    /**
     * Refetches only when the intent carries a positive custom workout id under this extra key; a
     * missing extra reads as 0, so those broadcasts are ignored.
     */
    private val refreshList = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent != null && intent.getIntExtra("FizzupNotifications.EXTRA_CUSTOM_WORKOUT_ID", 0) > 0 ) {
                model.fetchCustomWorkouts()
            }
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_workouts)
        supportActionBar?.title = getString(R.string.wb_my_workouts)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.elevation = 0f
        findViewById<Button>(R.id.createBtn).setOnClickListener {
            BuilderNewWorkoutActivity.show(this)
        }

        FizzupNotifications.subscribeToNotification(this, "EndOfWorkout",refreshList)

        val application = FizzupApplication.getInstance()
        val database = FizzupDatabase.getInstance().roomDatabase
        val builderDao = database.getBuilderDao()
        val repository = WorkoutBuilderRepository(builderDao)
        val factory = WorkoutBuilderViewModel.WorkoutBuilderViewModelFactory(application, repository)
        // The factory supplies the application and repository; ViewModelProvider returns the same
        // view model for this activity across configuration changes.
        model = ViewModelProvider(this, factory).get(WorkoutBuilderViewModel::class.java)

        val adapter = MyWorkoutsAdapter(this)
        val recyclerView: RecyclerView? = findViewById<RecyclerView>(R.id.myWorkoutsRecycler)
        recyclerView?.adapter = adapter
        recyclerView?.layoutManager = LinearLayoutManager(this)

        model.createWBWorkoutTypes(WBWorkoutType.getInitialTypes(this))

        model.customWorkoutList.observe(this, Observer { workoutList: List<WBWorkoutAndType>? ->
            workoutList?.let{
                // Workouts with the maximal identifier are not listed
                val filteredList = workoutList.filter { it.workout.identifier < Int.MAX_VALUE }.sortedBy { it.workout.name }
                // Example: identifiers 3 "Legs", Int.MAX_VALUE "Draft" and 5 "Abs" give [Abs,
                // Legs].
                adapter.items = filteredList
                val emptyView = findViewById<ConstraintLayout>(R.id.emptyStateLayout)
                // The empty-state layout and the list are toggled oppositely, so exactly one of
                // them is visible.
                emptyView?.visibility = if (filteredList.isEmpty()) View.VISIBLE else View.GONE
                val recyclerView: RecyclerView? = findViewById<RecyclerView>(R.id.myWorkoutsRecycler)
                recyclerView?.visibility = if (filteredList.isEmpty()) View.GONE else View.VISIBLE

            }
        })
        // Initial load; the receiver above reruns this fetch, and each result reaches the
        // observer.
        model.fetchCustomWorkouts()
    }

    override fun onDestroy() {
        // Unsubscribed before super so the receiver no longer calls into this activity's model
        // once it is destroyed.
        FizzupNotifications.unSubscribeFromNotification(this, refreshList)
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        when (id) {
            android.R.id.home -> {
                finish()
            }
            R.id.menu_action -> {
                BuilderNewWorkoutActivity.show(this)
            }
        }
        // Handled items still fall through to super, so its result is returned rather than true.
        return super.onOptionsItemSelected(item)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.builder_workout_list_menu, menu)
        actionBarMenu = menu
        // Returning true makes the inflated menu show in the action bar.
        return true
    }
}
