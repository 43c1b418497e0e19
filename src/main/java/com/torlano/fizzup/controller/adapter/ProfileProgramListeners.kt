/*
 * Click handlers for the profile's program section: a finished program card, the badges card and
 * the activity calendar.
 */
package com.torlano.fizzup.controller.adapter

import android.app.Activity
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.applandeo.materialcalendarview.EventDay
import com.applandeo.materialcalendarview.listeners.OnDayClickListener
import com.torlano.fizzup.badges.list.BadgeListActivity
import com.torlano.fizzup.controller.activity.WorkoutDetailActivity
import com.torlano.fizzup.model.applicationState.ApplicationState
import com.torlano.fizzup.model.core.user.MonthActivity
import com.torlano.fizzup.model.programs.MemberCoachingProgram
import com.torlano.fizzup.utils.CoachingProgramUtils
import java.text.SimpleDateFormat
import java.util.Locale

/** A finished program's card opens the progress report of its last cycle that has one. */
class ProgramClickListener(private val adapter: ProfileProgramAdapter, private val item: MemberCoachingProgram) : View.OnClickListener {
    override fun onClick(v: View) {
        // Cycles are scanned from the end; with no cycle holding a progression the click does
        // nothing.
        val cycle = item.cycles.lastOrNull { it.progression != null } ?: return
        CoachingProgramUtils.getProgressReport(adapter.activity, cycle.identifier)
            .done { report -> CoachingProgramUtils.openProgressReport(adapter.activity, report, true) }
    }
}

/** The earned-badges card opens the member's badge list. */
object MetricClickListener : View.OnClickListener {
    override fun onClick(v: View) {
        // Falls back to an empty uuid when no member is loaded.
        BadgeListActivity.start(v.context, ApplicationState.sharedInstance().appMember?.uuid ?: "", null)
    }
}

/** A calendar day with a workout opens that workout's detail. */
class CalendarDayClickListener(private val events: List<MonthActivity>, private val program: MemberCoachingProgram?, private val activity: AppCompatActivity) : OnDayClickListener {
    override fun onDayClick(eventDay: EventDay) {
        // Locale.US keeps ASCII digits, so the text matches the activity identifiers whatever the
        // device locale is.
        val day = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(eventDay.calendar.time)
        // Only the first activity on that day counts; no match or a null workoutId ends the click.
        val workoutId = events.firstOrNull { it.identifier == day }?.workoutId ?: return
        // Without a program, 0 is passed as its identifier.
        activity.startActivity(WorkoutDetailActivity.newInstance(activity, workoutId, program?.identifier ?: 0L, eventDay.calendar.time))
    }
}
