/*
 * Binds activity_explore by id: inflate() builds the layout without a parent, and the fragment
 * container is looked up once when the binding is made.
 */
package com.torlano.fizzup.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.viewbinding.ViewBinding
import com.torlano.fizzup.R

/** View binding of the activity_explore layout (ExploreFragmentActivity): the fragment container. */
class ActivityExploreBinding private constructor(private val rootView: View) : ViewBinding {
    val exploreFragmentContainer: FrameLayout = rootView.findViewById(R.id.explore_fragment_container)

    override fun getRoot(): View = rootView

    companion object {
        /**
         * Lets Java screens call ActivityExploreBinding.inflate(inflater) directly.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityExploreBinding =
            ActivityExploreBinding(inflater.inflate(R.layout.activity_explore, null, false))
    }
}
