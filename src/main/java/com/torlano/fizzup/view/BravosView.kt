/*
 * Shows a horizontal row with a clickable bravo icon and an underlined count label. Tapping the
 * icon flips the bravoed state, moves the count by one and then notifies the external listener.
 */
package com.torlano.fizzup.view

import android.content.Context
import android.graphics.Paint
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.torlano.fizzup.R
import com.torlano.fizzup.databinding.BravosViewBinding

class BravosView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
) : LinearLayout(context, attrs, defStyle) {

    private val binding = BravosViewBinding.inflate(LayoutInflater.from(context), this, true)

    private var bravoed = false

    var bravosCount: Int = 0
        set(count) {
            // A zero count shows an empty label rather than a pluralized zero.
            if (count == 0) {
                binding.countText.text = ""
            } else {
                binding.countText.text = context.resources.getQuantityString(R.plurals.social_feed_bravos, count, count)
            }
            field = count
        }

    var bravoListener: View.OnClickListener? = null

    init {
        orientation = HORIZONTAL
        binding.countText.paintFlags = binding.countText.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        binding.icon.setOnClickListener { onBravoClicked(it) }
    }

    private fun onBravoClicked(view: View) {
        // The toggle runs before the listener, so the listener sees the updated icon and count.
        toggleBravo()
        bravoListener?.onClick(view)
    }

    /**
     * The count follows the new state: with count 4, turning the bravo on gives 5 and turning it
     * off again gives 4.
     */
    fun toggleBravo() {
        setBravoed(!bravoed)
        bravosCount += if (bravoed) 1 else -1
    }

    /**
     * Only swaps the icon and stores the flag; the count is left untouched, so callers restoring a
     * state must also set bravosCount.
     */
    fun setBravoed(bravoed: Boolean) {
        if (bravoed) {
            binding.icon.setImageResource(R.drawable.ic_bravo_activate)
        } else {
            binding.icon.setImageResource(R.drawable.ic_bravo_inactivate)
        }

        this.bravoed = bravoed
    }
}
