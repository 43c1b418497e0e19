/*
 * Opens a screen for a single Exercise that arrives as a serialized intent extra. It shows the
 * exercise name in a custom action bar title and its detail in an ExerciseFragment placed in the
 * content container. createIntent sets clear-top and single-top flags, so if an instance is
 * already on top, onNewIntent receives the new exercise instead of a second screen being created.
 * onCreate and onNewIntent both read the "EXERCISE" key that createIntent writes, so all three
 * must use the same key. The close button in the action bar finishes the activity.
 */
package com.torlano.workoutkit.activity

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import com.torlano.utils.CircledCross
import com.torlano.workoutkit.models.Exercise
import core.R
import com.torlano.fizzup.databinding.ActivityExerciseDetailBinding
import detail.ExerciseFragment
import java.io.Serializable
import com.torlano.utils.ViewUtils

class ExerciseDetailActivity : AppCompatActivity() {
    companion object {
        fun createIntent(activity: Activity, exercise: Exercise): Intent {
            val intent = Intent(activity, ExerciseDetailActivity::class.java)
            // The cast selects the Serializable overload of putExtra, so Exercise has to implement
            // Serializable or this line throws ClassCastException.
            intent.putExtra("EXERCISE", exercise as Serializable)
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            return intent
        }

        private fun closeActivity(activity: ExerciseDetailActivity, view: View) {
            activity.finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportActionBar?.J()
        supportActionBar?.x(ActionBar.DISPLAY_SHOW_CUSTOM)
        supportActionBar?.u(R.layout.action_bar_exercise_detail)

        ViewUtils.setupWindow(window)

        // lock portrait orientation unless landscape is allowed
        if (!resources.getBoolean(R.bool.allow_landscape)) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }

        // set up contents
        val binding = ActivityExerciseDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The safe cast yields null when extras are missing or hold another type; then neither the
        // title nor the fragment is set up, but the close button below is still wired.
        val exercise = intent?.extras?.getSerializable("EXERCISE") as? Exercise
        exercise?.let {
            val titleView = supportActionBar?.customView?.findViewById<TextView>(R.id.title)
            titleView?.text = exercise.name

            supportFragmentManager.beginTransaction().let {
                it.r(R.id.content, ExerciseFragment.newInstance(exercise))
                it.i()
            }
        }

        // The button is looked up inside the action bar's custom view, so without an action bar or
        // custom view no listener is attached.
        val btn = supportActionBar?.customView?.findViewById<CircledCross>(R.id.close_button)
        btn?.setOnClickListener { closeActivity(this, it) }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // The reused screen shows the exercise of the new intent.
        setIntent(intent)
        // Unlike onCreate, the incoming intent here is non-null, so only the extras need a null
        // check.
        val exercise = intent.extras?.getSerializable("EXERCISE") as? Exercise
        exercise?.let {
            supportActionBar?.customView?.findViewById<TextView>(R.id.title)?.text = exercise.name

            supportFragmentManager.beginTransaction().let {
                it.r(R.id.content, ExerciseFragment.newInstance(exercise))
                it.i()
            }
        }
    }
}
