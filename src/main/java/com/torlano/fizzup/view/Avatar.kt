/*
 * Compound view that inflates an avatar layout into itself and shows a user's picture in its
 * circular image view, with a border colored from the user's boost color. The constructor sets the
 * border width once. setAvatar can be called again whenever the user changes, and it loads a
 * resized image only when the user has an avatar URL.
 */
package com.torlano.fizzup.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import com.torlano.fizzup.R
import com.torlano.fizzup.model.core.user.User
import com.torlano.fizzup.utils.ImageUtils
import com.torlano.fizzup.utils.view.CircleImageView
import com.torlano.utils.SystemUtils

class Avatar @JvmOverloads constructor(context: Context,
                                       attrs: AttributeSet? = null,
                                       defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {

    private var activity: AppCompatActivity?

    init {
        LayoutInflater.from(context).inflate(R.layout.view_avatar_with_notifications, this, true)
        // Nullable, and passed as it is to the boost color lookup in setAvatar.
        activity = SystemUtils.scanForActivity(context)
        val circleImageViewAvatar: CircleImageView = findViewById(R.id.circleImageViewAvatar)
        circleImageViewAvatar.setBorderWidth(context.resources.getDimension(R.dimen.avatar_outline_stroke_width).toInt())
    }

    fun setAvatar(user: User) {

        // With no avatar URL the image view keeps whatever it showed before; only the border color
        // below is refreshed.
        user.avatarUrl?.let { avatarUrl: String ->

            val circleImageViewAvatar: CircleImageView = findViewById(R.id.circleImageViewAvatar)

            // Requests an image resized to the menu avatar size in pixels, so the download matches
            // the displayed size.
            ImageUtils.safeLoadWithGlide(circleImageViewAvatar, ImageUtils.getResizedAvatarUrl(context.resources.getDimensionPixelSize(R.dimen.menu_avatar_size), avatarUrl))

        }

        val circleImageViewAvatar: CircleImageView = findViewById(R.id.circleImageViewAvatar)

        circleImageViewAvatar.setBorderColor(user.fizzupBoostColor.getColorId(activity))

    }
}
