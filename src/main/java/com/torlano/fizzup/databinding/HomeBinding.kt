/*
 * Inflates the home layout and finds the tab pager and bottom navigation once, at construction;
 * both ids must exist or the non-null properties throw.
 */
package com.torlano.fizzup.databinding

import android.view.LayoutInflater
import android.view.View
import androidx.viewpager2.widget.ViewPager2
import androidx.viewbinding.ViewBinding
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.torlano.fizzup.R

/** View binding of the home layout (HomeActivity): the tab pager and the bottom navigation. */
class HomeBinding private constructor(private val rootView: View) : ViewBinding {
    val pager: ViewPager2 = rootView.findViewById(R.id.pager)
    val bottomNavigation: BottomNavigationView = rootView.findViewById(R.id.bottomNavigation)

    override fun getRoot(): View = rootView

    companion object {
        /**
         * Inflated without a parent or attachment, so the caller sets the root as content.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater): HomeBinding = HomeBinding(inflater.inflate(R.layout.home, null, false))
    }
}
