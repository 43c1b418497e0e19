/*
 * Turns a list of step texts into ViewPager pages, one inflated layout per step.
 */
package com.torlano.workoutkit

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.viewpager.widget.PagerAdapter

class ExerciseDetailPagerAdapter(val context: Context, val content: List<String>) : PagerAdapter() {

    override fun instantiateItem(collection: ViewGroup, position: Int): Any {
        val layout =
            LayoutInflater.from(context).inflate(R.layout.item_exercise_detail, collection, false) as ViewGroup
        // Pages are numbered from one, so position 0 shows "1".
        layout.findViewById<TextView>(R.id.pageNumber).text = (position + 1).toString()
        layout.findViewById<AppCompatTextView>(R.id.textDetail).text = content[position]
        collection.addView(layout)
        return layout
    }

    override fun destroyItem(collection: ViewGroup, position: Int, view: Any) {
        // Removes the page that instantiateItem added, using the view it returned as the key.
        collection.removeView(view as View)
    }

    override fun getCount() = content.size

    /**
     * instantiateItem returns the page view itself, so the key object and the view are compared
     * directly.
     */
    override fun isViewFromObject(view: View, obj: Any) = (view == obj)
}
