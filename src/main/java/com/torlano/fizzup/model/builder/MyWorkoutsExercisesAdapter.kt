/*
 * Shows the exercise rows of a custom workout in a RecyclerView, or a single placeholder row when
 * the list is empty. The mode depends on whether a listener was given. With one, each row gets a
 * drag handle and long-click multi-selection, and each move reorders items and rewrites each
 * exercise's stored position. Without one, a click opens the exercise detail screen. Covers load
 * asynchronously, so each bound row is matched to its download through the image view's tag.
 */
package com.torlano.fizzup.model.builder

import android.net.Uri
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.torlano.fizzup.R
import com.torlano.fizzup.controller.activity.ExerciseReviewDetailsActivity
import com.torlano.fizzup.controller.activity.FizzupActivity
import com.torlano.utils.download.AssetManager

import java.util.Collections

/**
 * A null listener makes the adapter read-only; any listener turns on drag handles, long-click
 * selection and the drag callbacks that end in onItemMove.
 */
class MyWorkoutsExercisesAdapter(
    val activity: FizzupActivity,
    private val mAdapterListener: OnAdapterListener? = null
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), ItemEditionTouchHelperAdapter {

    /**
     * Rows in display order; drag moves reorder this list in place. Assigning a new list does not
     * refresh the view by itself, so the caller must notify the adapter.
     */
    var items: MutableList<ExerciseRow> = mutableListOf()
    /**
     * Rows currently toggled on by long click, kept in toggle order and handed whole to the
     * listener after each change.
     */
    var selectedItems: MutableList<ExerciseRow> = mutableListOf()

    enum class Type {
        EMPTY,
        EXERCISE
    }

    /**
     * Every position maps to EMPTY when items is empty, which matches the single placeholder row
     * counted by getItemCount.
     */
    override fun getItemViewType(position: Int): Int {
        // switch with a empty layout if custom workout empty
        val viewType = if (items.size == 0) Type.EMPTY else Type.EXERCISE
        return viewType.ordinal
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view: View

        return if (viewType == Type.EXERCISE.ordinal) {
            view = LayoutInflater.from(parent.context).inflate(
                R.layout.item_custom_workout_exercise,
                parent,
                false
            )
            ExerciseViewHolder(view)
        } else {
            view = LayoutInflater.from(parent.context).inflate(
                R.layout.item_custom_workout_empty,
                parent,
                false
            )
            EmptyViewHolder(view)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // With no items the only row is the placeholder, so binding stops after its text is filled
        // in.
        if (this.items.isEmpty()) {
            // set recommendation text for empty view
            val emptyDescription = holder.itemView.findViewById<TextView>(R.id.NoExercisesDescription)
            emptyDescription.text = activity.resources.getString(R.string.wb_workout_recommendation, 2, 8)
            return
        }

        val wbWorkoutExercise = this.items[position]
        val workoutExercise = wbWorkoutExercise.wbWorkoutExerciseAndExercise.exercise

        holder.itemView.findViewById<TextView>(R.id.customWorkoutExerciseName).text = workoutExercise.name

        if (!workoutExercise.equipmentName.isNullOrBlank()) {
            holder.itemView.findViewById<TextView>(R.id.customWorkoutExerciseEquipment).visibility = View.VISIBLE
            holder.itemView.findViewById<TextView>(R.id.customWorkoutExerciseEquipment).text = workoutExercise.equipmentName
        } else {
            holder.itemView.findViewById<TextView>(R.id.customWorkoutExerciseEquipment).visibility = View.GONE
        }

        holder.itemView.findViewById<TextView>(R.id.customWorkoutExerciseName).text = workoutExercise.name
        val coverImageView = holder.itemView.findViewById<ImageView>(R.id.customWorkoutExerciseImage)
        // Clearing the image and tagging the view with the current URL stops a recycled row from
        // showing the cover of a previous exercise; a null URL leaves the row blank and tagged
        // null.
        coverImageView.setImageDrawable(null)
        coverImageView.tag = workoutExercise.coverURL
        workoutExercise.coverURL?.let { url ->
            val context = holder.itemView.context
            AssetManager.getCoverFile(context, url).done { coverFile ->
                val imageView = holder.itemView.findViewById<ImageView>(R.id.customWorkoutExerciseImage)
                // The download can finish after this view was rebound to another exercise, so the
                // file is shown only while the tag still equals this url.
                if (imageView.tag == url) {
                    val imageUri = Uri.fromFile(coverFile)
                    imageView.setImageURI(imageUri)
                }
            }
        }

        // update selected items
        holder.itemView.findViewById<ConstraintLayout>(R.id.rootLayout).setBackgroundColor(
            if (wbWorkoutExercise.isSelected) activity.resources.getColor(R.color.builderblue)
            else activity.resources.getColor(R.color.white)
        )

        // if custom mode, drag handle on click
        if (mAdapterListener != null) {
            // icon for swip
            holder.itemView.findViewById<ImageView>(R.id.customWorkoutExerciseIcon).setImageResource(R.drawable.ic_drag_handle_black)

            // touch listener on icon if in custom mode for drag and drop
            holder.itemView.findViewById<ImageView>(R.id.customWorkoutExerciseIcon).setOnTouchListener(object : View.OnTouchListener {
                override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                    // Pressing the handle starts the drag at once, without waiting for a long
                    // press.
                    if (event?.action == MotionEvent.ACTION_DOWN) {
                        mAdapterListener.onStartDrag(holder)
                    }
                    // Passing the event on to the view keeps its own touch handling; true is
                    // returned only when there is no view.
                    return v?.onTouchEvent(event) ?: true
                }
            })

            // long click listener for item when in edition mode for multi selection
            holder.itemView.setOnLongClickListener(object : View.OnLongClickListener {
                override fun onLongClick(v: View?): Boolean {
                    // Toggling the row's flag and then calling notifyItemChanged rebinds this row,
                    // which repaints its background in the selected or plain color.
                    wbWorkoutExercise.isSelected = !wbWorkoutExercise.isSelected
                    notifyItemChanged(holder.adapterPosition)

                    // The same row object is added or removed, so selectedItems follows the
                    // isSelected flags changed here.
                    if (wbWorkoutExercise.isSelected) {
                        selectedItems.add(wbWorkoutExercise)
                    } else {
                        selectedItems.remove(wbWorkoutExercise)
                    }
                    mAdapterListener.selectItems(selectedItems)
                    return true
                }
            })
        } else {
            // on click listener for drill modal
            holder.itemView.setOnClickListener { ExerciseReviewDetailsActivity.newInstance(activity, workoutExercise) }
        }
    }

    /**
     * Returns 1 for an empty list so the placeholder row is laid out.
     */
    override fun getItemCount(): Int {
        // item count 1 if empty
        return if (items.size == 0) 1 else items.size
    }

    class ExerciseViewHolder(mView: View) : RecyclerView.ViewHolder(mView)

    class EmptyViewHolder(mView: View) : RecyclerView.ViewHolder(mView)

    /**
     * Moves one item by swapping neighbours one step at a time. Moving from 1 to 3 swaps (1,2) and
     * then (2,3), so the item lands at 3 and the items that were at 2 and 3 shift to 1 and 2.
     * Moving from 3 to 1 swaps (3,2) and then (2,1).
     */
    override fun onItemMove(fromPosition: Int, toPosition: Int) {
        if (fromPosition < toPosition) {
            for (i in fromPosition until toPosition) {
                Collections.swap(this.items, i, i + 1)
            }
        } else {
            for (i in fromPosition downTo toPosition + 1) {
                Collections.swap(this.items, i, i - 1)
            }
        }

        // refresh positions in workouts
        for (i in 0 until this.items.size) {
            val wbWorkoutExercise = this.items[i]
            // Each row's position field is rewritten to its list index, so the stored order
            // follows the new list order. After moving 1 to 3, the row now at index 1 gets
            // position 1.
            wbWorkoutExercise.wbWorkoutExerciseAndExercise.workoutExercise.position = i
        }
        /**
         * Only the moved row is announced; the rows in between shift on screen as part of that
         * move.
         */
        notifyItemMoved(fromPosition, toPosition)
    }
}
