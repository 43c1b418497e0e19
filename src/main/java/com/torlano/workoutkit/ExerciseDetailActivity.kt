/*
 * Shows one exercise full screen with a custom action bar and a close button, placing the
 * exercise's detail fragment in the container. The exercise travels as a serialized intent extra
 * written by newInstance; onCreate and onNewIntent both read it, set the title and replace the
 * fragment, so a relaunch onto an existing instance swaps the content in place.
 */
package com.torlano.workoutkit

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.widget.TextView

import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity

import com.torlano.utils.CircledCross
import com.torlano.utils.SystemUtils
import com.torlano.workoutkit.models.Exercise

class ExerciseDetailActivity : AppCompatActivity() {

    companion object {

        const val EXERCISE = "EXERCISE"

        @JvmStatic
        fun newInstance(activity: Activity, exercise: Exercise): Intent {
            val intent = Intent(activity, ExerciseDetailActivity::class.java)
            intent.putExtra(EXERCISE, exercise)
            // CLEAR_TOP with SINGLE_TOP sends a launch onto a running instance through onNewIntent
            // rather than creating a second copy.
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            return intent
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportActionBar?.show()
        supportActionBar?.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM)
        supportActionBar?.setCustomView(R.layout.action_bar_exercise_detail_activity)

        SystemUtils.setStatusBarTransparency(window)

        // Phones are locked to portrait; tablets keep whatever orientation the device has.
        if (!resources.getBoolean(R.bool.isTablet)) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        setContentView(R.layout.activity_exercise_detail)
        // A missing or wrongly typed extra yields null, leaving the screen without title or
        // fragment and only the close button working.
        val exercise = intent?.extras?.getSerializable(EXERCISE) as? Exercise
        if (exercise != null) {
            findViewById<TextView>(R.id.textTitle)?.text = exercise.name
            supportFragmentManager.beginTransaction()
                .replace(R.id.container, ExerciseDetailFragment.newInstance(exercise))
                .commit()
        }
        findViewById<CircledCross>(R.id.buttonClose)?.setOnClickListener { finish() }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // The reused screen shows the exercise of the new intent.
        setIntent(intent)
        val exercise = intent.extras?.getSerializable(EXERCISE) as? Exercise
        if (exercise != null) {
            findViewById<TextView>(R.id.textTitle)?.text = exercise.name
            supportFragmentManager.beginTransaction()
                .replace(R.id.container, ExerciseDetailFragment.newInstance(exercise))
                .commit()
        }
    }
}
