/*
 * Displays each ProgramPlanning entry as a week card whose title is the week label and whose day
 * list is filled by a DashboardWeeklyWorkoutAdapter built from that week's workouts and the shared
 * program. The holder looks up its three views once, when it is created. Each bind then resizes
 * the card from the screen width and attaches a new inner adapter. The items list is read only by
 * getItemCount and binding, so assigning a new list does not by itself notify the RecyclerView.
 */
package com.torlano.fizzup.controller.adapter.program

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView

import com.torlano.fizzup.R
import com.torlano.fizzup.controller.adapter.DashboardWeeklyWorkoutAdapter
import com.torlano.fizzup.model.programs.CoachingProgram
import com.torlano.fizzup.utils.dashboard.ProgramPlanning
import com.torlano.utils.CustomLinearLayout
import com.torlano.utils.SystemUtils

class ProgramPresentationPlanningAdapter(var activity: FragmentActivity, var items: List<ProgramPlanning>,
                                         var program: CoachingProgram)
    : RecyclerView.Adapter<ProgramPresentationPlanningAdapter.PlanningViewHolder>() {
    /**
     * Holds the title, the day list and the root constraint layout from
     * card_program_presentation_planning; the nullable calls in binding tolerate an id that is
     * absent from the inflated layout.
     */
    class PlanningViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        val title = view.findViewById<TextView>(R.id.textTitle)
        val layoutDays = view.findViewById<CustomLinearLayout>(R.id.layoutDays)
        val constraintLayout = view.findViewById<ConstraintLayout>(R.id.constraintLayout)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PlanningViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.card_program_presentation_planning, parent, false)
        return PlanningViewHolder(view)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: PlanningViewHolder, position: Int) {

        val item = items.get(position)

        // each week card takes 80% of the screen width
        val params = holder.constraintLayout?.layoutParams
        // The width is recomputed from the screen width on every bind and truncated by toInt, so a
        // 1080-pixel screen gives 864.
        params?.width = (SystemUtils.getScreenWidth(activity) * 0.80).toInt()
        holder.constraintLayout?.layoutParams = params

        holder.title?.text = item.week_label
        // A new inner adapter is built on every bind, so a recycled holder is given the workouts
        // of the week now at this position.
        var adapter = DashboardWeeklyWorkoutAdapter(activity, item.workouts, program)
        holder?.layoutDays?.adapter = adapter
    }
}
