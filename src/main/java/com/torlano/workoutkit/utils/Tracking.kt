/*
 * Lists the fixed names used for tracking: events, the property keys attached to them, and a few
 * preset property values. Each constant holds its readable string in value, so callers use that
 * text instead of the enum name.
 */
package com.torlano.workoutkit.utils

object Tracking {

    /**
     * Things that happen during a workout, from launch through sections, prompts, pausing and
     * quitting to speech changes.
     */
    enum class Event(val value: String) {
        LAUNCHED("Launched"),
        STARTED("Started"),
        SECTION_STARTED("Section Started"),
        SECTION_SKIPPED("Section Skipped"),
        EXERCISE_LIST_DISPLAYED("Exercise List Displayed"),
        EXERCISE_DETAIL_DISPLAYED("Exercise Detail Displayed"),
        NEXT("Next"),
        PAUSED("Paused"),
        RESUMED("Resumed"),
        PROMPT_DISPLAYED("Prompt Displayed"),
        PROMPT_ANSWERED("Prompt Answered"),
        SENT("Sent"),
        SHARED("Shared"),
        QUIT("Quit"),
        SPEECH_ACTIVATED("Speech activated"),
        SPEECH_CONSERVED("Speech conserved"),
        SPEECH_REACTIVATED("Speech reactivated"),
        SPEECH_DEACTIVATED("Speech deactivated")
    }

    /**
     * Keys naming the details that can go with an event.
     */
    enum class Property(val value: String) {
        SECTION_TYPE("Section Type"),
        WORKOUT_START_TYPE("Workout Start Type"),
        EXERCISE_ID("Exercise ID"),
        PROMPT_TYPE("Prompt Type"),
        PROMPT_ANSWER_ID("Prompt Answer ID"),
        NEXT_ACTION("Next Action"),
        REST_SECTION("Rest Section"),
        EXERCISE_NAME("Exercise Name"),
        QUIT_REASON("Quit Reason")
    }

    /**
     * How a step was triggered, swipe or click, and the preset reasons for quitting.
     */
    enum class Value(val value: String) {
        SWIPE("Swipe"),
        CLICK("Click"),
        REASON_DISLIKE_EXERCISES("reason dislike exercises"),
        REASON_CANNOT_WORKOUT_NOW("reason cannot workout now"),
        REASON_VIDEO_DOES_NOT_PLAY("reason video does not play"),
        REASON_WORKOUT_TOO_LONG("reason workout too long"),
        REASON_OTHER("reason other")
    }

}
