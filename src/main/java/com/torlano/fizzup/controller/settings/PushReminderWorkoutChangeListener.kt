/*
 * Handles the workout reminder switch: a Boolean value is set on the member, reminders are
 * rescheduled from that member, and the change is recorded on the fragment.
 */
package com.torlano.fizzup.controller.settings

import androidx.preference.Preference
import com.torlano.fizzup.broadcastReceiver.PlannedWorkoutReminderReceiver
import com.torlano.fizzup.model.core.user.Member

internal class PushReminderWorkoutChangeListener(
        private val appMember: Member,
        private val fragment: FizzupPreferencesFragment
) : Preference.OnPreferenceChangeListener {
    override fun onPreferenceChange(preference: Preference, o: Any): Boolean {
        // Only Boolean values update the reminder and mark "reminder_push" as changed.
        if (o is Boolean) {
            appMember.setReminderPushWorkout(o)
            // Runs after the setter so the schedule sees the new value; requireContext throws if
            // the fragment is detached.
            PlannedWorkoutReminderReceiver.schedule(fragment.requireContext(), appMember)
            fragment.addModifiedSettingToList("reminder_push")
        }
        return true
    }
}
