/*
 * Runs a two-step scheduling screen. The first step offers three buttons that each store a day
 * offset of 0, 1 or 2 and advance. The second step shows a time picker with a confirm button. Each
 * step is a list of Button and Picker items that goNext swaps into the adapter, while stepIndex
 * tracks the position. Moving past the last step sends the stored offset and the picker's time to
 * APIMember.scheduleNextWorkout. Success refreshes the dashboard and finishes, failure is logged
 * and shown in a dialog that finishes on OK, and Back closes the screen only when the launching
 * intent marked it cancelable.
 */
package com.torlano.fizzup.controller.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.torlano.fizzup.R
import com.torlano.fizzup.controller.itemdecoration.GridSpacingItemDecoration
import com.torlano.fizzup.model.apiweb.calls.APIMember
import com.torlano.fizzup.model.apiweb.errorManagement.FizzupErrorManager
import com.torlano.fizzup.model.applicationState.FizzupApplication
import com.torlano.fizzup.model.notifications.FizzupNotifications
import com.torlano.utils.errorManagement.Error
import com.torlano.utils.errorManagement.Logger

class TimePickerActivity : FizzupActivity() {
    companion object {
        /**
         * This path never sets EXTRA_CANCELABLE, and getBooleanExtra defaults to false, so Back is
         * ignored for pickers opened this way.
         */
        fun show(activity: Activity) = activity.startActivityForResult(Intent(activity, TimePickerActivity::class.java), 2344)

        /**
         * The result reaches the caller's launcher; a cancelable picker may be left with Back.
         */
        fun start(activity: Activity, cancelable: Boolean, launcher: ActivityResultLauncher<Intent>) =
            launcher.launch(Intent(activity, TimePickerActivity::class.java).putExtra(EXTRA_CANCELABLE, cancelable))

        private const val EXTRA_CANCELABLE = "TimePickerActivity.EXTRA_CANCELABLE"
    }


    /**
     * Day offset chosen in the first step; it stays -1 until one of the three buttons is tapped.
     */
    private var nextWorkoutNbDaysPlanned = -1

    private var adapter: TimePickerAdapter? = null
    /**
     * The listeners read stepIndex when tapped, not when created, so each button advances from
     * whichever step is current. Index 0 holds the day choices, and index 1 holds the picker and
     * the confirm button.
     */
    val steps: List<List<Any>> = run {
        val items0 : List<Any> = listOf(
            Button(FizzupApplication.getInstance().getString(R.string.timepicker_button_choice1)) {
                nextWorkoutNbDaysPlanned = 0
                goNext(stepIndex + 1)
            },
            Button(FizzupApplication.getInstance().getString(R.string.timepicker_button_choice2)) {
                nextWorkoutNbDaysPlanned = 1
                goNext(stepIndex + 1)
            },
            Button(FizzupApplication.getInstance().getString(R.string.timepicker_button_choice3)) {
                nextWorkoutNbDaysPlanned = 2
                goNext(stepIndex + 1)
            }
        )

        val items1 : List<Any> = listOf(
            Picker(),
            Button(FizzupApplication.getInstance().getString(R.string.dashboard_timepicker_button)) { goNext(stepIndex + 1) }
        )
        listOf(items0, items1)
    }

    /**
     * Index into steps of the list the adapter is showing. onCreate starts from it, and goNext
     * sets it to the requested index.
     */
    private var stepIndex = 0


    /**
     * The dialog cannot be cancelled, so OK is the only way out, and it finishes the activity. The
     * message embeds the text FizzupErrorManager derives from the wrapped error.
     */
    private fun displayErrorMessage(error: Error) {
        val alert = AlertDialog.Builder(this)
            .setTitle(R.string.common_error)
            .setMessage(getString(R.string.timepicker_error_message, error.underlyingError.let {FizzupErrorManager.errorMessageForError(it) } ))
            .setPositiveButton(R.string.common_ok) { _, _ -> this@TimePickerActivity.finish() }
            .setCancelable(false)
            .create()
        alert.show()
    }

    private fun goNext(index: Int) {
        //Goes to the next step, or schedules the next workout after the last one.
        if (index <= steps.lastIndex)
            // Assigning a new list makes the adapter rebind. For example, tapping a day button on
            // step 0 calls goNext(1), which shows the picker and the confirm button.
            adapter?.items = steps[index]
        else if (stepIndex <= steps.lastIndex) {
            //Send the chosen schedule to the server
            scheduleNextWorkout()
        }
        // This is updated even past the last step, so a second tap on the final button finds
        // stepIndex past the last step and sends nothing.
        stepIndex = index
    }

    private fun scheduleNextWorkout() {
        // Reads the time from the Picker item in the list on screen, which the adapter fills on
        // bind and on every change. It is null if that list has no Picker.
        val  time = (adapter?.items?.firstOrNull { it is TimePickerActivity.Picker } as? Picker)?.value

        APIMember.scheduleNextWorkout( nextWorkoutNbDaysPlanned, time )
            .done {
                // Refresh the dashboard (because we just scheduled a workout)
                FizzupNotifications.refreshSmartDashboard()

                this@TimePickerActivity.finish()
            }.fail { error ->
                val e = Error( Error.Type.FizzupCoachingProgramsErrorFailedToSaveTimePickerPrefs, error)
                Logger.INSTANCE.reportError(e)
                displayErrorMessage(e)
            }
    }

    data class Button(val label: String, val listener: View.OnClickListener)
    class Picker {
        var value : String = ""
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_time_picker)
        supportActionBar?.setDisplayShowTitleEnabled(false)

        // A one-column grid with spacing stacks the buttons and the picker vertically.
        findViewById<RecyclerView>(R.id.pickerRecycler)?.layoutManager = GridLayoutManager(this, 1)
        findViewById<RecyclerView>(R.id.pickerRecycler)?.addItemDecoration(GridSpacingItemDecoration(1, resources.getDimensionPixelSize(R.dimen.side_margin_small)))

        // On a fresh instance stepIndex is 0, so the day choices appear first.
        adapter = TimePickerAdapter(steps[stepIndex])
        findViewById<RecyclerView>(R.id.pickerRecycler)?.adapter = adapter

    }

    override fun onBackPressed() {
        // Don't allow users to dismiss the Picker activity without selecting a time!
        if (intent.getBooleanExtra(EXTRA_CANCELABLE, false)) finish()
    }
}
