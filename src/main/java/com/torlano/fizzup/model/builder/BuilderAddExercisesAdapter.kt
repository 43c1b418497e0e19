/*
 * Shows a scrollable list that mixes section title rows, selectable exercise rows and an optional
 * trailing loading row, all driven by the public items list. getItemViewType classifies each row
 * by whether it carries a WBExercise and by the loader flag, and onCreateViewHolder inflates the
 * matching layout. Ticking an exercise row goes through setSelection, which updates selectedItems
 * and tells the view model to add or remove that exercise. getSelection then reports the chosen
 * exercise identifiers in the order they were picked.
 */
package com.torlano.fizzup.model.builder

import android.graphics.Typeface
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.torlano.fizzup.R
import com.torlano.fizzup.controller.activity.ExerciseReviewDetailsActivity
import com.torlano.fizzup.controller.activity.FizzupActivity
import com.torlano.fizzup.model.database.WorkoutBuilderViewModel
import com.torlano.fizzup.utils.TitleViewHolder
import com.torlano.utils.ViewUtils
import com.torlano.utils.download.AssetManager

import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import com.google.android.material.card.MaterialCardView

// Views of item_custom_workout_exercise and item_title
private val View.customWorkoutExerciseCheckbox get() = findViewById<CheckBox>(R.id.customWorkoutExerciseCheckbox)
/**
 * Each getter calls findViewById on every access, so the bind code looks a view up again each time
 * it reads one.
 */
private val View.customWorkoutExerciseName get() = findViewById<TextView>(R.id.customWorkoutExerciseName)
private val View.customWorkoutExerciseEquipment get() = findViewById<TextView>(R.id.customWorkoutExerciseEquipment)
private val View.customWorkoutExerciseImage get() = findViewById<ImageView>(R.id.customWorkoutExerciseImage)
private val View.customWorkoutExerciseIcon get() = findViewById<ImageView>(R.id.customWorkoutExerciseIcon)
private val View.rootLayout get() = findViewById<View>(R.id.rootLayout)
private val View.exerciseCard get() = findViewById<MaterialCardView>(R.id.exerciseCard)
private val View.itemTitleText get() = findViewById<TextView>(R.id.itemTitleText)

class BuilderAddExercisesAdapter(val activity: FizzupActivity, val model: WorkoutBuilderViewModel?) : androidx.recyclerview.widget.RecyclerView.Adapter<androidx.recyclerview.widget.RecyclerView.ViewHolder>() {
    // The ordinal is used as the view type integer, and getItemViewType and onCreateViewHolder
    // must agree on it.
    enum class Type {
        TITLE,
        EXERCISE,
        LOADER
    }
    // A title row has a null wbExercise and a title, and a loader row has both null. isSelected
    // only sets the background colour, while the checkbox follows selectedItems.
    class ExerciseRow(val wbExercise: WBExercise?, val title: String? = null, var isSelected: Boolean = false)

    class ExerciseViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        init {
            // Every exercise row created here gets a visible checkbox.
            itemView.customWorkoutExerciseCheckbox.visibility = View.VISIBLE
        }
    }
    class EmptyViewHolder(view: View) : RecyclerView.ViewHolder(view)


    // Set by addLoading and cleared by removeLoading. While true, the last position is treated as
    // the loader.
    private var isLoaderVisible = false

    var items: MutableList<ExerciseRow> = mutableListOf()
    var selectedItems: MutableList<ExerciseRow> = mutableListOf()

    // For example, with the loader visible and five items, position 4 is LOADER. The loader row
    // has no exercise, so without the flag it would be taken for a TITLE.
    override fun getItemViewType(position: Int): Int {
        return (if (isLoaderVisible) {
            if (position == items.size - 1) {
                Type.LOADER
            } else {
                if (items[position].wbExercise != null) Type.EXERCISE
                else Type.TITLE
            }
        } else {
           if (items[position].wbExercise != null) Type.EXERCISE
            else Type.TITLE
        }).ordinal
    }

    // Appends a placeholder row with no exercise, which getItemViewType reports as LOADER because
    // it is last.
    fun addLoading() {
        isLoaderVisible = true
        items.add(ExerciseRow(null))
        notifyItemInserted(items.size - 1)
    }

    // Removes the last row only when it has no exercise, so a trailing exercise row is kept.
    fun removeLoading() {
        isLoaderVisible = false
        if (items.isNotEmpty()) {
            val position = items.size - 1
            val item = items[position]
            if (item.wbExercise == null) {
                items.removeAt(position)
                notifyItemRemoved(position)
            }
        }
    }

    // Any view type other than EXERCISE or TITLE gets the loading layout.
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): androidx.recyclerview.widget.RecyclerView.ViewHolder {
        return when {
            viewType == Type.EXERCISE.ordinal -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_custom_workout_exercise, parent, false)
                ExerciseViewHolder(view)
            }
            viewType == Type.TITLE.ordinal -> TitleViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_title, parent, false))
            else -> EmptyViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_loading, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The exercise wins over the title. A loader row has neither, so nothing is bound for it.
        val current = items[position]
        (current.wbExercise ?: current.title)?.let { title ->
            when (title) {
                is WBExercise -> {
                    holder.itemView.apply {
                        // The listener is detached before isChecked is set below, so a recycled
                        // view does not pass this row's state to the previous row's listener and
                        // setSelection.
                        customWorkoutExerciseCheckbox.setOnCheckedChangeListener(null)
                        customWorkoutExerciseName.text = title.name

                        if (title.equipmentName?.isNotBlank() == true) {
                            customWorkoutExerciseEquipment.visibility = View.VISIBLE
                            customWorkoutExerciseEquipment.text = title.equipmentName
                        } else {
                            customWorkoutExerciseEquipment.visibility = View.GONE
                        }
                        customWorkoutExerciseName.text = title.name

                        customWorkoutExerciseImage.setImageDrawable(null)
                        // The tag records which cover this view expects. The async callback only
                        // sets the image if the tag still matches, so a view recycled to another
                        // row does not show a late, stale cover.
                        customWorkoutExerciseImage.tag = title.coverURL
                        title.coverURL?.let { coverURL ->
                            AssetManager.getCoverFile(holder.itemView.context, coverURL).done {
                                if (customWorkoutExerciseImage.tag == coverURL) customWorkoutExerciseImage.setImageURI(Uri.fromFile(it))
                            }
                        }

                        rootLayout.setBackgroundColor(if (current.isSelected) {
                            ContextCompat.getColor(activity, R.color.builderblue)
                        } else {
                            ContextCompat.getColor(activity, R.color.Gray97)
                        })
                        // A row counts as checked when any selected row holds an equal exercise,
                        // not only when it is this same row object.
                        if(selectedItems.map {item -> item.wbExercise }.contains(current.wbExercise)) {
                            customWorkoutExerciseCheckbox.isChecked = true
                            customWorkoutExerciseName.setTypeface(null, Typeface.BOLD)
                            exerciseCard.strokeWidth = ViewUtils.getSizeInDp(activity, 3)
                        } else {
                            customWorkoutExerciseCheckbox.isChecked = false
                            exerciseCard.strokeWidth = 0
                            customWorkoutExerciseName.setTypeface(null, Typeface.NORMAL)
                        }
                        // The new listener captures this row, so toggling calls setSelection for
                        // it and restyles the card border and name weight to match.
                        holder.itemView.customWorkoutExerciseCheckbox.setOnCheckedChangeListener { _, isChecked ->
                            setSelection(isChecked, current)
                            exerciseCard.strokeWidth = if (isChecked) ViewUtils.getSizeInDp(activity, 3) else 0
                            customWorkoutExerciseName.setTypeface(null, if (isChecked) Typeface.BOLD else Typeface.NORMAL)
                        }

                        // A tap anywhere on the row flips the checkbox, which then runs the
                        // listener above.
                        holder.itemView.setOnClickListener { holder.itemView.customWorkoutExerciseCheckbox.isChecked = !holder.itemView.customWorkoutExerciseCheckbox.isChecked }

                        // Tapping the image or the icon opens the details screen for this exercise
                        // instead of toggling selection.
                        customWorkoutExerciseImage.setOnClickListener {
                            ExerciseReviewDetailsActivity.newInstance(activity, title)
                        }
                        customWorkoutExerciseIcon.setOnClickListener {
                            ExerciseReviewDetailsActivity.newInstance(activity, title)
                        }
                    }
                }
                is String -> {
                    holder.itemView.itemTitleText.text = title
                }
            }
        }
    }

    private fun setSelection(isSelected: Boolean, item: ExerciseRow) {
        // Adding is skipped when the row's exercise is already selected, so the model is never told to add
        // the same exercise twice from repeated checked events.
        if (isSelected && selectedItems.none { it.wbExercise == item.wbExercise }) {
            selectedItems.add(item)
            item.wbExercise?.also {
                model?.addExerciseToAdd(it)
            }
        } else if (!isSelected) {
            // Unticking removes every selected row with an equal exercise. The row's isSelected
            // flag is not changed here.
            selectedItems.removeAll { it.wbExercise == item.wbExercise }
            item.wbExercise?.also {
                model?.removeExerciseToAdd(it)
            }
        }
    }

    override fun getItemCount() = items.size

    // Rows without an exercise map to 0. For example, selecting exercises 12 and then 7 gives [12,
    // 7].
    fun getSelection() = selectedItems.map {
        it.wbExercise?.identifier ?: 0
    }.toIntArray()

}
