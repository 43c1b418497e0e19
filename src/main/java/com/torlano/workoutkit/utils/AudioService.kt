/*
 * Runs as a started, unbound service driven by the intent's action. A "start" intent puts the
 * service in the foreground with a low-importance notification built from the intent's title, text
 * and icon extras, then creates the voice and music players if they do not exist yet. A "stop"
 * intent, or destruction, releases both players and clears the fields, so a later start builds new
 * ones.
 */
package com.torlano.workoutkit.utils

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationCompat
import com.torlano.workoutkit.GoFragment

/**
 * Foreground service that keeps the workout's voice (AudioPlayer) and music (MusicPlayer) playing
 * while the player screen is in the background. GoFragment sends it "start" and "stop".
 */
class AudioService : Service() {

    private var audioPlayer: AudioPlayer? = null
    private var musicPlayer: MusicPlayer? = null

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        when (intent?.action) {
            "start" -> {
                // Runs on every start, even when the players already exist, so a repeated start
                // posts the notification again with that intent's extras.
                startForeground(NOTIFICATION_ID, buildNotification(intent))
                // Only audioPlayer is checked, and both players are created together. A second
                // start keeps the existing players and ignores its force-speech flag.
                if (audioPlayer == null) {
                    audioPlayer = AudioPlayer(this, intent.getBooleanExtra(GoFragment.ARG_FORCE_SPEECH_SYNTHESIS, false))
                    musicPlayer = MusicPlayer(this)
                }
            }
            "stop" -> {
                release()
                stopForeground(true)
                stopSelf()
            }
        }
        // An intent with a null or unknown action does nothing. With START_NOT_STICKY, the system
        // does not recreate a killed service just to pass it a null intent.
        return START_NOT_STICKY
    }

    override fun onDestroy() {
        // Calling release after a stop is harmless because release nulls both fields, so the
        // second call finds nothing to release.
        release()
        super.onDestroy()
    }

    private fun release() {
        audioPlayer?.release()
        musicPlayer?.release()
        audioPlayer = null
        musicPlayer = null
    }

    private fun buildNotification(intent: Intent): android.app.Notification {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val manager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // The channel name is the notification title, or an empty string when the title is
            // missing; creating a channel with an existing id does not add a second one.
            manager.createNotificationChannel(NotificationChannel(AudioPlayer.CHANNEL_ID, intent.getStringExtra(GoFragment.ARG_NOTIF_TITLE) ?: "", NotificationManager.IMPORTANCE_LOW))
        }
        // An icon extra of 0, which is also the value when the extra is absent, falls back to the
        // system play icon.
        val icon = intent.getIntExtra(GoFragment.ARG_NOTIF_ICON, 0)
        return NotificationCompat.Builder(this, AudioPlayer.CHANNEL_ID)
            .setSmallIcon(if (icon != 0) icon else android.R.drawable.ic_media_play)
            .setContentTitle(intent.getStringExtra(GoFragment.ARG_NOTIF_TITLE))
            .setContentText(intent.getStringExtra(GoFragment.ARG_NOTIF_CONTENT_TEXT))
            .setOngoing(true)
            .build()
    }

    companion object {
        const val NOTIFICATION_ID = 4242
    }
}
