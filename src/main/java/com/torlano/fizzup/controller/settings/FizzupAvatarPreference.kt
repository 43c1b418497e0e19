package com.torlano.fizzup.controller.settings

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.View
import android.widget.TextView

import androidx.fragment.app.FragmentActivity
import androidx.preference.Preference
import androidx.preference.PreferenceViewHolder

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.torlano.fizzup.R
import com.torlano.fizzup.controller.profile.ProfileModifyActivity
import com.torlano.fizzup.model.core.user.Member
import com.torlano.fizzup.model.core.user.User
import com.torlano.fizzup.utils.ImageUtils
import com.torlano.fizzup.utils.ViewManager.ViewUtils
import com.torlano.fizzup.utils.view.CircleImageView
import com.torlano.fizzup.utils.view.RhythmCircleView
import com.torlano.fizzup.view.GoldenableRhythmBadge

import java.io.Serializable

class FizzupAvatarPreference(context: Context, attributeSet: AttributeSet) : Preference(context, attributeSet) {

    private var avatar: CircleImageView? = null
    private var username: TextView? = null
    private var goldenableRhythm: GoldenableRhythmBadge? = null
    private var rhythm: RhythmCircleView? = null
    private var premium: TextView? = null
    var activity: FragmentActivity? = null

    var member: Member? = null
        set(value) {
            field = value
            updatePreference()
        }

    init {
        layoutResource = R.layout.preference_avatar
        // The row itself does not respond to taps; only the avatar view can have a click handler.
        isSelectable = false
    }

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)

        this.avatar = holder?.findViewById(R.id.avatar) as? CircleImageView
        this.username = holder?.findViewById(R.id.username) as? TextView
        // This line and the next read the same id with safe casts, so only the field whose type
        // matches the inflated view is non-null.
        this.goldenableRhythm = holder?.findViewById(R.id.rhythm) as? GoldenableRhythmBadge
        this.rhythm = holder?.findViewById(R.id.rhythm) as? RhythmCircleView
        this.premium = holder?.findViewById(R.id.premium) as? TextView

        // Both binding and the member setter call the update, so views are filled whichever
        // happens last.
        updatePreference()
    }

    private fun updatePreference() {

        // Nothing is drawn until a member is set.
        val member = this.member ?: return

        avatar?.let {
            var imageUrl = member.avatarUrl
            // Swaps the "full" segment of the URL for the profile avatar size, e.g. ".../full/..."
            // becomes a sized variant.
            imageUrl = imageUrl?.replace("full", ImageUtils.AvatarSizeProfile)
            if (imageUrl == null) {
                it.setImageResource(R.drawable.profile_picture_default)
                // A click handler that opens profile editing is set only when there is no avatar
                // image.
                it.setOnClickListener {
                    val intent = Intent(context, ProfileModifyActivity::class.java)
                    intent.putExtra("Member", member as Serializable)
                    context.startActivity(intent)
                }
            } else {
                val options = RequestOptions()
                    .fallback(R.drawable.profile_picture_default)
                    .error(R.drawable.profile_picture_default)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)

                Glide.with(context).asBitmap().load(imageUrl).apply(options).into(it)
            }
            it.setBorderWidth(ViewUtils.getSizeInDp(context, 5))
            // The border colour follows the member's boost colour, at a 5dp width.
            it.setBorderColor(member.fizzupBoostColor.getColorId(context))
        }

        username?.let {
            it.text = member.name
            // Guest members show no name.
            it.visibility = if (member.isGuest) View.GONE else {
                View.VISIBLE
            }
        }

        premium?.let {
            it.visibility = if (member.isFizzupSubscriber) View.VISIBLE else {
                View.GONE
            }
        }

        goldenableRhythm?.update(member as User)


    }
}
