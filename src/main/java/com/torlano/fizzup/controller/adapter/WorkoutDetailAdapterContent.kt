package com.torlano.fizzup.controller.adapter

/**
 * One row of WorkoutDetailAdapter: the description text, the stats line (title = calories, duration)
 * or a section of exercises. The adapter uses the Type ordinal as view type.
 */
class WorkoutDetailAdapterContent @JvmOverloads constructor(
    val type: Type,
    val title: String? = null,
    val duration: String? = null,
    val section: SectionDetails? = null
) {
    enum class Type { DESCRIPTION, STATS, SECTION }
}
