/*
 * Inflates activity_program_search_result and keeps its lists, search field, filter container and
 * no-results and header views, each found once at construction. A missing id makes the non-null
 * property throw, so the binding and the layout must change together.
 */
package com.torlano.fizzup.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.torlano.fizzup.R

/** View binding of the activity_program_search_result layout (ProgramSearchResultActivity). */
class ActivityProgramSearchResultBinding private constructor(private val rootView: View) : ViewBinding {
    val facetsList: RecyclerView = rootView.findViewById(R.id.facetsList)
    val searchView: SearchView = rootView.findViewById(R.id.searchView)
    val resultsList: RecyclerView = rootView.findViewById(R.id.resultsList)
    val filterExploreContainer: View = rootView.findViewById(R.id.filterExploreContainer)
    val noResultsView: View = rootView.findViewById(R.id.noResultsView)
    val noResultsText: TextView = rootView.findViewById(R.id.noResultsText)
    val searchHeader: View = rootView.findViewById(R.id.searchHeader)

    override fun getRoot(): View = rootView

    companion object {
        /**
         * No parent is passed, so the root is detached and the caller attaches it.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityProgramSearchResultBinding =
            ActivityProgramSearchResultBinding(inflater.inflate(R.layout.activity_program_search_result, null, false))
    }
}
