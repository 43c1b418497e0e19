/*
 * Flips the row's checkbox when any part of the row is clicked.
 */
package com.torlano.fizzup.model.builder

import android.view.View
import android.widget.CheckBox
import androidx.recyclerview.widget.RecyclerView
import com.torlano.fizzup.R

class ToggleCheckboxClickListener(private val holder: RecyclerView.ViewHolder): View.OnClickListener {
    override fun onClick(view: View?) {
        val checkbox = holder.itemView.findViewById<CheckBox>(R.id.customWorkoutExerciseCheckbox)
        // Setting isChecked also fires any checked-change listener attached to the checkbox.
        checkbox.isChecked = !holder.itemView.findViewById<CheckBox>(R.id.customWorkoutExerciseCheckbox).isChecked
    }
}
