/*
 * Binds activity_badge by id: inflate() builds the layout without a parent, and the badge's views
 * are looked up once, inside the R.id.content view, when the binding is made.
 */
package com.torlano.fizzup.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.torlano.fizzup.R

/** View binding of activity_badge (badges.BadgeActivity); `content` binds the badge's views. */
class ActivityBadgeBinding private constructor(private val rootView: View) : ViewBinding {
    /**
     * Each lookup runs in the constructor, so a layout lacking one of these ids throws when the
     * binding is built, not on later use.
     */
    class Content(view: View) {
        val loadingView: View = view.findViewById(R.id.loadingView)
        val badgeImage: ImageView = view.findViewById(R.id.badgeImage)
        val timesText: TextView = view.findViewById(R.id.timesText)
        val titleText: TextView = view.findViewById(R.id.titleText)
        val descriptionText: TextView = view.findViewById(R.id.descriptionText)
        val unlockedView: View = view.findViewById(R.id.unlockedView)
        val shareButton: Button = view.findViewById(R.id.shareButton)
        val closeButton: Button = view.findViewById(R.id.closeButton)
    }

    /**
     * Built from the content view, so Content's ids are searched only within it.
     */
    val content = Content(rootView.findViewById(R.id.content))

    override fun getRoot(): View = rootView

    companion object {
        /**
         * Lets Java callers write ActivityBadgeBinding.inflate(inflater).
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater) = ActivityBadgeBinding(inflater.inflate(R.layout.activity_badge, null, false))
    }
}
