/*
 * Looks up the views of an exercise list row once per holder so binding does not repeat
 * findViewById; only the icon is typed non-null.
 */
package com.torlano.workoutkit

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

class ExercisePreviewHolder(val view: View) : RecyclerView.ViewHolder(view) {

    val textViewTitle: TextView? = view.findViewById<TextView>(R.id.textViewTitle)
    val textViewWeight: TextView? = view.findViewById<TextView>(R.id.textViewWeight)
    val ivIcon: ImageView = view.findViewById<ImageView>(R.id.exerciseIcon)
    val linedivider: View? = view.findViewById<View>(R.id.linedivider)
}
