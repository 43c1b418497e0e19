/*
 * Holds a titled week and its planning days for the program page.
 */
package com.torlano.fizzup.programpage.model

data class ProgramPlanningWeek(
	val title: String,
	val days: List<ProgramPlanningDay>
)
