/*
 * Sets grid span sizes for the recommendation list.
 */
package com.torlano.fizzup.controller.adapter

import androidx.recyclerview.widget.GridLayoutManager
import com.torlano.fizzup.controller.adapter.program.RecommendationListAdapter

class RecommendationsSpanSizeLookup(private val recoListAdapter: RecommendationListAdapter): GridLayoutManager.SpanSizeLookup() {
    override fun getSpanSize(position: Int): Int {
        // With an odd item count the first item takes two spans; 5 items give position 0 span 2
        // and positions 1 to 4 span 1, while 4 items all take 1.
        return if (recoListAdapter.items.size % 2 == 0 || position != 0) 1 else 2
    }
}
