/*
 * Binds a list of ExercisePreview items to rows inflated from exercise_list_item. Each row shows
 * the exercise name, hides the weight text and passes coverName and the icon view to AssetsUtils.
 * A click dispatches a GoAction that displays that exercise's detail by id. Assigning content does
 * not notify the RecyclerView, so a caller must do that itself.
 */
package com.torlano.workoutkit

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.torlano.workoutkit.actions.GoAction
import com.torlano.workoutkit.models.ExercisePreview
import com.torlano.workoutkit.utils.DispatcherUtils

class ExercisePreviewAdapter(val activity: FragmentActivity) : RecyclerView.Adapter<ExercisePreviewHolder>() {

    /**
     * Both getItemCount and onBindViewHolder read this list, so positions index straight into it.
     */
    var content: List<ExercisePreview> = ArrayList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ExercisePreviewHolder {
        // attachToRoot is false because RecyclerView attaches the row itself; parent only supplies
        // layout params.
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.exercise_list_item, parent, false)

        return ExercisePreviewHolder(itemView)
    }

    override fun getItemCount() = content.size

    override fun onBindViewHolder(viewHolder: ExercisePreviewHolder, position: Int) {
        val ex = content[position]

        viewHolder.textViewTitle?.text = ex.name
        viewHolder.textViewWeight?.visibility = View.GONE
        AssetsUtils.displayCoverPhoto(ex.coverName, viewHolder.ivIcon)
        // Holders are recycled, so the old listener is cleared first; otherwise a reused row for
        // an id-less exercise would still open the previous exercise.
        viewHolder.view.setOnClickListener(null)
        ex.id?.let {
            viewHolder.view.setOnClickListener {
                // The listener is only set when the exercise has an id; otherwise the view
                // is left without one.
                DispatcherUtils.dispatch(GoAction.Workout.ExerciseDetail.Display(ex.id))
            }
        }
    }
}
