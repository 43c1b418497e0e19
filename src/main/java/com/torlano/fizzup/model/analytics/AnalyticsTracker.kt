/*
 * Keeps an in-memory log of analytics calls. Every public track, log and identify method funnels
 * into record, which appends a Record to a synchronized list and writes it to the debug log. The
 * nested enums supply event, screen, source and parameter names through Key, whose accessors all
 * yield the enum name in lower case. formatValue and its aliases normalise free text into the same
 * lower-case, underscore-joined form.
 */
package com.torlano.fizzup.model.analytics

import android.content.Context
import android.util.Log
import com.torlano.workoutkit.utils.Tracking
import java.util.Collections
import java.util.Locale

/**
 * Records the analytics events, screens and the identified user of the screens; the recorded
 * list can be read back (nothing is sent over the network).
 */
object AnalyticsTracker {

    /** A name as it is recorded (lower case): the accessor spellings the screens use. */
    interface Key {
        val name: String
        /**
         * For an enum, name is the constant's name, so Source.EXPLORE_HOME gives "explore_home"
         * and Event.Downloaded gives "downloaded"; every accessor below returns this same string.
         */
        val key: String get() = name.lowercase(Locale.US)
        fun key(): String = key
        val value: String get() = key
        fun value(): String = key
        val eventName: String get() = key
        val code: String get() = key
        val rawValue: String get() = key
        val screenName: String get() = key
    }

    /** Where a screen or a checkout was reached from. */
    interface TrackingSource : Key

    enum class Source : TrackingSource { APP_LAUNCH, EXPLORE_HOME, EXPLORE_UNIQUE_LIST, NUTRITION_TAB, INTERPROGRAM, FIZZUP_ADVERT }

    /**
     * APP_LAUNCH and EXPLORE_HOME have the same keys as in Source, so a recorded name does not
     * tell which enum produced it.
     */
    enum class Origin : TrackingSource { APP_LAUNCH, EXPLORE_HOME, TRAIN_TAB }

    enum class Screen : TrackingSource { TRAIN_TAB, NUTRITION_TAB, NUTRITION_PLANNING, STATISTICS_SCREEN, ALL_PROGRAMS }

    enum class ListType : TrackingSource { EXPLORE_UNIQUE_LIST }

    enum class AnalyticsSource : TrackingSource { AUDIO }

    enum class AnalyticsEvent : Key {
        PROGRAM_PAGE, FAVORITE_PROGRAM_ADDED, FAVORITE_RECIPE_ADDED, PLANNING_OVERVIEW, BADGES, ACTIVITIES,
        PROGRESS_REPORT_LIST, MEDITATION_STARTED, MEDITATION_QUIT, WORKOUT_MUSIC_ACTIVATED, WORKOUT_MUSIC_DEACTIVATED,
        RECIPE, STATS_SCREEN, SINGLE_WORKOUT_LIST, TRAIN_HOME, EXPLORER_HOME, RECIPES_HOME, COMMUNITY_HOME
    }

    enum class Event : Key { Downloaded, Removed }

    enum class ProgramParam : Key { PROGRAM_NAME }
    enum class AnalyticsParam : Key { MUSIC_TYPES }
    enum class AnalyticsProperty : Key { RECIPE_NAME, SINGLE_WORKOUT_LIST_NAME }
    enum class EventProperty : Key { RECIPE_NAME }
    enum class Param : Key { SINGLE_WORKOUT_LIST_NAME }
    enum class ParamKey : Key { SINGLE_WORKOUT_LIST_NAME }

    /** One recorded entry: kind is "event", "screen" or "identify". */
    data class Record(val kind: String, val name: String, val properties: Map<String, Any?>)

    /**
     * Readers get a copy taken under this list's lock, so reading never races a concurrent add.
     */
    private val recorded = Collections.synchronizedList(mutableListOf<Record>())

    /** What was recorded since the process started, oldest first. */
    @JvmStatic
    fun recorded(): List<Record> = synchronized(recorded) { recorded.toList() }

    private fun record(kind: String, name: String, properties: Map<String, Any?>) {
        recorded.add(Record(kind, name, properties))
        Log.d("AnalyticsTracker", "$kind $name $properties")
    }

    /**
     * logEvent, trackEvent and track(name, properties) all record the same kind, "event";
     * JvmOverloads gives Java a one-argument form with empty properties.
     */
    @JvmStatic
    @JvmOverloads
    fun logEvent(name: String, properties: Map<String, Any?> = emptyMap()) = record("event", name, properties)

    @JvmStatic
    @JvmOverloads
    fun trackEvent(name: String, properties: Map<String, Any?> = emptyMap()) = record("event", name, properties)

    @JvmStatic
    fun track(name: String, properties: Map<String, Any?>) = record("event", name, properties)

    /**
     * Records the event's key, for example "removed" for Event.Removed, with no properties.
     */
    @JvmStatic
    fun track(context: Context, event: Event) = record("event", event.key, emptyMap())

    @JvmStatic
    @JvmOverloads
    fun trackScreen(name: String, properties: Map<String, Any?> = emptyMap()) = record("screen", name, properties)

    /**
     * The source is recorded by its key, so AnalyticsSource.AUDIO is stored as "audio" under
     * "source".
     */
    @JvmStatic
    fun trackWorkoutEvent(event: Tracking.Event, workoutId: Any?, workoutType: String, source: AnalyticsSource, sessionIndex: Int, duration: Int) =
        record("event", event.value, mapOf("workout_id" to workoutId, "workout_type" to workoutType, "source" to source.key,
            "session_index" to sessionIndex, "duration" to duration))

    /**
     * The user's toString() becomes the record's name.
     */
    @JvmStatic
    fun identify(user: Any) = record("identify", user.toString(), emptyMap())

    /** A value as recorded: trimmed, lower case, words joined by "_". */
    @JvmStatic
    fun formatValue(value: String): String = value.trim().lowercase(Locale.US).replace(Regex("\\s+"), "_")

    /**
     * Same as formatValue: "  Full Body  Burn " is trimmed, lower-cased and its whitespace runs
     * joined, giving "full_body_burn".
     */
    @JvmStatic
    fun name(value: String): String = formatValue(value)

    @JvmStatic
    fun nameFor(slug: String): String = formatValue(slug)
}
