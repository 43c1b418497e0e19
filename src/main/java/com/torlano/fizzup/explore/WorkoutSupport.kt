package com.torlano.fizzup.explore

import android.app.Application
import android.content.Context
import androidx.media3.exoplayer.ExoPlayer
import com.torlano.fizzup.programpage.cloud.ProgramDay
import com.torlano.fizzup.programpage.cloud.ProgramWeek
import com.torlano.fizzup.programpage.cloud.getJson
import com.torlano.fizzup.utils.realm.BaseWorkout
import io.realm.Realm
import java.util.Date
import java.util.Locale

/** Finds the locally stored workout a list row stands for; the member's planning in a program (GetFullWorkoutPlanning). */
class WorkoutRepositoryFactory {
    fun find(realm: Realm, workout: WorkoutBase): BaseWorkout? = workout.local(realm)

    fun planning(memberProgramId: Long): List<ProgramWeek> {
        val planning = getJson("Member_Coaching_Program/GetFullWorkoutPlanning/$memberProgramId")?.optJSONArray("planning") ?: return emptyList()
        return (0 until planning.length()).map { i ->
            val week = planning.getJSONObject(i)
            val days = week.optJSONArray("days")
            ProgramWeek(week.optString("title"), (0 until (days?.length() ?: 0)).map { d ->
                val day = days!!.getJSONObject(d)
                ProgramDay(day.optInt("id"), day.optString("title"), day.optString("duration"), day.optString("date"), day.optBoolean("done"))
            })
        }
    }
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

object TimeFormatter {
    /** The time left until endMillis as h:mm:ss, put into the format's %s. */
    fun formatRemaining(endMillis: Long, format: String): String {
        val left = (endMillis - System.currentTimeMillis()).coerceAtLeast(0) / 1000
        return String.format(format, String.format(Locale.US, "%d:%02d:%02d", left / 3600, left / 60 % 60, left % 60))
    }

    fun format(endMillis: Long, format: String): String = formatRemaining(endMillis, format)

    /** A date of the web API ("yyyy-MM-dd", with or without time); utc reads it in UTC. */
    fun parse(date: String, utc: Boolean): Date? = com.torlano.utils.DateUtils.parseDateForJSONSerialization(date, utc)
    fun parseDate(date: String, utc: Boolean): Date? = parse(date, utc)
}
