package com.torlano.workoutkit

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout

/**
 * The title row of a section in the exercise list: name, subtitle, duration or badge, and the
 * arrow that shows whether the section is expanded.
 */
class SectionTitleViewHolder(itemView: View) {
    val itemWorkoutDetailSectionTitle: ConstraintLayout = itemView.findViewById(R.id.itemWorkoutDetailSectionTitle)
    val title: TextView = itemView.findViewById(R.id.textTitle)
    val subtitle: TextView = itemView.findViewById(R.id.textSubtitle)
    val duration: TextView = itemView.findViewById(R.id.textDuration)
    val badge: TextView = itemView.findViewById(R.id.textBadge)
    val expandImage: ImageView = itemView.findViewById(R.id.imgExpand)
}
