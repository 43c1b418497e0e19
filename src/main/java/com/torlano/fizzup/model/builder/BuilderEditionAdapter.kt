/*
 * Backs a RecyclerView that lists a workout's exercise rows and then one settings row, or an
 * empty-state row and then the settings row when there are no exercises. Positions below
 * items.size map straight into items, and the last position is always the settings row. In DELETE
 * mode, long presses and checkboxes toggle each row's isSelected and keep selectedItems in step,
 * and every change is reported to the listener. Name and favourite edits reach name and isFavorite
 * through settingsListener, and onBindViewHolder writes them back into the settings row.
 */
package com.torlano.fizzup.model.builder

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.torlano.fizzup.R
import com.torlano.fizzup.controller.activity.ExerciseReviewDetailsActivity
import com.torlano.fizzup.controller.activity.FizzupActivity
import com.torlano.fizzup.model.database.WorkoutBuilderViewModel
import com.torlano.utils.download.AssetManager
import java.util.ArrayList

/**
 * When mAdapterListener is null, rows get no drag handle, long-press or delete mode, and a tap
 * opens the exercise details instead.
 */
class BuilderEditionAdapter(val activity: FizzupActivity,
                            private val model: WorkoutBuilderViewModel,
                            private val workout: WBWorkoutAndWorkoutExercises,
                            private val mAdapterListener: OnAdapterListener? = null):
        RecyclerView.Adapter<RecyclerView.ViewHolder>(), ItemEditionTouchHelperAdapter {

    /**
     * Ordinals of these constants serve as the view-type ints, so getItemViewType and
     * onCreateViewHolder must both use ordinal.
     */
    enum class Type {
        EMPTY,
        EXERCISE,
        SETTINGS
    }
    enum class Mode {
        NORMAL,
        DELETE
    }

    /**
     * Source of every exercise row; its size sets getItemCount and which positions count as
     * exercises or settings.
     */
    var items: MutableList<ExerciseRow> = ArrayList()
    /**
     * Rows picked in DELETE mode, in the order they were picked; this is the list the listener
     * receives.
     */
    var selectedItems: MutableList<ExerciseRow> = ArrayList()
    /**
     * Holds the most recently created settings holder; each new settings view replaces it.
     */
    var settings: SettingsViewHolder? = null

    /**
     * Starts from the stored workout and afterwards changes only through settingsListener; nothing
     * here writes it back to workout.
     */
    var isFavorite = workout.workout.isFavorite
    var name = workout.workout.name
    var mode = Mode.NORMAL

    class ExerciseViewHolder(view: View): RecyclerView.ViewHolder(view)

    class EmptyViewHolder(view: View): RecyclerView.ViewHolder(view)

    /**
     * All controls are wired once at construction, so binding only has to push the current name
     * and switch state.
     */
    class SettingsViewHolder(view: View, activity: FizzupActivity,
                             workout: WBWorkoutAndWorkoutExercises,
                             model: WorkoutBuilderViewModel,
                             listener: SettingsViewHolderListener) : RecyclerView.ViewHolder(view) {

        init {
            itemView.findViewById<Button>(R.id.addExercise).setOnClickListener(AddExerciseClickListener(activity, workout))

            itemView.findViewById<EditText>(R.id.workoutName).addTextChangedListener(WorkoutNameTextWatcher(listener))

            itemView.findViewById<SwitchCompat>(R.id.favoriteSwitch).setOnCheckedChangeListener(FavoriteCheckedChangeListener(listener))

            itemView.findViewById<EditText>(R.id.workoutName).setOnEditorActionListener(HideKeyboardEditorActionListener(activity))

            itemView.findViewById<TextView>(R.id.buttonDelete).setOnClickListener(DeleteWorkoutClickListener(activity, model, workout))

            // Each view in the favourite group toggles the favourite switch, whose listener
            // passes the change on.
            itemView.findViewById<Group>(R.id.favoriteGroupView).referencedIds.forEach { id ->
                itemView.findViewById<View>(id).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        val favoriteSwitch = itemView.findViewById<SwitchCompat>(R.id.favoriteSwitch)
                        favoriteSwitch.isChecked = !favoriteSwitch.isChecked
                    }
                })
            }
        }

        /**
         * Callbacks through which the settings row reports edits back to the adapter.
         */
        interface SettingsViewHolderListener {
            fun onNameChanged(newName: String?)
            fun onFavoriteChanged(isChecked: Boolean)
        }
    }

    /**
     * Every row's flag is cleared, selectedItems is emptied and an empty list is sent to the
     * listener.
     */
    fun cancelDeleteMode() {
        mode = Mode.NORMAL
        selectedItems.clear()
        items.forEach { item ->
            item.isSelected = false
        }
        mAdapterListener?.selectItems(ArrayList<ExerciseRow>())
        // A full rebind is needed so every visible row hides its checkbox and drops the selected
        // background.
        notifyDataSetChanged()
    }

    /**
     * With three items, positions 0 to 2 give EXERCISE and position 3 gives SETTINGS; with no
     * items, position 0 gives EMPTY and position 1 gives SETTINGS.
     */
    override fun getItemViewType(position: Int): Int {
        val result =
            if (position > 0 && position >= items.size) {
                Type.SETTINGS
            } else if (items.size == 0) {
                Type.EMPTY
            } else {
                Type.EXERCISE
            }
        return result.ordinal
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        var holder: RecyclerView.ViewHolder
        if (viewType == Type.EXERCISE.ordinal) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_custom_workout_exercise, parent, false)
            holder = ExerciseViewHolder(view)
        } else if (viewType == Type.SETTINGS.ordinal) {
            var view = LayoutInflater.from(parent.context).inflate(R.layout.item_custom_workout_settings, parent, false)
            // The holder is built with settingsListener, so edits in this row update the adapter's
            // name and isFavorite.
            settings = SettingsViewHolder(view, activity, workout, model, settingsListener)
            holder = settings!!
            if (holder == null) {
                view = LayoutInflater.from(parent.context).inflate(R.layout.item_custom_workout_settings, parent, false)
                holder = SettingsViewHolder(view, activity, workout, model, settingsListener)
            }
        } else {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_custom_workout_empty, parent, false)
            holder = EmptyViewHolder(view)
        }
        return holder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (getItemViewType(position) == Type.SETTINGS.ordinal) {
            holder.itemView.findViewById<EditText>(R.id.workoutName)
                .setText(name, TextView.BufferType.EDITABLE)

            // An empty name asks the window to show the soft keyboard so a name can be typed
            // straight away.
            if (holder.itemView.findViewById<EditText>(R.id.workoutName).text.isEmpty()) {
                activity.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
            }
            holder.itemView.findViewById<SwitchCompat>(R.id.favoriteSwitch).isChecked = isFavorite
        } else {
            if (items.isEmpty()) {
                // The empty-state text comes from a formatted string resource filled with the two
                // numbers given here.
                holder.itemView.findViewById<TextView>(R.id.NoExercisesDescription)
                    .text = activity.resources.getString(R.string.wb_workout_recommendation,
                    2,
                    8)

            } else {
                // Indexing items directly by position works because exercise rows come first and
                // the settings row sits after them.
                val item: ExerciseRow = items[position]
                val wbExercise = item.wbWorkoutExerciseAndExercise.exercise

                val exerciseTitle = holder.itemView.findViewById<TextView>(R.id.customWorkoutExerciseName)
                exerciseTitle.text = wbExercise.name

                when (mode) {
                    Mode.DELETE -> {

                        holder.itemView.findViewById<CheckBox>(R.id.customWorkoutExerciseCheckbox).visibility = View.VISIBLE
                        // The old listener is detached before isChecked is restored, so a recycled
                        // view does not fire another row's listener and change selectedItems.
                        holder.itemView.findViewById<CheckBox>(R.id.customWorkoutExerciseCheckbox).setOnCheckedChangeListener(null)
                        holder.itemView.findViewById<CheckBox>(R.id.customWorkoutExerciseCheckbox).isChecked =
                            item.isSelected
                        holder.itemView.findViewById<CheckBox>(R.id.customWorkoutExerciseCheckbox).setOnCheckedChangeListener(object :
                            CompoundButton.OnCheckedChangeListener {
                            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                                item.isSelected = isChecked
                                if (item.isSelected) {
                                    selectedItems.add(item)
                                } else {
                                    selectedItems.remove(item)
                                }

                                mAdapterListener?.let {
                                    it.selectItems(selectedItems)
                                }
                                // Rebinding refreshes the selected background colour of the row
                                // that changed.
                                notifyDataSetChanged()
                            }
                        })
                        holder.itemView.setOnClickListener(ToggleCheckboxClickListener(holder))
                    }
                    else ->
                    {
                        holder.itemView.findViewById<CheckBox>(R.id.customWorkoutExerciseCheckbox).visibility = View.GONE
                        // The click listener is cleared so a recycled row does not keep its
                        // delete-mode toggling in NORMAL mode.
                        holder.itemView.setOnClickListener(null)
                    }
                }

                if (!wbExercise.equipmentName.isNullOrBlank()) {
                    holder.itemView.findViewById<TextView>(R.id.customWorkoutExerciseEquipment).visibility = View.VISIBLE
                    holder.itemView.findViewById<TextView>(R.id.customWorkoutExerciseEquipment).text = wbExercise.equipmentName
                } else {
                    holder.itemView.findViewById<TextView>(R.id.customWorkoutExerciseEquipment).visibility = View.GONE
                }

                holder.itemView.findViewById<TextView>(R.id.customWorkoutExerciseName).text = wbExercise.name

                // The cover is fetched only when coverURL is not null; otherwise the icon view is
                // left as it was.
                wbExercise.coverURL?.let {
                    AssetManager.getCoverFile(holder.itemView.context, it).done(CoverImageDoneCallback(holder))
                }
                // Selected rows get the builderblue background and all others get Gray97.
                holder.itemView.findViewById<ConstraintLayout>(R.id.rootLayout).setBackgroundColor(
                    if (item.isSelected) ContextCompat.getColor(activity, R.color.builderblue) else  ContextCompat.getColor(activity, R.color.Gray97)
                )
                if (mAdapterListener != null) {
                    holder.itemView.findViewById<ImageView>(R.id.customWorkoutExerciseIcon).setImageResource(R.drawable.ic_drag_handle_black)
                    holder.itemView.findViewById<ImageView>(R.id.customWorkoutExerciseIcon).setOnTouchListener(object : View.OnTouchListener {
                        @SuppressLint("ClickableViewAccessibility")
                        override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                            // Dragging starts as soon as the handle is pressed; the event then
                            // goes to the view's own handling, or counts as consumed when v is
                            // null.
                            if (event?.action == MotionEvent.ACTION_DOWN) {
                                mAdapterListener?.onStartDrag(holder)
                            }
                            return v?.onTouchEvent(event) ?: true
                        }
                    })
                    holder.itemView.setOnLongClickListener(object : View.OnLongClickListener{
                        override fun onLongClick(v: View?): Boolean {
                            // A long press in NORMAL mode enters DELETE mode with this row
                            // selected; a long press in DELETE mode leaves it and clears every
                            // selection.
                            if (mode == Mode.NORMAL) {
                                mode = Mode.DELETE
                                item.isSelected = true
                                selectedItems.add(item)
                                mAdapterListener?.let {
                                    it.selectItems(selectedItems)
                                }
                                notifyDataSetChanged()
                            } else {
                                cancelDeleteMode()
                            }

                            return true
                        }
                    })
                } else {
                    // With no listener, rows are read-only and a tap opens the details for the
                    // row's exercise.
                    holder.itemView.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(p0: View?) {
                            ExerciseReviewDetailsActivity.newInstance(activity, wbExercise)
                        }
                    })
                }
            }
        }
    }

    /**
     * Adds one row for settings; when items is empty it also adds the empty-state row, which gives
     * 2.
     */
    override fun getItemCount(): Int {
        return if (items.size == 0) {
            2
        } else {
            items.size + 1
        }
    }



    /**
     * Removes every row whose isSelected flag is set, then returns to NORMAL mode with nothing
     * selected.
     */
    fun removeSelectedItems() {
        this.items.removeAll(this.items.filter { it.isSelected })
        mode = Mode.NORMAL
        notifyDataSetChanged()
        // A new list is assigned rather than the old one cleared, so the listener is sent a fresh
        // empty list.
        selectedItems = ArrayList()
        mAdapterListener?.let {
            it.selectItems(selectedItems)
        }
    }

    /**
     * Stores edits from the settings row so the next bind restores them; a null name is kept as an
     * empty string.
     */
    val settingsListener: SettingsViewHolder.SettingsViewHolderListener = object : SettingsViewHolder.SettingsViewHolderListener {
        override fun onNameChanged(newName: String?) {
            name = newName ?: ""
        }

        override fun onFavoriteChanged(isChecked: Boolean) {
            isFavorite = isChecked
        }
    }

    override fun onItemMove(fromPosition: Int, toPosition: Int) {
        // A target at or past items.size is the settings row, so such a move is ignored.
        if (toPosition < items.size) {
            if (fromPosition < toPosition) {
                // Moving 0 to 2 swaps (0,1) and then (1,2): [A,B,C] becomes [B,A,C] and then
                // [B,C,A].
                for (i in fromPosition until toPosition) {
                    java.util.Collections.swap(items, i, i + 1)
                }
            }  else if (fromPosition >= toPosition + 1) {
                // Moving 2 to 0 swaps (2,1) and then (1,0): [A,B,C] becomes [A,C,B] and then
                // [C,A,B].
                for (i in fromPosition downTo toPosition + 1) {
                    java.util.Collections.swap(items, i, i - 1)
                }
            }
        } else {
            return
        }

        // update positions
        items.forEachIndexed { index, exerciseRow -> items[index].wbWorkoutExerciseAndExercise.workoutExercise.position = index }
        // Only the moved row is animated, and the rows around it are not rebound.
        notifyItemMoved(fromPosition, toPosition)
    }
}
