/*
 * Supplies one ImageView per medal, picking each image from the medal's 1-based rank and status,
 * with a side margin between neighbours.
 */
package com.torlano.fizzup.controller.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import com.torlano.fizzup.R
import com.torlano.fizzup.utils.UIUtils

class GoldenMedalsAdapter(var medals: List<GoldenMedal>) : BaseAdapter() {

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // Recycled views are reused; the cast below assumes every recycled view is an ImageView.
        val imageView = convertView ?: ImageView(parent?.context)

        val layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)

        // Every medal but the last gets a right margin; with three medals lastIndex is 2, so
        // positions 0 and 1 get it.
        if (position < medals.lastIndex) {
            layoutParams.rightMargin = parent?.resources?.getDimensionPixelSize(R.dimen.golden_rhythm_unlock_badges_margin_side) ?: 0
        }
        imageView.layoutParams = layoutParams
        imageView as ImageView
        // Position 0 is passed as rank 1.
        imageView.setImageResource(UIUtils.getMedalStatusResource(position + 1, medals[position].status))

        return imageView
    }

    override fun getItem(position: Int): Any {
        return medals[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getCount(): Int {
        return medals.count()
    }
}
