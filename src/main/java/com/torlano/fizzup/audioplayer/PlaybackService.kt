/*
 * Runs audio playback as a media session service: onCreate builds an ExoPlayer, wraps it in a
 * MediaSession handed to every connecting controller, and installs a custom notification provider.
 * Each time media3 asks that provider for a notification, it makes sure the low-importance channel
 * exists on Android O and later, then builds a media-style notification with seek back, play/pause
 * and seek forward actions and puts the service in the foreground with it. onDestroy releases the
 * player, then the session, and clears the field.
 */
package com.torlano.fizzup.audioplayer

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import android.os.Bundle
import androidx.core.app.NotificationCompat
import androidx.core.graphics.drawable.IconCompat
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.session.CommandButton
import androidx.media3.session.MediaNotification
import androidx.media3.session.MediaSession
import androidx.media3.session.MediaSessionService
import androidx.media3.session.MediaStyleNotificationHelper
import com.torlano.fizzup.R
import com.google.common.collect.ImmutableList
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory

class PlaybackService() : MediaSessionService() {
    /**
     * Null before onCreate and after onDestroy, so onGetSession returns null then.
     */
    private var mediaSession: MediaSession? = null
    /**
     * Serves as both the channel id created in the provider and the builder's channel, so the two
     * must match.
     */
    private val channelId = "Audio Workout Channel"
    /**
     * The same id goes to startForeground and to the returned MediaNotification, so both refer to
     * one notification.
     */
    private val notificationId = 26

    private fun buildMediaNotification(
        mediaSession: MediaSession,
        actionFactory: MediaNotification.ActionFactory
    ): MediaNotification {
        // Define actions for controlling the playback
        val seekBackButton = actionFactory.createMediaAction(
            mediaSession,
            IconCompat.createWithResource(applicationContext, android.R.drawable.ic_media_rew),
            "Seek back",
            Player.COMMAND_SEEK_BACK
        )
        // The icon is picked from playWhenReady when the notification is built; it changes only
        // when the provider is asked again.
        val playPauseButton = actionFactory.createMediaAction(
            mediaSession,
            if (mediaSession.player.playWhenReady) {
                IconCompat.createWithResource(applicationContext, android.R.drawable.ic_media_pause)
            } else {
                IconCompat.createWithResource(applicationContext, android.R.drawable.ic_media_play)
            },
            "Play/Pause",
            Player.COMMAND_PLAY_PAUSE
        )
        val seekForwardButton = actionFactory.createMediaAction(
            mediaSession,
            IconCompat.createWithResource(applicationContext, android.R.drawable.ic_media_ff),
            "Seek forward",
            Player.COMMAND_SEEK_FORWARD
        )

        // Build the notification style
        val notificationStyle = MediaStyleNotificationHelper.MediaStyle(mediaSession)
            .setShowCancelButton(false)
            .setShowActionsInCompactView(0, 1, 2) // Show all three actions

        // Create the notification
        val notification = NotificationCompat.Builder(this, channelId)
            .addAction(seekBackButton)
            .addAction(playPauseButton)
            .addAction(seekForwardButton)
            .setSmallIcon(R.drawable.ic_launcher_foreground) // Small icon for the notification
            .setContentTitle(mediaSession.player.mediaMetadata.title) // Title of the media
            .setContentText(mediaSession.player.mediaMetadata.artist) // Artist of the media
            .setContentIntent(mediaSession.sessionActivity) // PendingIntent of the session activity
            .setStyle(notificationStyle)
            .build()
        // Called on every rebuild with the same id, so the posted notification is replaced rather
        // than a new one added.
        startForeground(notificationId, notification)
        return MediaNotification(notificationId, notification)
    }

    override fun onCreate() {
        super.onCreate()
        val player = ExoPlayer.Builder(this)
            .setMediaSourceFactory(DefaultMediaSourceFactory(this))
            .build()

        mediaSession = MediaSession.Builder(this, player)
            .build()
        // Replaces media3's default notification layout with the one built in
        // buildMediaNotification.
        setMediaNotificationProvider(object : MediaNotification.Provider {
            override fun createNotification(
                mediaSession: MediaSession,
                customLayout: ImmutableList<CommandButton>,
                actionFactory: MediaNotification.ActionFactory,
                onNotificationChangedCallback: MediaNotification.Provider.Callback,
            ): MediaNotification {
                val notificationManager =
                    applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

                // Channels exist only from API 26; creating one whose id already exists does not
                // add a duplicate, so repeating this per request is allowed.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    val channelName = applicationContext.getString(R.string.train_go_audio_workout)

                    notificationManager.createNotificationChannel(
                        NotificationChannel(
                            channelId,
                            channelName,
                            NotificationManager.IMPORTANCE_LOW
                        )
                    )
                }

                return buildMediaNotification(mediaSession, actionFactory)
            }

            override fun handleCustomCommand(
                session: MediaSession,
                action: String,
                extras: Bundle,
            ): Boolean {
                // Reports every custom action as handled without acting on it.
                return true
            }
        })
    }

    override fun onDestroy() {
        mediaSession?.let {
            // The player the session was built over is released before the session itself.
            it.player.release()
            it.release()
            mediaSession = null
        }
        super.onDestroy()
    }

    override fun onGetSession(controllerInfo: MediaSession.ControllerInfo): MediaSession? =
        mediaSession
}
