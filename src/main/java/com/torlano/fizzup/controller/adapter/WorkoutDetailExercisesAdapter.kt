/*
 * Fills a ListView with one row per exercise, showing its name, an optional equipment weight, a
 * thumbnail, a divider and a highlight when active. getView reuses convertView when given one and
 * reads each row's data through getItem from the list passed in. The style chosen at construction
 * is handed to every row holder.
 */
package com.torlano.fizzup.controller.adapter

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.torlano.fizzup.R
import com.torlano.fizzup.utils.ImageUtils

class WorkoutDetailExercisesAdapter(
    private val activity: AppCompatActivity,
    private val exerciseList: List<ExerciseDetails>,
    private val style: WorkoutDetailAdapter.Style = WorkoutDetailAdapter.Style.WHITE
) :
    BaseAdapter() {

    /**
     * Receives the row position of the listview and fills data into the template.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {

        // A new row is inflated only when there is no view to reuse, with attachToRoot false so
        // the list attaches it.
        var recycledView: View?
        if (convertView == null) {
            recycledView = LayoutInflater.from(activity).inflate(R.layout.membersession_listview_trainingexercisecell, parent, false)
        } else {
            recycledView = convertView
        }
        var holder = WorkoutDetailExerciseViewHolder(recycledView, style)
        val data = getItem(position) as ExerciseDetails;
        holder.textViewTitle.text = data.name

        // Both branches set visibility so a reused row never keeps a previous exercise's weight;
        // isEmpty treats null and an empty string alike.
        if (!TextUtils.isEmpty(data.equipment_weight)) {
            holder.textViewWeight.setText(data.equipment_weight)
            holder.textViewWeight.visibility = View.VISIBLE
        } else {
            holder.textViewWeight.visibility = View.GONE
        }
        // Check if it has any thumbnail file endpoint
        if (!TextUtils.isEmpty(data.file_thumbnail)) {
            ImageUtils.displayExerciseImage(activity, holder.ivIcon, data.file_thumbnail)
        } else {
            // Clearing the image stops a reused row from showing another exercise's thumbnail.
            holder.ivIcon.setImageDrawable(null)
        }

        // Only the last row hides its divider; with 5 exercises, position 4 hides it.
        if (position == exerciseList.size - 1) {
            holder.linedivider.visibility = View.GONE
        } else {
            holder.linedivider.visibility = View.VISIBLE
        }

        // The background is set in both cases so a reused row loses an earlier highlight.
        if (data.active) {
            holder.layout.setBackgroundColor(ContextCompat.getColor(activity, R.color.white_35))
        } else {
            holder.layout.setBackgroundColor(ContextCompat.getColor(activity, R.color.transparent))
        }

        return recycledView!!

    }

    override fun getItem(position: Int): Any {
        return exerciseList[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getCount(): Int {
        return exerciseList.size
    }
}
