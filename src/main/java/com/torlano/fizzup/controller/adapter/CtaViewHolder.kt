/*
 * Holds the call-to-action button of the button_cta_list layout and labels it with the
 * premium-training text when created.
 */
package com.torlano.fizzup.controller.adapter

import android.view.View
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import com.torlano.fizzup.R

class CtaViewHolder(v: View): RecyclerView.ViewHolder(v) {

    companion object {
        const val LAYOUT = R.layout.button_cta_list
    }

    /**
     * Null if the inflated view has no buttonCTA, in which case the label is skipped.
     */
    var cta: Button? = v.findViewById(R.id.buttonCTA)

    init {
        cta?.text = v.context.getText(R.string.button_get_fizzup_premium_training)
    }
}
