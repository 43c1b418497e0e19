/*
 * Shows a list of selectable items as checkbox rows in a RecyclerView. Each row has an uppercased
 * name, an optional picto and a style that follows the item's selection. A tap on the row or its
 * checkbox only reports the bound position to model.click. The shown selection changes only when a
 * new `buttons` list is assigned, which rebinds every row. The adapter has one view type, so the
 * `layout` argument of onCreateViewHolder is ignored.
 */
package com.torlano.fizzup.controller.activity.immersive_signup.adapter

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.torlano.fizzup.R
import com.torlano.fizzup.controller.activity.immersive_signup.ButtonItemState
import com.torlano.fizzup.controller.activity.immersive_signup.ImmersiveSignUpViewModel
import com.torlano.fizzup.view.SmoothCheckBox
import java.util.Locale

class ImmersiveSignUpCheckboxAdapter(
    val context: Context,
    var model: ImmersiveSignUpViewModel
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Assigning replaces the whole list and calls notifyDataSetChanged with no diffing, so every
     * visible row is rebound against the new list.
     */
    var buttons: List<ButtonItemState> = listOf()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    class CheckboxViewHolder(viewItem: View) : RecyclerView.ViewHolder(viewItem) {
        val rootView: View = viewItem.findViewById<View>(R.id.rootView)
        val checkbox: SmoothCheckBox = viewItem.findViewById<SmoothCheckBox>(R.id.checkbox)
        val name: TextView = viewItem.findViewById<TextView>(R.id.name)
        val picto: ImageView = viewItem.findViewById<ImageView>(R.id.picto)
    }

    class HeaderViewHolder(viewItem: View) : RecyclerView.ViewHolder(viewItem) {
        val title: TextView = viewItem.findViewById<TextView>(R.id.titleLabel)
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, layout: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(viewGroup.context)
            .inflate(R.layout.immersive_checkbox_recycler_view, viewGroup, false)
        return CheckboxViewHolder(view)
    }

    override fun getItemCount() = buttons.size

    override fun onBindViewHolder(_viewHolder: RecyclerView.ViewHolder, position: Int) {

        // This cast holds because onCreateViewHolder only ever creates CheckboxViewHolder.
        val viewHolder = _viewHolder as CheckboxViewHolder
        val data = buttons[position]

        // The name is uppercased with Locale.US, so the result does not depend on the device
        // locale.
        viewHolder.name.text =
            context.resources.getString(data.buttonItem.nameId)
                .uppercase(Locale.US)

        // A zero drawable id means the item has no picto; the image on a recycled holder
        // is then cleared.
        if (data.buttonItem.drawableId != 0)
            viewHolder.picto.setImageDrawable(
                ContextCompat.getDrawable(context, data.buttonItem.drawableId)
            )
        else
            viewHolder.picto.setImageDrawable(null)

        updateStyle(viewHolder, data)

        // Both listeners capture the position passed to this bind. Each new `buttons` list rebinds
        // all rows, so the captured value is refreshed at that point.
        viewHolder.checkbox.setOnClickListener {
            model.click(position)
        }
        viewHolder.itemView.setOnClickListener {
            model.click(position)
        }
    }

    /**
     * setChecked runs, with animation, only when the checkbox differs from item.isSelected, so
     * rebinding an unchanged row does not replay the animation. After that the checkbox matches
     * the item. Selected rows get the blue background with white text and picto tint. Unselected
     * rows get the gray-bordered white background with black text and tint.
     */
    private fun updateStyle(holder: CheckboxViewHolder, item: ButtonItemState) {
        if(holder.checkbox.isChecked != item.isSelected) {
            holder.checkbox.setChecked(item.isSelected, true)
        }
        if (holder.checkbox.isChecked) {
            holder.rootView.background =
                ContextCompat.getDrawable(context, R.drawable.button_blue)
            holder.name.setTextColor(Color.WHITE)
            holder.picto.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN)
        } else {
            holder.rootView.background =
                ContextCompat.getDrawable(context, R.drawable.white_rounded_rectangle_gray_border)
            holder.name.setTextColor(Color.BLACK)
            holder.picto.setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_IN)
        }
    }
}
