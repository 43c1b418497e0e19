/*
 * Turns a new reminder time from the time preference into a LocalTime and saves it on the member.
 * It then reschedules the reminder, refreshes the summary and marks 'workout_reminder_time'
 * modified.
 */
package com.torlano.fizzup.controller.settings

import androidx.preference.Preference
import com.torlano.fizzup.broadcastReceiver.PlannedWorkoutReminderReceiver
import com.torlano.fizzup.model.core.user.Member
import com.torlano.utils.DateUtils
import org.threeten.bp.LocalTime

internal class WorkoutReminderTimeChangeListener(
    private val pref: TimePreference,
    private val appMember: Member,
    private val fragment: FizzupPreferencesFragment
) : Preference.OnPreferenceChangeListener {

    override fun onPreferenceChange(preference: Preference, o: Any): Boolean {
        if (o is Long) {
            // The value is seconds since midnight, so 27000 becomes 07:30; values outside 0..86399
            // make ofSecondOfDay throw.
            val newTime = LocalTime.ofSecondOfDay(o)
            appMember.setWorkoutReminder(newTime)
            // Scheduling runs only after the member holds the new time.
            PlannedWorkoutReminderReceiver.schedule(fragment.requireContext(), appMember)
            pref.summary = DateUtils.getTimeWithAppropriateFormat(fragment.context, newTime)
            fragment.addModifiedSettingToList("workout_reminder_time")
        }
        return true
    }
}
