/*
 * Holds one planned workout: its id, texts, date string and a done flag.
 */
package com.torlano.fizzup.utils.dashboard

data class ProgramPlanningWorkout(
    val id: Int,
    val name: String,
    val done: Boolean,
    val subtitle: String,
    val date: String
)
