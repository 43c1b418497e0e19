package com.torlano.fizzup.utils

import com.google.firebase.perf.FirebasePerformance
import com.google.firebase.perf.metrics.Trace

/**
 * Times parts of app boot with Firebase Performance traces kept in a map by name. startBootTraces
 * starts five named traces, and each public stop method ends one of them. The set methods tag
 * running traces with user attributes. A trace has to be started before stopping or tagging it
 * affects anything, and after stopping, later attributes no longer reach it.
 */
object FizzupPerformance {

    private const val MAIN_PROGRAM_WORKOUT_TILE_TRACE_KEY = "boot_main_program_workout_tile_trace"

    private const val WORKOUT_HEADER_TRACE_KEY = "boot_workout_header_trace"

    private const val WORKOUT_PLAYLIST_TRACE_KEY = "boot_workout_playlist_trace"

    private const val RECOMMENDED_PROGRAMS_TRACE_KEY = "boot_recommended_programs_trace"

    private const val NEWS_TILE_TRACE_KEY = "boot_news_tile_trace"

    private const val IS_PREMIUM_ATTRIBUTE = "is_premium"
    private const val HAS_MULTI_PROGRAMS_ATTRIBUTE = "has_multi_programs"
    private const val IS_REGISTERED_USER = "is_registered_user"

    /**
     * This holds only traces that have been started and not yet stopped or cancelled. At most one
     * trace exists per name.
     */
    private val traceMap = HashMap<String, Trace>()

    /**
     * The old entry is dropped before a new trace is created, so restarting a name replaces the
     * trace stored for it.
     */
    private fun startTrace(traceName: String) {
        cancelTrace(traceName)

        val myTrace = FirebasePerformance.getInstance().newTrace(traceName)
        traceMap[traceName] = myTrace
        myTrace.start()
    }

    private fun cancelTrace(traceName: String) {
        traceMap.remove(traceName)
    }

    /**
     * Stopping a name that is not in the map does nothing, so a second stop call is harmless.
     */
    private fun stopTrace(traceName: String) {
        traceMap[traceName]?.stop()
        traceMap.remove(traceName)
    }

    /**
     * The default targets every trace running at call time. Names missing from the map are
     * skipped.
     */
    private fun putAttribute(
            attribute: String, value: String, traceKey: Iterable<String> = traceMap.keys) {
        traceKey.forEach { name ->
            traceMap[name]?.putAttribute(attribute, value)
        }
    }

    /**
     * Calling this again restarts all five traces, replacing any that are still running.
     */
    fun startBootTraces() {
        startBootMainProgramWorkoutTileTrace()
        startBootWorkoutHeaderTrace()
        startBootNewsTileTrace()
        startBootRecommendedProgramsTrace()
        startBootWorkoutPlaylistTrace()
    }

    private fun startBootMainProgramWorkoutTileTrace() {
        startTrace(MAIN_PROGRAM_WORKOUT_TILE_TRACE_KEY)
    }

    fun stopBootMainProgramWorkoutTileTrace() {
        stopTrace(MAIN_PROGRAM_WORKOUT_TILE_TRACE_KEY)
    }

    private fun startBootWorkoutHeaderTrace() {
        startTrace(WORKOUT_HEADER_TRACE_KEY)
    }

    fun stopBootWorkoutHeaderTrace() {
        stopTrace(WORKOUT_HEADER_TRACE_KEY)
    }

    private fun startBootWorkoutPlaylistTrace() {
        startTrace(WORKOUT_PLAYLIST_TRACE_KEY)
    }

    fun stopBootWorkoutPlaylistTrace() {
        stopTrace(WORKOUT_PLAYLIST_TRACE_KEY)
    }

    private fun startBootRecommendedProgramsTrace() {
        startTrace(RECOMMENDED_PROGRAMS_TRACE_KEY)
    }

    fun stopBootRecommendedProgramsTrace() {
        stopTrace(RECOMMENDED_PROGRAMS_TRACE_KEY)
    }

    private fun startBootNewsTileTrace() {
        startTrace(NEWS_TILE_TRACE_KEY)
    }

    fun stopBootNewsTileTrace() {
        stopTrace(NEWS_TILE_TRACE_KEY)
    }

    @JvmOverloads
    fun setIsPremium(isPremium: Boolean, traceKey: Iterable<String> = traceMap.keys) {
        putAttribute(IS_PREMIUM_ATTRIBUTE, isPremium.toString(), traceKey)
    }

    /**
     * The Boolean is stored as its string form, "true" or "false", on each targeted trace.
     */
    @JvmOverloads
    fun setHasMultiPrograms(hasMultiPrograms: Boolean, traceKey: Iterable<String> = traceMap.keys) {
        putAttribute(HAS_MULTI_PROGRAMS_ATTRIBUTE, hasMultiPrograms.toString(), traceKey)
    }

    /**
     * The attribute key is is_registered_user, and it follows the same default-target rule as
     * setIsPremium.
     */
    @JvmOverloads
    fun setIsRegisteredUser(isRegisteredUser: Boolean, traceKey: Iterable<String> = traceMap.keys) {
        putAttribute(IS_REGISTERED_USER, isRegisteredUser.toString(), traceKey)
    }

}
