/*
 * Lists badge categories, drawing each one either as a grid (BadgeListViewHolder) or as a
 * horizontal snapping carousel with page dots (BadgeCarouselViewHolder). A category's style number
 * is used directly as the view type and is compared with BadgeCategoryStyle.LIST.ordinal. Each
 * bind builds a fresh inner adapter, BadgeListAdapter or BadgeCarouselAdapter, from the category's
 * badges. The Realm is handed to both holders and stored there, but this code never reads it.
 */
package com.torlano.fizzup.controller.adapter.gamification

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.torlano.fizzup.R
import com.torlano.fizzup.controller.itemdecoration.GridSpacingItemDecoration
import com.torlano.fizzup.model.gamification.BadgeCategory
import com.torlano.fizzup.model.gamification.BadgeCategoryStyle
import io.realm.Realm
import ru.tinkoff.scrollingpagerindicator.ScrollingPagerIndicator

class BadgeCategoriesAdapter(val realm: Realm, _items: List<BadgeCategory>, val mActivity: Activity) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var items: List<BadgeCategory> = _items
        set(value) {
            if (value != field) {
                field = value
                notifyDataSetChanged()
            }
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Only a view type equal to LIST's ordinal gets the grid layout; every other style value
        // falls through to the carousel.
        return if (viewType == BadgeCategoryStyle.LIST.ordinal) {
            BadgeListViewHolder(realm, LayoutInflater.from(parent.context).inflate(R.layout.badge_list_category, parent, false))
        } else {
            BadgeCarouselViewHolder(realm, LayoutInflater.from(parent.context).inflate(R.layout.badge_carousel_category, parent, false))
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * RecyclerView only consults this when stable ids are enabled; identifiers must then be unique
     * across the list.
     */
    override fun getItemId(position: Int): Long {
        return items[position].identifier
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is BadgeListViewHolder) {
            holder.bind(items[position], mActivity)
        } else if (holder is BadgeCarouselViewHolder) {
            holder.bind(items[position], mActivity)
        }
    }

    /**
     * style must hold a BadgeCategoryStyle ordinal, since onCreateViewHolder decodes it that way.
     */
    override fun getItemViewType(position: Int) = items[position].style

    class BadgeListViewHolder(val realm: Realm, view: View) :RecyclerView.ViewHolder(view) {

        private val title: TextView? = view.findViewById(R.id.title)
        private val badgeList: RecyclerView? = view.findViewById(R.id.badgeList)

        init {
            // The column count comes from resources, so it can change with configuration; the same
            // count goes to the decoration so spacing lines up with columns.
            val spanCount = view.context.resources.getInteger(R.integer.badges_column_number)
            badgeList?.layoutManager = GridLayoutManager(itemView.context, spanCount)
            // Added in init, once per holder, so decorations do not pile up when the holder is
            // rebound.
            badgeList?.addItemDecoration(GridSpacingItemDecoration(spanCount, badgeList.context.resources.getDimensionPixelSize(R.dimen.side_margin_medium)))
        }

        fun bind(badgeCategory: BadgeCategory, mActivity: Activity) {

            title?.let{title.text = badgeCategory.name}
            // When the category has no badges, the adapter is cleared so a recycled holder does not
            // show another category's badges.
            badgeList?.adapter = badgeCategory.badges?.let { badges ->
                BadgeListAdapter(badges, mActivity)
            }
        }
    }

    class BadgeCarouselViewHolder(val realm: Realm, view: View) :RecyclerView.ViewHolder(view) {

        private val title: TextView? = view.findViewById(R.id.title)
        private val badgePager: RecyclerView? = view.findViewById(R.id.badgePager)
        private val dotsIndicator: ScrollingPagerIndicator? = view.findViewById(R.id.pageIndicator)

        init {
            // Attached once per holder so the carousel stops with a badge aligned after each
            // fling.
            LinearSnapHelper().attachToRecyclerView(badgePager)
            badgePager?.layoutManager = LinearLayoutManager(itemView.context, LinearLayoutManager.HORIZONTAL, false)
        }

        fun bind(badgeCategory: BadgeCategory, mActivity: Activity) {
            title?.let {title.text = badgeCategory.name}
            badgePager?.apply {
                badgePager.adapter = badgeCategory.badges?.let { badges ->
                    BadgeCarouselAdapter(badges, mActivity)
                }
                // With an adapter, the dots follow the pager; without one they are detached and
                // set to zero, so a recycled row shows no stale dots.
                if (badgePager.adapter != null) {
                    dotsIndicator?.attachToRecyclerView(badgePager)
                } else {
                    dotsIndicator?.detachFromPager()
                    dotsIndicator?.setDotCount(0)
                }
            }
        }
    }

}
