package com.torlano.fizzup.explore

import com.torlano.fizzup.model.download.Download
import com.torlano.fizzup.model.settings.AppSettings
import com.torlano.fizzup.model.workouts.MemberFocus
import com.torlano.fizzup.model.workouts.UniqueWorkout
import com.torlano.fizzup.utils.realm.BaseWorkout
import io.realm.Realm

// The newer screens' view of the single workouts kept locally (Realm UniqueWorkout and MemberFocus).

enum class WorkoutType(val value: String) {
    UNIQUE("unique"), FOCUS("focus"), CUSTOM("custom");

    companion object {
        fun fromString(type: String?): WorkoutType = values().firstOrNull { it.value.equals(type, true) || it.name.equals(type, true) } ?: UNIQUE
        fun fromValue(type: String?): WorkoutType = fromString(type)
    }
}

/** Single workout categories: the lower-case name is the category slug. */
enum class ActivityType {
    CHALLENGE, CARDIO, ABS, YOGA, STRETCHING, FOCUS;

    val slug: String get() = name.lowercase()

    companion object
}

enum class AccessType { FREE, PREMIUM }

enum class ContentType { WORKOUT, FOCUS }

/** A workout of a list: its id (the local identifier), kind and bookmark state. */
open class WorkoutBase(
    val id: String,
    val type: String,
    @get:JvmName("getBookmarked") var isBookmarked: Boolean = false,
    val name: String = "",
    val imageUrl: String? = null,
    val duration: String = "",
    val isFree: Boolean = true,
    val isNew: Boolean = false
) {
    val isFavorite: Boolean get() = isBookmarked
    fun id(): String = id
    fun workoutType(): String? = type
    fun sessionType(): String? = type
    fun title(): String = name
    fun isBookmarked(): Boolean = isBookmarked

    /** The locally stored workout with this id and kind, or null. */
    fun local(realm: Realm): BaseWorkout? {
        val number = id.filter { it.isDigit() }.toLongOrNull() ?: return null
        return if (WorkoutType.fromString(type) == WorkoutType.FOCUS)
            realm.where(MemberFocus::class.java).equalTo("training_focus_id", number).findFirst()
        else realm.where(UniqueWorkout::class.java).equalTo("identifier", number).findFirst()
    }

    companion object {
        fun of(workout: BaseWorkout) = WorkoutBase(
            workout.identifier.toString(), if (workout is MemberFocus) WorkoutType.FOCUS.value else WorkoutType.UNIQUE.value,
            workout.favorite, workout.localizedTitle, workout.file_image, DisplayUtils.formatDuration(workout.duration),
            !workout.isLocked, (workout as? UniqueWorkout)?.isNew == true
        )
    }
}

/** A single workout built from a list row (the two list screens name its fields differently). */
class SingleWorkout(
    id: String, type: String, isBookmarked: Boolean, val position: Int = 0, val numericId: Int = 0, val upid: String? = null,
    val level: Any? = null, duration: String = "", val sessionId: Int = 0, name: String = "", isNew: Boolean = false,
    isFree: Boolean = true, val programEID: String? = null, val workoutInternalId: Int = 0, val videoProvider: String? = null,
    val gymType: String? = null, val title: String? = null, val videoProfileId: Int = 0, val videoThumbnailUrl: String? = null,
    val premium: Boolean = false, val videoType: String? = null
) : WorkoutBase(id, type, isBookmarked, name.ifEmpty { gymType.orEmpty() }, videoThumbnailUrl, duration.ifEmpty { title.orEmpty() }, isFree, isNew)

/** A workout and its offline copy (a session stored locally counts as downloaded). */
class DownloadState(val workout: WorkoutBase, val download: Download? = null) {
    fun workout(): WorkoutBase = workout
}

object DisplayUtils {
    /** "25 min" from a duration in seconds. */
    fun formatDuration(seconds: Any?): String = "${((seconds as? Number)?.toInt() ?: 0) / 60} min"

    fun isDarkMode(): Boolean = AppSettings.isDarkModeEnabled()

    fun isDarkTheme(): Boolean = isDarkMode()
}

/** The title of a single-workout category screen. */
object SlugTitleProvider {
    fun titleRes(slug: String): Int = if (slug == ActivityType.FOCUS.slug) com.torlano.fizzup.R.string.common_workout_focus else com.torlano.fizzup.R.string.single_workouts_title
}
