/*
 * Holds one program's planning data for the dashboard: a title, a week label, week counts, a
 * completion value and the list of planned workouts. Each secondary constructor sets every number
 * it leaves out to 0, and the shortest one also sets the title to an empty string.
 */
package com.torlano.fizzup.utils.dashboard

import java.util.ArrayList

data class ProgramPlanning(
    val title: String = "",
    val week_label: String,
    val nb_weeks: Int = 0,
    val current_week: Int = 0,
    val completion: Int = 0,
    val workouts: ArrayList<ProgramPlanningWorkout>
) {
    constructor(title: String, week_label: String, nb_weeks: Int, current_week: Int, workouts: ArrayList<ProgramPlanningWorkout>):
            this(title, week_label, nb_weeks, current_week, 0, workouts)
    constructor(title: String, week_label: String, nb_weeks: Int, workouts: ArrayList<ProgramPlanningWorkout>):
            this(title, week_label, nb_weeks, 0, 0, workouts)
    constructor(title: String, week_label: String, workouts: ArrayList<ProgramPlanningWorkout>):
            this(title, week_label, 0, 0, 0, workouts)
    constructor(week_label: String, workouts: ArrayList<ProgramPlanningWorkout>):
            this("", week_label, 0, 0, 0, workouts)

}
