/*
 * Schedules and shows the daily planned-workout reminder notification. schedule builds a broadcast
 * PendingIntent carrying the notification title and text, then either cancels it or sets an
 * inexact daily alarm at the member's reminder time. When the alarm fires, onReceive reads those
 * extras back and posts a notification that opens GuideTour. Because setting and cancelling go
 * through the same PendingIntent identity, calling schedule again replaces or clears the earlier
 * alarm.
 */
package com.torlano.fizzup.broadcastReceiver

import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import androidx.core.app.NotificationCompat
import com.torlano.fizzup.R
import com.torlano.fizzup.controller.activity.GuideTour
import com.torlano.fizzup.model.core.user.Member
import java.util.Calendar
import java.util.Date

class PlannedWorkoutReminderReceiver : BroadcastReceiver() {

    companion object {
        /** Sets this reminder daily at the member's reminder time while his workout reminders switch is on, else cancels it. */
        @JvmStatic
        fun schedule(context: Context, member: Member) {
            // The strings are resolved at scheduling time and travel as extras to onReceive.
            val reminder = Intent(context, PlannedWorkoutReminderReceiver::class.java)
                .putExtra("EXTRA_WORKOUT_PLANNED_NOTIFICATION_TITLE", context.getString(R.string.reminder))
                .putExtra("EXTRA_WORKOUT_PLANNED_NOTIFICATION_CONTENT", context.getString(R.string.reminder_notification_content))
            // Request code 24 together with this receiver class identifies one PendingIntent, so
            // cancel matches an alarm set earlier. FLAG_UPDATE_CURRENT refreshes its extras.
            val operation = PendingIntent.getBroadcast(context, 24, reminder, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
            val alarms = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            val time = member.workoutReminderAsLocalTime
            // The alarm is cancelled when the switch is off or no reminder time is set.
            if (!member.isReminderPushWorkout || time == null) return alarms.cancel(operation)
            // From the next such time
            val at = Calendar.getInstance().apply { set(Calendar.HOUR_OF_DAY, time.hour); set(Calendar.MINUTE, time.minute); set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0) }
            // A time already reached today moves to tomorrow; for a 07:30 reminder scheduled at
            // 09:00, the first alarm is tomorrow at 07:30.
            if (at.timeInMillis <= System.currentTimeMillis()) at.add(Calendar.DAY_OF_MONTH, 1)
            // Inexact repeating lets the system shift delivery. RTC_WAKEUP uses wall-clock time
            // and wakes the device.
            alarms.setInexactRepeating(AlarmManager.RTC_WAKEUP, at.timeInMillis, AlarmManager.INTERVAL_DAY, operation)
        }
    }

    override fun onReceive(context: Context, intent: Intent) {

        // trigger_id 24 is handed to GuideTour when the notification is tapped.
        val goTourActivité = Intent(context, GuideTour::class.java)
        goTourActivité.putExtra("trigger_id", 24)

        val contentIntent = PendingIntent.getActivity(context, 1,
                goTourActivité, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)

        val fizzupLogo = BitmapFactory.decodeResource(context.resources,
                R.drawable.pw_welcome_mobile)

        // If the service is unavailable, nothing is posted.
        val mNotifyManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?
        val contentTitle = intent.getStringExtra("EXTRA_WORKOUT_PLANNED_NOTIFICATION_TITLE")
        val contentText = intent.getStringExtra("EXTRA_WORKOUT_PLANNED_NOTIFICATION_CONTENT")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // API 26+ needs a channel; creating one with an existing id on a later delivery keeps
            // that channel.
            val channel =
                    NotificationChannel("a", "FizzupNotification", NotificationManager.IMPORTANCE_HIGH)
            mNotifyManager?.createNotificationChannel(channel)

            val mBuilder = Notification.Builder(context, channel.id)
            // bigLargeIcon(null) hides the large icon while the notification is expanded, so the
            // logo appears only as the big picture.
            mBuilder.setAutoCancel(true)
                    .setWhen(Date().time)
                    .setShowWhen(true)
                    .setSmallIcon(R.drawable.carre_notification)
                    .setLargeIcon(fizzupLogo)
                    .setTicker(context.resources.getString(R.string.common_fizzup_name))
                    .setContentTitle(contentTitle)
                    .setStyle(Notification.BigPictureStyle().bigPicture(fizzupLogo).bigLargeIcon(null as Bitmap?))
                    .setContentText(contentText)
                    .setContentIntent(contentIntent)
            // Fixed id 1 makes a new reminder replace the previous one instead of stacking.
            mNotifyManager?.notify(1, mBuilder.build())
        } else {
            // Pre-O systems ignore the channel id.
            val mBuilder = NotificationCompat.Builder(context, "a")
            // The second setDefaults overrides the first, leaving only sound and lights.
            mBuilder.setAutoCancel(true)
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setWhen(Date().time)
                    .setShowWhen(true)
                    .setSmallIcon(R.drawable.carre_notification)
                    .setTicker(context.resources.getString(R.string.common_fizzup_name))
                    .setContentTitle(contentTitle)
                    .setContentText(contentText)
                    .setDefaults(Notification.DEFAULT_SOUND or Notification.DEFAULT_LIGHTS)
                    .setContentIntent(contentIntent)
            mNotifyManager?.notify(1, mBuilder.build())
        }

    }
}
