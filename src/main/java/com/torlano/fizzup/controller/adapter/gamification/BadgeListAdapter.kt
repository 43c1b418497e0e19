/*
 * Shows a list of badges in a RecyclerView, inflating one badge_list_item row per badge and
 * filling it in through bind. Each row's image placeholder, count label and check mark all depend
 * on the badge's occurrences count. Assigning a new items list redraws every row. Tapping a row
 * opens BadgeActivity for that badge, using the Activity given to the adapter.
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
import me.grantland.widget.AutofitTextView

class BadgeListAdapter(_items: List<Badge>, val mActivity: Activity) : RecyclerView.Adapter<BadgeListAdapter.BadgeViewHolder>(){

    // Refreshes the list only when a different list is set
    var items: List<Badge> = _items
        set(value) {
            // The != check compares the lists by contents, so assigning a new list with equal
            // badges does not trigger a redraw.
            if (value != field) {
                field = value
                notifyDataSetChanged()
            }
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BadgeViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        return BadgeViewHolder(layoutInflater.inflate(R.layout.badge_list_item, parent, false))
    }

    override fun onBindViewHolder(holder: BadgeViewHolder, position: Int) {
        holder.bind(items[position], mActivity)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    class BadgeViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        /**
         * The views are nullable and every use is guarded, so a layout missing one of these ids
         * just leaves that part of the row unset.
         */
        private val badgeImage: ImageView?
        private val badgeText: TextView?
        private val badgeMultiple: AutofitTextView?
        private val badgeCheck: ImageView?

        init {
            this.badgeImage = view.findViewById(R.id.badgeImage)
            this.badgeText = view.findViewById(R.id.badgeText)
            this.badgeMultiple = view.findViewById(R.id.badgeMultiple)
            this.badgeCheck = view.findViewById(R.id.badgeCheck)

        }

        /**
         * The occurrences count picks the row state: 0 shows neither the count nor the check, 1
         * shows only the check, and 3 shows "x3" without the check.
         */
        fun bind(badge: Badge, mActivity: Activity) {
            // bind badge
            if (badgeImage != null) {
                Glide.with(itemView.context)
                    .load(badge.image_url)
                    .centerCrop()
                    .placeholder(if(badge.occurrences==0) R.drawable.ic_badge_placeholder_undone else R.drawable.ic_badge_placeholder)
                    .into(badgeImage)
                // The title is set only inside the image check, so it stays unset when the row has
                // no badge image view.
                badgeText?.text = badge.title
            }

            // Occurrences visibility
            badgeMultiple?.visibility = if(badge.occurrences > 1) View.VISIBLE else View.GONE

            // Occurrences text
            badgeMultiple?.text = "x" + badge.occurrences

            // Check ImageView
            badgeCheck?.visibility = if(badge.occurrences == 1) View.VISIBLE else View.GONE

            // Handle click listener
            itemView.setOnClickListener {
                // The third argument is true once the badge has at least one occurrence.
                BadgeActivity.show(mActivity, badge.identifier, badge.occurrences > 0, true)
            }
        }
    }
}
