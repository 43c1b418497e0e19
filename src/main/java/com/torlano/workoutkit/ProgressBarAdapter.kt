/*
 * Adapts a list of integers to a row of CustomProgressBar views, one per entry, each given its
 * entry as progression. getView reuses convertView when offered and rebuilds the layout params on
 * every call.
 */
package com.torlano.workoutkit

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.LinearLayout

class ProgressBarAdapter(var progressList: List<Int>) : BaseAdapter() {
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val rowView = convertView ?: LayoutInflater.from(parent?.context)
                .inflate(R.layout.my_progress_bar, parent, false)
        // Zero width with weight 1 splits a horizontal LinearLayout equally among the bars.
        val params = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f)
        // Every bar except the last gets a right margin, so gaps appear only between bars.
        if (position < progressList.lastIndex) {
            params.rightMargin =
                    parent?.resources
                            ?.getDimensionPixelSize(R.dimen.side_margin_less_than_tiny) ?: 0
        }
        rowView.findViewById<CustomProgressBar>(R.id.customProgressBar).layoutParams = params
        rowView.findViewById<CustomProgressBar>(R.id.customProgressBar).progression = progressList[position]

        return rowView
    }

    override fun getItem(position: Int): Any {
        return progressList[position]
    }

    override fun getCount(): Int {
        return progressList.size
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }
}
