/*
 * Lets the user start a new custom workout by picking one of six type cards. The cards share
 * equally the screen height left after the status bar, action bar and a 48-unit title, and each
 * card creates a workout of its type when tapped. onCreate calls setItemsSize, which builds the
 * view model from the shared Room database and then sizes the cards and wires their clicks.
 * createWorkout depends on that model. On a successful insert it opens BuilderEditionActivity, and
 * when that returns RESULT_OK this screen closes as well.
 */
package com.torlano.fizzup.builder.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.TypedValue
import android.view.MenuItem

import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider

import com.torlano.fizzup.R
import com.torlano.fizzup.model.applicationState.FizzupApplication
import com.torlano.fizzup.model.builder.WBWorkout
import com.torlano.fizzup.model.builder.WBWorkoutType
import com.torlano.fizzup.model.database.FizzupDatabase
import com.torlano.fizzup.model.database.WorkoutBuilderRepository
import com.torlano.fizzup.model.database.WorkoutBuilderViewModel
import com.torlano.fizzup.utils.DisplayCalculator
import com.torlano.utils.SystemUtils
import com.torlano.utils.ViewUtils

import java.util.Date

class BuilderNewWorkoutActivity : AppCompatActivity() {
    /**
     * Stays null until setItemsSize assigns it, and createWorkout's safe call skips the insert
     * while it is null.
     */
    private var model: WorkoutBuilderViewModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_builder_new_workout)

        supportActionBar?.title = getString(R.string.wb_create_title)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.elevation = 0f
        SystemUtils.setColorOfActionBarAndStatusBar(this, R.color.Gray97)
        setItemsSize()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The Up arrow closes the screen, but the item is still passed to super and its result is
        // returned.
        if(item.itemId == android.R.id.home) finish()
        return super.onOptionsItemSelected(item)
    }

    fun setItemsSize() {
        val statusBarHeight: Int = DisplayCalculator.with(this).statusBarHeight
        val database = FizzupDatabase.getInstance().getRoomDatabase()
        val repository = WorkoutBuilderRepository(database.builderDao)
        val factory = WorkoutBuilderViewModel.WorkoutBuilderViewModelFactory(FizzupApplication.getInstance(), repository)
        this.model = ViewModelProvider(this, factory).get(WorkoutBuilderViewModel::class.java)

        var tv = TypedValue()
        // Uses the theme's action bar size converted to pixels when the attribute resolves, and
        // otherwise falls back to ViewUtils.getSizeInDp(this, 50).
        val actionBarHeight = if (this.theme.resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
            TypedValue.complexToDimensionPixelSize(tv.data, resources.displayMetrics)
        } else {
            ViewUtils.getSizeInDp(this, 50)
        }

        val cards: Array<CardView> = arrayOf<CardView>(
            this.findViewById(R.id.builderNewWorkoutStrengthCard),
            this.findViewById(R.id.builderNewWorkoutCrossCard),
            this.findViewById(R.id.builderNewWorkoutCardioCard),
            this.findViewById(R.id.builderNewWorkoutAbsCard),
            this.findViewById(R.id.builderNewWorkoutStretchCard),
            this.findViewById(R.id.builderNewWorkoutWarmupCard)
        )
        val titleHeight: Int = ViewUtils.getSizeInDp(this, 48)
        // Example: a screen height of 2000, a title of 144, an action bar of 168 and a status bar
        // of 72 leave 1616, so each card gets 1616 / 3 = 538 after integer division.
        val height: Int = SystemUtils.getScreenHeight(this) - titleHeight - actionBarHeight - statusBarHeight

        this.findViewById<CardView>(R.id.builderNewWorkoutStrengthCard).setOnClickListener { createWorkout(WBWorkoutType.Supported.strength) }
        this.findViewById<CardView>(R.id.builderNewWorkoutCrossCard).setOnClickListener { createWorkout(WBWorkoutType.Supported.cross_training) }
        this.findViewById<CardView>(R.id.builderNewWorkoutCardioCard).setOnClickListener { createWorkout(WBWorkoutType.Supported.cal_burner) }
        this.findViewById<CardView>(R.id.builderNewWorkoutAbsCard).setOnClickListener { createWorkout(WBWorkoutType.Supported.core) }
        this.findViewById<CardView>(R.id.builderNewWorkoutStretchCard).setOnClickListener { createWorkout(WBWorkoutType.Supported.relax) }
        this.findViewById<CardView>(R.id.builderNewWorkoutWarmupCard).setOnClickListener { createWorkout(WBWorkoutType.Supported.warmup) }

        // The range 0..5 matches the six entries in cards exactly, and each card gets a third of
        // the remaining height.
        for(i in 0..5) {
            val card: CardView = cards[i]
            // This cast throws if a card's layout params are not ConstraintLayout params.
            val params: ConstraintLayout.LayoutParams = card.layoutParams as ConstraintLayout.LayoutParams
            params.height = height / 3
            card.layoutParams = params
        }
    }

    private fun createWorkout(type: WBWorkoutType.Supported) {
        // The new workout is stamped with the current time and nothing else set here.
        val w = WBWorkout(type = type, date = Date())
        // The callback receives a Boolean, and BuilderEditionActivity is shown only when it is
        // true, with Int.MAX_VALUE and the workout's type.
        this.model?.addCustomWorkout(w) {
            if(it) BuilderEditionActivity.show(this@BuilderNewWorkoutActivity, Int.MAX_VALUE, w.type)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The screen closes only for the editor's request code with RESULT_OK, and any other
        // result leaves it open.
        if(requestCode == BuilderEditionActivity.requestCode && resultCode == Activity.RESULT_OK) finish()
    }

    companion object {
        fun show(context: AppCompatActivity) {
            val intent = Intent(context, BuilderNewWorkoutActivity::class.java)
            // Starts this screen for a result with request code 2350, so the caller's
            // onActivityResult can match it.
            context.startActivityForResult(intent, 2350)
        }
    }
}
