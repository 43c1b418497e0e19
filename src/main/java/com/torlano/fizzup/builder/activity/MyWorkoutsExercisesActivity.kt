/*
 * Shows the exercises of one member custom workout and lets the member start or edit it. onCreate
 * reads the workout id from the intent and builds a WorkoutBuilderViewModel over a repository made
 * from the shared database's builder and session DAOs. updateWorkout observes the custom session
 * and fills the header, the title and the exercise list. Tapping the button puts it in a loading
 * state and asks the model to fetch the workout. One of three observers then clears the loading
 * state and shows a premium dialog, shows an error, or launches the session. The edit menu opens
 * BuilderEditionActivity for a result; an OK result reloads the workout and a cancelled one closes
 * this screen.
 */
package com.torlano.fizzup.builder.activity

import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager

import com.torlano.fizzup.R
import com.torlano.fizzup.controller.activity.FizzupActivity
import com.torlano.fizzup.controller.checkouts.CheckoutFizzupProActivity
import com.torlano.fizzup.model.analytics.FizzupKissMetrics
import com.torlano.fizzup.model.applicationState.FizzupApplication
import com.torlano.fizzup.model.builder.ExerciseRow
import com.torlano.fizzup.model.builder.MyWorkoutsExercisesAdapter
import com.torlano.fizzup.model.builder.WBWorkoutAndWorkoutExercises
import com.torlano.fizzup.model.core.trainingInstances.MemberSessionSequential
import com.torlano.fizzup.model.database.FizzupDatabase
import com.torlano.fizzup.model.database.WorkoutBuilderRepository
import com.torlano.fizzup.model.database.WorkoutBuilderViewModel
import com.torlano.fizzup.utils.Workout.WorkoutUtils
import com.torlano.utils.DateUtils
import com.torlano.fizzup.utils.ResourcesResolver

import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.torlano.workoutkit.utils.LoadingButton

class MyWorkoutsExercisesActivity : FizzupActivity() {

    /**
     * Falls back to 0 when the extra is absent; the same id is sent to every model query and to
     * the edit screen.
     */
    private var memberCustomWorkoutId = 0
    /**
     * Assigned once in onCreate through ViewModelProvider, so the same instance is returned again
     * after a configuration change.
     */
    private var model: WorkoutBuilderViewModel? = null
    private lateinit var adapter: MyWorkoutsExercisesAdapter

    // Views of activity_my_workouts_exercises
    private val myWorkoutsExercisesRecycler get() = findViewById<RecyclerView>(R.id.myWorkoutsExercisesRecycler)
    /**
     * Like the other view getters, this runs findViewById on every access, so it only works after
     * setContentView has run in onCreate.
     */
    private val myWorkoutsExercisesButton get() = findViewById<LoadingButton>(R.id.myWorkoutsExercisesButton)
    private val myWorkoutsExercisesTypeLabel get() = findViewById<TextView>(R.id.myWorkoutsExercisesTypeLabel)
    private val myWorkoutsExercisesTypeIcon get() = findViewById<ImageView>(R.id.myWorkoutsExercisesTypeIcon)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_workouts_exercises)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.elevation = 0f

        memberCustomWorkoutId = intent.getIntExtra(MEMBER_CUSTOM_WORKOUT_ID, 0)

        // The factory receives the application instance and a new repository; ViewModelProvider
        // only uses it when no WorkoutBuilderViewModel exists yet for this activity.
        model = ViewModelProvider(this, WorkoutBuilderViewModel.WorkoutBuilderViewModelFactory(
            FizzupApplication.getInstance() as Application,
            WorkoutBuilderRepository(FizzupDatabase.getInstance().roomDatabase.builderDao, FizzupDatabase.getInstance().roomDatabase.sessionDao)
        )).get(WorkoutBuilderViewModel::class.java)

        adapter = MyWorkoutsExercisesAdapter(this)
        myWorkoutsExercisesRecycler.layoutManager = LinearLayoutManager(this)
        myWorkoutsExercisesRecycler.adapter = adapter
        myWorkoutsExercisesRecycler.visibility = View.VISIBLE

        // The emitted Boolean is ignored: every emission shows this dialog. Because the dialog
        // cannot be cancelled, its single button, which opens checkout with the custom workouts
        // source, is the way out.
        model?.displayPremiumPopUp?.observe(this, object : Observer<Boolean?> {

            override fun onChanged(b: Boolean?) {
                myWorkoutsExercisesButton.setLoading(false)
                val alert = AlertDialog.Builder(this@MyWorkoutsExercisesActivity)
                alert.setTitle(R.string.wb_workout_cant_train_alert_title)
                alert.setMessage(R.string.wb_workout_cant_train_alert_message)
                alert.setPositiveButton(R.string.wb_workout_cant_train_alert_button) { _, _ ->
                    CheckoutFizzupProActivity.show(this@MyWorkoutsExercisesActivity, FizzupKissMetrics.FIZKMSource.FIZKMCustomWorkouts, null)
                }
                alert.setCancelable(false)
                alert.show()
            }
        })

        // The emitted string becomes the dialog message, and the OK button only dismisses the
        // dialog.
        model?.errorToDisplay?.observe(this, object : Observer<String?> {

            override fun onChanged(s: String?) {
                myWorkoutsExercisesButton.setLoading(false)
                val alert = AlertDialog.Builder(this@MyWorkoutsExercisesActivity)
                alert.setTitle(R.string.common_error)
                alert.setMessage(s)
                alert.setPositiveButton(R.string.common_ok) { _, _ ->
                }
                alert.show()
            }
        })

        model?.workoutToLaunch?.observe(this, object : Observer<MemberSessionSequential?> {

            override fun onChanged(memberSessionSequential: MemberSessionSequential?) {
                myWorkoutsExercisesButton.setLoading(false)
                // The duration is multiplied by 1000 before being passed to a millisecond
                // formatter, so it is handled as seconds: 1800 becomes 1,800,000 ms.
                val duration: String = DateUtils.getTimerFromMillisHour(application.applicationContext, memberSessionSequential!!.duration.toLong()*1000, false)
                WorkoutUtils.launchMemberSession(this@MyWorkoutsExercisesActivity, memberSessionSequential, true, duration)
            }
        })

        // Runs after the adapter is attached because its observer writes adapter.items, and the
        // lateinit adapter must already be set.
        updateWorkout()

        myWorkoutsExercisesButton.isEnabled = true

        myWorkoutsExercisesButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // The loading state stays on until one of the three observers above receives a
                // value.
                myWorkoutsExercisesButton.setLoading(true)
                model?.fetchCustomWorkout(memberCustomWorkoutId)
            }
        })
    }

    /**
     * Both branches fall through to super, so the method returns whatever the base class returns
     * for these items.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
        }

        if (item.itemId == R.id.action_edit) {
            val intent = Intent(this, BuilderEditionActivity::class.java)
            intent.putExtra(MEMBER_CUSTOM_WORKOUT_ID, memberCustomWorkoutId)
            startActivityForResult(intent, BuilderEditionActivity.requestCode)
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * A cancelled edit also closes this screen and a successful edit reloads it. A result for
     * request code 2351 with RESULT_OK finishes this screen as well.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == BuilderEditionActivity.requestCode) {
            if (resultCode == RESULT_CANCELED) {
                finish()
            } else if (resultCode == RESULT_OK) {
                updateWorkout()
            }
        } else if (requestCode == 2351 && resultCode == RESULT_OK) {
            finish()
        }
    }

    /**
     * Each call attaches a new observer, bound to this activity's lifecycle, to the LiveData
     * returned by getCustomSession.
     */
    fun updateWorkout() {
        model?.getCustomSession(memberCustomWorkoutId)?.observe(this, object : Observer<WBWorkoutAndWorkoutExercises?>{

            override fun onChanged(workoutAndWorkoutExercises: WBWorkoutAndWorkoutExercises?) {

                workoutAndWorkoutExercises?.workout?.let { workout ->
                    myWorkoutsExercisesTypeLabel.text = model?.getSessionTypeLabel(workout.type) + model?.getSessionDurationLabel(workout.duration)
                    model?.getTypeIcon(workout.type)?.let {
                        myWorkoutsExercisesTypeIcon.setImageResource(it)
                    }
                    // The grey tint is applied after the image is set, so whichever icon the model
                    // returns is recolored.
                    ResourcesResolver.sharedInstance().colorizeColoredIconWithColor(myWorkoutsExercisesTypeIcon, ContextCompat.getColor(this@MyWorkoutsExercisesActivity, R.color.grey))
                }

                workoutAndWorkoutExercises?.workoutExercises?.let { workoutExercises ->
                    adapter.items = workoutExercises.sortedBy { it.workoutExercise.position }.map { ExerciseRow(it) }.toMutableList()
                    // A full refresh is used because the list is swapped out rather than edited
                    // item by item.
                    adapter.notifyDataSetChanged()
                }

                // The title becomes null when the session or its workout is missing.
                supportActionBar?.title = workoutAndWorkoutExercises?.workout?.name
            }
        })
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.builder_workouts_menu, menu)
        return true
    }

    companion object {

        /**
         * This key is shared by show, onCreate and the edit intent, so all three read and write
         * the same extra.
         */
        const val MEMBER_CUSTOM_WORKOUT_ID = "MyWorkoutsExercisesActivity.MEMBER_CUSTOM_WORKOUT_ID"

        fun show(context: Context, memberCustomWorkoutId: Int) {
            val intent = Intent(context, MyWorkoutsExercisesActivity::class.java)
            intent.putExtra(MEMBER_CUSTOM_WORKOUT_ID, memberCustomWorkoutId)
            context.startActivity(intent)
        }
    }
}
