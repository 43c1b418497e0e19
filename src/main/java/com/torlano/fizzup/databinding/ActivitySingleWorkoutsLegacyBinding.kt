/*
 * Inflates activity_single_workouts_legacy and resolves its two lists and one text view once, when
 * the binding is built; a missing id throws at that point.
 */
package com.torlano.fizzup.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.torlano.fizzup.R

/** View binding of activity_single_workouts_legacy: the list, its skeleton and the Pro button. */
class ActivitySingleWorkoutsLegacyBinding private constructor(private val rootView: View) : ViewBinding {
    val recyclerView: RecyclerView = rootView.findViewById(R.id.recyclerView)
    /**
     * A separate list from recyclerView, looked up the same way; which of the two is shown is up
     * to the caller.
     */
    val skeletonRecyclerView: RecyclerView = rootView.findViewById(R.id.skeletonRecyclerView)
    val ctaButton: TextView = rootView.findViewById(R.id.ctaButton)

    override fun getRoot(): View = rootView

    companion object {
        /**
         * Passing null as the parent leaves the root unattached.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivitySingleWorkoutsLegacyBinding =
            ActivitySingleWorkoutsLegacyBinding(inflater.inflate(R.layout.activity_single_workouts_legacy, null, false))
    }
}
