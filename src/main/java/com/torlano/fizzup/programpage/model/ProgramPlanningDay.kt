/*
 * Holds a planning day's title and duration, both required and both kept as strings.
 */
package com.torlano.fizzup.programpage.model

data class ProgramPlanningDay(val title: String, val duration: String)
