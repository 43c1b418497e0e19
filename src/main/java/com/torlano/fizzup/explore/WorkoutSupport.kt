package com.torlano.fizzup.explore

import android.app.Application
import android.content.Context
import android.os.Bundle
import androidx.media3.exoplayer.ExoPlayer
import com.torlano.fizzup.model.core.user.Member
import com.torlano.fizzup.model.settings.AppSettings
import com.torlano.fizzup.utils.realm.BaseWorkout
import com.torlano.utils.ViewUtils
import io.realm.Realm
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

/** Finds the locally stored workout a list row stands for. */
class WorkoutRepositoryFactory {
    fun find(realm: Realm, workout: WorkoutBase): BaseWorkout? = workout.local(realm)
}

/** The app's one media3 player for workout media, built on first use. */
class MediaPlayerHolder private constructor(private val context: Context) {
    val player: ExoPlayer by lazy { ExoPlayer.Builder(context).build() }

    companion object {
        private var instance: MediaPlayerHolder? = null

        @JvmStatic
        @Synchronized
        fun getInstance(application: Application): MediaPlayerHolder = instance ?: MediaPlayerHolder(application).also { instance = it }

        @JvmStatic
        fun get(application: Application): MediaPlayerHolder = getInstance(application)
    }
}

/** The member's free Pro period (the free trial) and screen opening, for the single-workout lists. */
object ActivityHelper {
    fun isFreePeriodActive(): Boolean = Member.isInFreeTrial()

    /** The end of the free period: its remaining days from now. */
    fun freePeriodEnd(): Date = Date(System.currentTimeMillis() + TimeUnit.DAYS.toMillis(AppSettings.getTrialPeriodExpiry().toLong()))

    fun openActivity(context: Context, activityClass: Class<*>, extras: Bundle?) = ViewUtils.startActivity(context, activityClass, extras)
}

object TimeFormatter {
    /** The time left until endMillis as h:mm:ss, put into the format's %s. */
    fun formatRemaining(endMillis: Long, format: String): String {
        val left = (endMillis - System.currentTimeMillis()).coerceAtLeast(0) / 1000
        return String.format(format, String.format(Locale.US, "%d:%02d:%02d", left / 3600, left / 60 % 60, left % 60))
    }
}
