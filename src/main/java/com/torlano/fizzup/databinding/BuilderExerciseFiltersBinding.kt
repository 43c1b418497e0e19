/*
 * Inflates builder_exercise_filters and keeps its list and progress bar, found once at
 * construction; an absent id makes the non-null property throw.
 */
package com.torlano.fizzup.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.ProgressBar
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.torlano.fizzup.R

/** View binding of builder_exercise_filters (builder.activity.BuilderExerciseFiltersActivity). */
class BuilderExerciseFiltersBinding private constructor(private val rootView: View) : ViewBinding {
    val recyclerView: RecyclerView = rootView.findViewById(R.id.recyclerView)
    val progressBar: ProgressBar = rootView.findViewById(R.id.progressBar)

    override fun getRoot(): View = rootView

    companion object {
        /**
         * No parent is given, so the returned root is detached.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater) = BuilderExerciseFiltersBinding(inflater.inflate(R.layout.builder_exercise_filters, null, false))
    }
}
