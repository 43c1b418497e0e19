/*
 * Binds one Section row: a title bar showing either a badge or a duration with an expand arrow,
 * and below it the section's exercises in a CustomLinearLayout. Fixed colours are set once when
 * the holder is built. Each setup call then applies the mode colours to the title parts and
 * rebuilds the exercise adapter, so the row follows the section's current expanded flag.
 */
package com.torlano.workoutkit

import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.torlano.utils.CustomLinearLayout
import com.torlano.workoutkit.models.Section

class SectionViewHolder(itemView: View, private val activity: FragmentActivity): RecyclerView.ViewHolder(itemView) {

    /**
     * SectionListAdapter attaches its expand click listener to this holder's title view.
     */
    var sectionTitleViewHolder = SectionTitleViewHolder(itemView)

    private lateinit var adapter: ExerciseListAdapter

    init {
        // These colours are set once per holder, not on each bind, so every reuse of the holder
        // keeps them.
        val white = ContextCompat.getColor(activity, R.color.white)
        val transparent = ContextCompat.getColor(activity, R.color.transparent)

        itemView.findViewById<TextView>(R.id.textTitle).setTextColor(white)

        itemView.findViewById<LinearLayout>(R.id.layoutRoot).setBackgroundColor(transparent)
        itemView.findViewById<ConstraintLayout>(R.id.itemWorkoutDetailSectionTitle).setBackgroundColor(transparent)

        itemView.findViewById<TextView>(R.id.textDuration).setTextColor(white)
        itemView.findViewById<TextView>(R.id.textSubtitle).setTextColor(ContextCompat.getColor(activity, R.color.yetAnotherGray))
    }

    fun setup(section: Section, mode: SectionListAdapter.Mode) {
        setupTitle(section, mode)
        setupExerciseList(section, mode)
    }

    private fun setupExerciseList(section: Section, mode: SectionListAdapter.Mode) {
        // A collapsed section hides the list, though its adapter is still rebuilt below.
        itemView.findViewById<CustomLinearLayout>(R.id.sectionWorkoutList).visibility = if(section.expanded) View.VISIBLE else View.GONE

        // A fresh adapter on each bind keeps the list in step with the section and mode just
        // bound.
        adapter = ExerciseListAdapter(activity, section.exercises, mode)
        itemView.findViewById<CustomLinearLayout>(R.id.sectionWorkoutList).setAdapter(adapter)
    }

    private fun setupTitle(section: Section, mode: SectionListAdapter.Mode) {
        // A section with no exercises but a badge shows only the badge; one with neither exercises
        // nor a badge still takes the duration branch.
        if(section.exercises.isEmpty() && !TextUtils.isEmpty(section.badge)) {
            sectionTitleViewHolder.badge.visibility = View.VISIBLE
            sectionTitleViewHolder.badge.text = section.badge

            sectionTitleViewHolder.duration.visibility = View.GONE
            sectionTitleViewHolder.expandImage.visibility = View.GONE
        } else {
            sectionTitleViewHolder.badge.visibility = View.GONE
            // The minutes come from integer division, which drops the remainder: 150 seconds gives
            // 2 and 59 gives 0.
            sectionTitleViewHolder.duration.visibility = View.VISIBLE

            // Section duration in whole minutes
            sectionTitleViewHolder.duration.text = activity.resources.getQuantityString(R.plurals.date_minutes_ago_short, section.duration / 60, section.duration / 60)

            sectionTitleViewHolder.expandImage.visibility = View.VISIBLE
            // The arrow turns to 90 degrees when expanded and to -90 when collapsed.
            sectionTitleViewHolder.expandImage.rotation = if(section.expanded) 90f else -90f
        }

        sectionTitleViewHolder.title.text = section.name
        sectionTitleViewHolder.subtitle.text = section.subtitle

        // DARK gives a white title and duration with a whisper subtitle; LIGHT gives black with a
        // nutrition_planning_date_color subtitle.
        val colorTitleRes: Int = when(mode) {
            SectionListAdapter.Mode.DARK -> ContextCompat.getColor(sectionTitleViewHolder.title.context, R.color.white)
            SectionListAdapter.Mode.LIGHT -> ContextCompat.getColor(sectionTitleViewHolder.title.context, R.color.black)
        }

        val colorSubtitleRes: Int = when(mode) {
            SectionListAdapter.Mode.DARK -> ContextCompat.getColor(sectionTitleViewHolder.title.context, R.color.whisper)
            SectionListAdapter.Mode.LIGHT -> ContextCompat.getColor(sectionTitleViewHolder.title.context, R.color.nutrition_planning_date_color)
        }

        sectionTitleViewHolder.title.setTextColor(colorTitleRes)
        sectionTitleViewHolder.duration.setTextColor(colorTitleRes)
        sectionTitleViewHolder.subtitle.setTextColor(colorSubtitleRes)
    }
}
