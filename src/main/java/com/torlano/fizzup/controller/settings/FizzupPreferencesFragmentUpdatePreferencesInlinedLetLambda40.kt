package com.torlano.fizzup.controller.settings

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.preference.Preference
import com.torlano.fizzup.R
import com.torlano.fizzup.broadcastReceiver.PlannedWorkoutReminderReceiver
import com.torlano.fizzup.model.core.user.Member
import com.torlano.utils.DateUtils
import org.threeten.bp.LocalTime
import java.util.Calendar

internal class FizzupPreferencesFragmentUpdatePreferencesInlinedLetLambda40(
    private val pref: TimePreference,
    private val appMember: Member,
    private val fragment: FizzupPreferencesFragment
) : Preference.OnPreferenceChangeListener {

    /**
     * The value is read as seconds since midnight, so it must be 0 to 86399; for example 27000
     * becomes 07:30.
     */
    override fun onPreferenceChange(preference: Preference, o: Any): Boolean {
        if (o is Long) {
            val newTime = LocalTime.ofSecondOfDay(o)
            appMember.setWorkoutReminder(newTime)
            // The reminder notification: PlannedWorkoutReminderReceiver, daily from the next such time
            val ctx = fragment.requireContext()
            val reminder = Intent(ctx, PlannedWorkoutReminderReceiver::class.java)
                .putExtra("EXTRA_WORKOUT_PLANNED_NOTIFICATION_TITLE", ctx.getString(R.string.reminder))
                .putExtra("EXTRA_WORKOUT_PLANNED_NOTIFICATION_CONTENT", ctx.getString(R.string.p12_reminder_notification_content))
            val at = Calendar.getInstance().apply { set(Calendar.HOUR_OF_DAY, newTime.hour); set(Calendar.MINUTE, newTime.minute); set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0) }
            if (at.timeInMillis <= System.currentTimeMillis()) at.add(Calendar.DAY_OF_MONTH, 1)
            (ctx.getSystemService(Context.ALARM_SERVICE) as AlarmManager).setInexactRepeating(AlarmManager.RTC_WAKEUP, at.timeInMillis, AlarmManager.INTERVAL_DAY,
                PendingIntent.getBroadcast(ctx, 24, reminder, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE))
            // The summary is refreshed here because the member change alone would leave the
            // displayed time stale.
            pref.summary = DateUtils.getTimeWithAppropriateFormat(fragment.context, newTime)
            fragment.addModifiedSettingToList("workout_reminder_time")
        }
        return true
    }
}
