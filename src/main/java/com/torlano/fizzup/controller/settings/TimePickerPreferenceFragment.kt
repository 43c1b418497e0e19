/*
 * Shows a time picker dialog for a preference, fills it with the current member's workout reminder
 * time, and on a positive close writes the chosen time back to the member and to the
 * TimePreference. onBindDialogView binds and fills the picker, and onDialogClosed reads it back,
 * so binding must happen before closing for anything to be saved. Both methods branch on SDK level
 * M: from M on the picker's hour and minute properties are used, and below it currentHour and
 * currentMinute. newInstance stores the preference key in the arguments under "key".
 */
package com.torlano.fizzup.controller.settings

import android.os.Build
import android.os.Bundle
import android.text.format.DateFormat
import android.view.View
import android.widget.TimePicker

import com.torlano.fizzup.model.applicationState.ApplicationState

import org.threeten.bp.LocalTime

class TimePickerPreferenceFragment : SafePreferenceDialogFragmentCompat() {
    private var mTimePicker: TimePicker? = null

    override fun onBindDialogView(v: View) {
        super.onBindDialogView(v)
        mTimePicker = v as TimePicker? ?: throw IllegalStateException("Dialog view must contain a TimePicker with id 'edit'")

        val applicationState = ApplicationState.sharedInstance()

        val appMember = applicationState.appMember
        val time = appMember?.getWorkoutReminderAsLocalTime()

        mTimePicker?.run {
            // Follows the device's 12 or 24 hour setting, so the dialog matches the system clock
            // format.
            setIs24HourView(DateFormat.is24HourFormat(this@TimePickerPreferenceFragment.context))
            // With no member or no saved reminder, the picker keeps the time it starts with.
            time?.let {
                val hours = it.hour
                val minutes = it.minute
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    mTimePicker!!.hour = it.hour
                    mTimePicker!!.minute = it.minute
                } else {
                    mTimePicker!!.currentHour = hours
                    mTimePicker!!.currentMinute = minutes
                }
            }
        }
    }

    override fun onDialogClosed(positiveResult: Boolean) {
        if (positiveResult) {
            val hours: Int
            val minutes: Int
            if (mTimePicker != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    hours = mTimePicker!!.hour
                    minutes = mTimePicker!!.minute
                } else {
                    hours = mTimePicker!!.currentHour
                    minutes = mTimePicker!!.currentMinute
                }
            } else {
                // Without a bound picker nothing is saved.
                return
            }
            // The picker gives an hour of 0 to 23 and a minute of 0 to 59, which are the ranges
            // LocalTime.of accepts.
            val time = LocalTime.of(hours, minutes)

            val applicationState = ApplicationState.sharedInstance()
            // The member's reminder is updated before the change listener runs, so it is saved
            // even if the listener rejects the change.
            applicationState.getAppMember()?.setWorkoutReminder(time)

            val preference = preference
            if (preference is TimePreference) {
                // The time is passed as seconds of day and stored only if the listener accepts it;
                // for example 07:30 gives 7 × 3600 + 30 × 60 = 27000.
                if (preference.callChangeListener(time.toSecondOfDay().toLong())) {
                    preference.time = time.toSecondOfDay()
                }
            }
        }
    }

    companion object {

        private val ARG_NAME = "key"

        fun newInstance(key: String): TimePickerPreferenceFragment {
            val fragment = TimePickerPreferenceFragment()
            val bundle = Bundle()
            bundle.putSerializable(ARG_NAME, key)
            fragment.arguments = bundle
            return fragment
        }
    }
}
