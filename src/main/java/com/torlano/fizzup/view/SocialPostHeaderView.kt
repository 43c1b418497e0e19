/*
 * Builds a post header showing the author's avatar, name and date, plus a menu button that opens a
 * popup of post actions. The popup's items depend on the postCanHavePicture, postHasPicture and
 * postIsShareable flags, which are read at tap time, so they must be set before the user taps.
 * Selected items are passed to popupListener. When a current profile is known, the menu button is
 * visible only on that profile's own posts.
 */
package com.torlano.fizzup.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.view.menu.MenuPopupHelper
import androidx.appcompat.widget.PopupMenu
import androidx.constraintlayout.widget.ConstraintLayout
import com.torlano.fizzup.billing.ProductSelectionProvider
import com.torlano.fizzup.R
import com.torlano.fizzup.databinding.SocialPostHeaderBinding
import com.torlano.fizzup.model.core.user.User

class SocialPostHeaderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
) : ConstraintLayout(context, attrs, defStyle) {

    companion object {
        private fun showPostMenu(context: Context, view: SocialPostHeaderView, anchor: View) {
            val popupMenu = PopupMenu(context, view.binding.menuButton)

            // Picture-capable posts get the full menu, trimmed to either add picture or update and
            // remove picture. Other posts get the delete menu plus an optional share item added at
            // runtime.
            if (view.postCanHavePicture) {
                popupMenu.menuInflater.inflate(R.menu.social_post_menu_full, popupMenu.menu)

                if (view.postHasPicture) {
                    popupMenu.menu.removeItem(R.id.socialPostAddPicture)
                } else {
                    popupMenu.menu.removeItem(R.id.socialPostUpdatePicture)
                    popupMenu.menu.removeItem(R.id.socialPostRemovePicture)
                }
            } else {
                popupMenu.menuInflater.inflate(R.menu.social_post_menu_delete, popupMenu.menu)

                if (view.postIsShareable) {
                    // The share item is created in code and then given an icon, which the forced
                    // icon display below makes visible.
                    popupMenu.menu.add(0, R.id.socialPostShare, 0, context.getString(R.string.common_share))
                    popupMenu.menu.findItem(R.id.socialPostShare).setIcon(R.drawable.ic_share_black)
                }
            }
            // The listener is set on the PopupMenu, whose menu still routes item clicks to it when
            // the same menu is shown by the helper below.
            popupMenu.setOnMenuItemClickListener { handleMenuItemClick(view, it) }

            // Shown through MenuPopupHelper so that the item icons are displayed
            val menu = popupMenu.menu as MenuBuilder
            val menuHelper = MenuPopupHelper(context, menu, view.binding.menuButton)
            menuHelper.setForceShowIcon(true)
            // Gravity.END aligns the popup with the end edge of the menu button.
            menuHelper.gravity = Gravity.END
            menuHelper.show()
        }

        /**
         * Without a listener, the click is still reported as handled.
         */
        private fun handleMenuItemClick(view: SocialPostHeaderView, item: MenuItem) =
            view.popupListener?.onMenuItemClick(item) ?: true
    }

    private val binding = SocialPostHeaderBinding.inflate(LayoutInflater.from(context), this, true)

    var postHasPicture = false
    var postCanHavePicture = false
    var postIsShareable = false

    var popupListener: PopupMenu.OnMenuItemClickListener? = null

    init {
        binding.menuButton.setOnClickListener { anchor ->
            showPostMenu(context, this, anchor)
        }
    }

    fun setAvatar(user: User) {
        val myId = ProductSelectionProvider.current()?.profileId
        // Without a current profile, the button keeps whatever visibility it had before.
        if (myId != null) {
            if (user.identifier.toLong() == myId) {
                binding.menuButton.visibility = VISIBLE
            } else {
                binding.menuButton.visibility = GONE
            }
        }

        binding.avatar.setAvatar(user)
        binding.nameText.text = user.name
    }

    fun setDate(date: String) {
        binding.dateText.text = date
    }

    fun setName(name: String) {
        binding.nameText.text = name
    }
}
