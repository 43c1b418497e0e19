/*
 * Shows workouts in a RecyclerView, one row each with the workout name, a formatted duration, a
 * done-today marker and an icon for its type; tapping a row opens the exercises screen for that
 * workout's identifier. Each row inflates my_workout_item once, and MyWorkoutHolder caches its
 * views. onBindViewHolder then fills those views from items by position. Assigning a different
 * list to items rebinds every row, and swipe callbacks come in through ItemTouchHelperAdapter.
 */
package com.torlano.fizzup.controller.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.torlano.fizzup.R
import com.torlano.fizzup.builder.activity.MyWorkoutsExercisesActivity
import com.torlano.fizzup.model.applicationState.FizzupApplication
import com.torlano.fizzup.model.builder.WBWorkoutAndType
import com.torlano.utils.DateUtils

/**
 * This class is used to manage workouts
 */
class MyWorkoutsAdapter(val context: Context,items: List<WBWorkoutAndType> =listOf()) : RecyclerView.Adapter<MyWorkoutsAdapter.MyWorkoutHolder>(), ItemTouchHelperAdapter {

    /**
     * The setter compares lists by content, so assigning a new list with the same elements skips
     * notifyDataSetChanged, and only a real change redraws the rows.
     */
    var items = items
        set(value) {
            if (value != field) {
                field = value
                notifyDataSetChanged()
            }
        }

    /**
     * Create view holder of workout item ( my_workout_item layout xml )
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyWorkoutHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        // attachToRoot is false because RecyclerView adds the row itself, but passing parent still
        // lets the XML layout params apply.
        return MyWorkoutHolder(layoutInflater.inflate(R.layout.my_workout_item, parent, false))
    }

    /**
     * Bind view given a workout
     */
    override fun onBindViewHolder(holder: MyWorkoutHolder, position: Int) {
        val item = items[position]
        holder.mainText.text = item.workout.name
        // The duration is treated as seconds and converted to Long milliseconds, e.g. 90 becomes
        // 90000; the L suffix keeps the product from overflowing Int.
        holder.secondaryText.text = DateUtils.getTimerFromMillisHour(FizzupApplication.getInstance(),item.workout.duration * 1000L,false)
        // The done-today flag drives both the right icon and the separator colour, and both are
        // set on every bind so a reused holder never keeps the previous row's look.
        holder.rightIcon.setImageResource(if (item.workout.isDoneToday) R.drawable.ic_check_blue else R.drawable.ic_chevron)
        holder.separator.setBackgroundColor(ContextCompat.getColor(FizzupApplication.getInstance(),if (item.workout.isDoneToday) R.color.fizzup_blue_color else R.color.grayLight ))

        //Set left icon
        holder.icon.setImageResource(R.drawable.strength_icon)
        // The default strength icon is set just before this, so a row whose item has no type, or
        // whose icon name resolves to nothing, still shows a fallback rather than an old icon.
        item.type?.let {
            // The drawable is looked up by the type's icon name at runtime, and the safe call
            // skips the lookup when resources is null.
            FizzupApplication.getInstance().resources?.getIdentifier(it.icon, "drawable", FizzupApplication.getInstance().packageName)
                    ?.let {
                        // getIdentifier returns 0 when no drawable has that name, so the icon
                        // keeps the layout's default.
                        if(it != 0) holder.icon.setImageResource(it)
                    }
        }
        // The listener is replaced on each bind and captures this item's identifier, so a reused
        // row opens the workout it currently shows.
        holder.layout.setOnClickListener {
            MyWorkoutsExercisesActivity.show(context,item.workout.identifier)
        }
    }

    /**
     * Get Size
     */
    override fun getItemCount() = items.size

    override fun onSwipedLeft(position: Int) {
        Toast.makeText(FizzupApplication.getInstance(), "REMOVE", Toast.LENGTH_SHORT).show()

    }

    override fun onSwipedRight(position: Int) {
        Toast.makeText(FizzupApplication.getInstance(), "PLAY", Toast.LENGTH_SHORT).show()
    }


    /**
     * View holder of the workout item
     * @param itemView view itself
     */
    class MyWorkoutHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val layout : ConstraintLayout
        val icon : ImageView
        val mainText : TextView
        val secondaryText : TextView
        val rightIcon: ImageView
        val separator: View

        /**
         * Each view is looked up once per holder, so binding a row does no findViewById calls.
         */
        init {
            layout = itemView.findViewById(R.id.layout)
            icon = itemView.findViewById(R.id.icon)
            mainText = itemView.findViewById(R.id.mainText)
            secondaryText = itemView.findViewById(R.id.secondaryText)
            rightIcon = itemView.findViewById(R.id.rightIcon)
            separator = itemView.findViewById(R.id.separator)
        }
    }

}
