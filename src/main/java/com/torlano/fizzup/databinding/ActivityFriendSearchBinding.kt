/*
 * Inflates activity_friend_search and resolves its search, loading, empty-state, result and
 * friends views once, while the binding is built. The placeholder and the contacts banner are kept
 * only as Included wrappers around their root views, so callers look up their inner views from
 * that root. Every id is searched from the top of the tree, so if an id repeats, findViewById
 * returns the first match.
 */
package com.torlano.fizzup.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.torlano.fizzup.R

/** View binding of activity_friend_search (FriendSearchActivity); the banner and placeholder bind as included rows. */
class ActivityFriendSearchBinding private constructor(private val rootView: View) : ViewBinding {
    /**
     * Holds only the included layout's root view.
     */
    class Included(val root: View)

    val searchView: SearchView = rootView.findViewById(R.id.searchView)
    val searchInput: EditText = rootView.findViewById(R.id.searchInput)
    val searchPlaceholder = Included(rootView.findViewById(R.id.searchPlaceholder))
    val contactsBanner = Included(rootView.findViewById(R.id.contactsBanner))
    val loadingProgress: ProgressBar = rootView.findViewById(R.id.loadingProgress)
    val emptyStateLayout: View = rootView.findViewById(R.id.emptyStateLayout)
    val emptyTitleTextView: TextView = rootView.findViewById(R.id.emptyTitleTextView)
    val emptySubtitleTextView: TextView = rootView.findViewById(R.id.emptySubtitleTextView)
    val searchResultsRecyclerView: RecyclerView = rootView.findViewById(R.id.searchResultsRecyclerView)
    val friendsSection: View = rootView.findViewById(R.id.friendsSection)
    val friendsRecyclerView: RecyclerView = rootView.findViewById(R.id.friendsRecyclerView)

    override fun getRoot(): View = rootView

    companion object {
        /**
         * Passes no parent, so the root is not attached and its XML layout parameters are not
         * resolved against a parent.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater) = ActivityFriendSearchBinding(inflater.inflate(R.layout.activity_friend_search, null, false))
    }
}
