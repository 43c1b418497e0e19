/*
 * Builds a card summarizing a social post: a title, a subtitle, an avatar or friend picture, and
 * up to two stats made of an icon and a label. The mode setter decides which stats and icons
 * appear and may fix the subtitle. setLeftLabel and setPictureUrl read mode, so mode should be
 * assigned before labels and picture. The label setters then hide any stat whose label is blank.
 */
package com.torlano.fizzup.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.cardview.widget.CardView
import com.torlano.fizzup.R
import com.torlano.fizzup.social.ImageLoader
import com.torlano.fizzup.databinding.SocialPostInfoCardBinding

class SocialPostInfoCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
) : CardView(context, attrs, defStyle) {

    private val binding = SocialPostInfoCardBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * The setter only changes views and undoes nothing a previous mode set. For example, after
     * FRIEND the avatar stays GONE, and DEFAULT keeps an earlier subtitle.
     */
    var mode = CardMode.DEFAULT
        set(value) {
            when (value) {
                CardMode.DEFAULT -> {
                    binding.leftStat.visibility = GONE
                    binding.rightStat.visibility = GONE
                }
                CardMode.WORKOUT -> {
                    binding.leftStat.visibility = VISIBLE
                    binding.rightStat.visibility = VISIBLE

                    binding.leftIcon.setImageResource(R.drawable.ic_time)
                    binding.rightIcon.setImageResource(R.drawable.ic_calories)
                }
                // Shows the same stats as WORKOUT but overwrites the subtitle, so setSubtitle must
                // be called after mode to replace it.
                CardMode.CUSTOM_WORKOUT -> {
                    binding.leftStat.visibility = VISIBLE
                    binding.rightStat.visibility = VISIBLE

                    binding.leftIcon.setImageResource(R.drawable.ic_time)
                    binding.rightIcon.setImageResource(R.drawable.ic_calories)

                    binding.subtitle.text = context.getString(R.string.social_feed_from_builder)
                }
                CardMode.PROGRAM_STARTED -> {
                    binding.leftStat.visibility = GONE
                    binding.rightStat.visibility = GONE
                }
                CardMode.PROGRAM_DONE -> {
                    binding.leftStat.visibility = VISIBLE
                    binding.rightStat.visibility = VISIBLE

                    binding.leftIcon.setImageResource(R.drawable.ic_progress)
                    binding.rightIcon.setImageResource(R.drawable.ic_calories)

                    binding.subtitle.text = context.getString(R.string.social_feed_program_finished)
                }
                // Swaps which image view is visible. setPictureUrl then loads into friendAvatar
                // for this mode only.
                CardMode.FRIEND -> {
                    binding.friendAvatar.visibility = VISIBLE
                    binding.avatar.visibility = GONE

                    binding.leftStat.visibility = GONE
                    binding.rightStat.visibility = GONE
                }
            }

            field = value
        }

    fun setLeftLabel(label: String) {
        binding.leftLabel.text = label
        // A blank label hides the left stat. In PROGRAM_DONE it becomes INVISIBLE and keeps its
        // space; in every other mode it becomes GONE.
        if (label.isBlank()) {
            if (mode == CardMode.PROGRAM_DONE) {
                // Icon but no label
                binding.leftStat.visibility = INVISIBLE
            } else {
                binding.leftStat.visibility = GONE
            }
        } else {
            binding.leftStat.visibility = VISIBLE
        }
    }

    fun setPictureUrl(url: String?) {

        // Clears any background resource on the friend avatar before each picture update.
        binding.friendAvatar.setBackgroundResource(0)

        // A null or blank url hides both images whatever the mode is.
        if (url.isNullOrBlank()) {
            binding.friendAvatar.visibility = GONE
            binding.avatar.visibility = GONE
        } else {
            // FRIEND loads into friendAvatar and every other mode loads into avatar, so mode must
            // already be set.
            if (mode == CardMode.FRIEND) {
                binding.friendAvatar.visibility = VISIBLE
                binding.avatar.visibility = GONE
                ImageLoader.load(binding.friendAvatar, url)
            } else {
                binding.friendAvatar.visibility = GONE
                binding.avatar.visibility = VISIBLE
                ImageLoader.load(binding.avatar, url)
            }
        }
    }

    fun setRightLabel(label: String) {
        binding.rightLabel.text = label
        // Unlike the left stat, a blank right label always collapses to GONE.
        if (label.isBlank()) {
            binding.rightStat.visibility = GONE
        } else {
            binding.rightStat.visibility = VISIBLE
        }
    }

    fun setSubtitle(subtitle: String) {
        binding.subtitle.text = subtitle
    }

    fun setTitle(title: String) {
        binding.title.text = title
    }

    /**
     * DEFAULT is the initial value of mode, but the property initializer does not run the setter.
     * The stats therefore keep their layout-defined visibility until mode is assigned.
     */
    enum class CardMode {
        WORKOUT,
        CUSTOM_WORKOUT,
        PROGRAM_STARTED,
        PROGRAM_DONE,
        FRIEND,
        DEFAULT,
    }
}
