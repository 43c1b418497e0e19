/*
 * Shows a list of Section rows in a RecyclerView, each bound through SectionViewHolder with the
 * current colour Mode. Replacing content or mode redraws every row. Tapping the title of a section
 * that has exercises flips its expanded flag and rebinds just that row, so the holder shows or
 * hides its exercise list.
 */
package com.torlano.workoutkit

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.torlano.workoutkit.models.Section

class SectionListAdapter(val activity: FragmentActivity, _content: ArrayList<Section> = ArrayList(), _mode: Mode = Mode.DARK) : RecyclerView.Adapter<SectionViewHolder>() {

    var content: ArrayList<Section> = _content
        set(value) {
            field = value
            // Every assignment forces all visible rows to rebind, even if the same list instance
            // is assigned again.
            notifyDataSetChanged()
        }

    var mode: Mode = _mode
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    enum class Mode {
        DARK,
        LIGHT
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) : SectionViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_exercise_list_section, parent, false)
        return SectionViewHolder(view, activity)
    }

    override fun getItemCount() = content.size

    override fun onBindViewHolder(holder: SectionViewHolder, position: Int) {
        val current = content[position]

        holder.setup(current, mode)

        if(current.exercises.isNotEmpty()) {
            holder.sectionTitleViewHolder.itemWorkoutDetailSectionTitle.setOnClickListener(object: View.OnClickListener {
                override fun onClick(v: View?) {
                    current.expanded = !current.expanded

                    notifyItemChanged(holder.adapterPosition)
                }
            })
        } else {
            // Holders are recycled, so a listener left over from a section with exercises must be
            // cleared here.
            holder.sectionTitleViewHolder.itemWorkoutDetailSectionTitle.setOnClickListener(null)
        }
    }
}
