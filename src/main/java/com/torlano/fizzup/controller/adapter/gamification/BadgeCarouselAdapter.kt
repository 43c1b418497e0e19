/*
 * Shows a horizontal strip of badges inside a RecyclerView. onBindViewHolder hands each Badge and
 * the stored activity to BadgeViewHolder.bind. bind loads the badge image with Glide, sets the
 * title and makes the whole cell open BadgeActivity when tapped.
 */
package com.torlano.fizzup.controller.adapter.gamification

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.torlano.fizzup.R
import com.torlano.fizzup.badges.BadgeActivity
import com.torlano.fizzup.model.gamification.Badge

class BadgeCarouselAdapter(_items: List<Badge>, val mActivity: Activity) : RecyclerView.Adapter<BadgeCarouselAdapter.BadgeViewHolder>() {

    var items: List<Badge> = _items
        set(value) {
            // Equal lists (by equals) skip the refresh; any other list redraws every row. The
            // constructor value is stored directly, without a notify.
            if (value != field) {
                field = value
                notifyDataSetChanged()
            }
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BadgeViewHolder {
        return BadgeViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.badge_carousel_item, parent, false))
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: BadgeViewHolder, position: Int) {
        holder.bind(items[position], mActivity)
    }

    class BadgeViewHolder(view: View) :RecyclerView.ViewHolder(view) {

        /**
         * Nullable because findViewById returns null when the inflated layout lacks that id; bind
         * checks before each use.
         */
        private val badgeImage: ImageView? = view.findViewById(R.id.badgeImage)
        private val badgeText: TextView? = view.findViewById(R.id.badgeText)

        fun bind(badge: Badge, mActivity: Activity) {

            if (badgeImage != null) {
                // The placeholder depends on occurrences: 0 shows the undone placeholder, while,
                // for example, 3 shows the normal one until the image loads.
                Glide.with(itemView.context)
                        .load(badge.image_url)
                        .centerCrop()
                        .placeholder(if (badge.occurrences == 0) R.drawable.ic_badge_placeholder_undone else R.drawable.ic_badge_placeholder)
                        .into(badgeImage)
                badgeText?.let { badgeText.text = badge.title }
            }

            badgeText?.let{badgeText.text = badge.title}
            // The listener is replaced on each bind, so it captures the badge now shown; the
            // unlocked flag passed on is occurrences > 0.
            itemView.setOnClickListener { BadgeActivity.show(mActivity, badge.identifier, badge.occurrences > 0, true) }
        }
    }
}
