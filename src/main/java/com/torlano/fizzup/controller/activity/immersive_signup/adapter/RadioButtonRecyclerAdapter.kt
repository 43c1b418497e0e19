/*
 * Shows radio-style buttons in two layouts: a plain layout for items without a drawable and a
 * photo layout for items with one. Assigning `items` diffs the new list against the current one
 * with RadioAdapterDiffUtil and dispatches only the changed positions. A tap forwards the holder's
 * current adapter position to model.click. The highlighted state always comes from the items list,
 * never from the tap itself.
 */
package com.torlano.fizzup.controller.activity.immersive_signup.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.torlano.fizzup.R
import com.torlano.fizzup.controller.activity.immersive_signup.ButtonItemState
import com.torlano.fizzup.controller.activity.immersive_signup.ImmersiveSignUpViewModel
import java.util.Locale

class RadioButtonRecyclerAdapter(
    items: List<ButtonItemState>,
    var model: ImmersiveSignUpViewModel
) : RecyclerView.Adapter<RadioButtonRecyclerAdapter.RadioButtonRecyclerAdapterViewHolder>() {

    /**
     * The diff is computed from the old `field` before it is overwritten. The updates are
     * dispatched after the assignment, so the resulting rebinds read the new list.
     */
    var items: List<ButtonItemState> = items
        set(value) {
            val diffResult = DiffUtil.calculateDiff(RadioAdapterDiffUtil(field, value))
            field = value
            diffResult.dispatchUpdatesTo(this)
        }

    inner class RadioButtonRecyclerAdapterViewHolder(binding: View) :
        RecyclerView.ViewHolder(binding) {
        val text: TextView = binding.findViewById(R.id.immersiveSignUpText)
        /**
         * image and frame are nullable, so a layout without these views can still be bound. They
         * are used only through safe calls.
         */
        val image: ImageView? = binding.findViewById(R.id.immersiveSignUpImage)
        val layout: ConstraintLayout = binding.findViewById(R.id.immersiveSignUpLayout)
        val frame: View? = binding.findViewById(R.id.immersiveSignUpFrame)
        /**
         * When selected, the row gets the selected drawable and white text, and the frame is
         * hidden. When unselected, it gets the unselected drawable and black text, and the frame
         * is shown.
         */
        fun setChecked(isChecked: Boolean) {
            when (isChecked) {
                true -> {
                    layout.background =
                        ContextCompat.getDrawable(
                            itemView.context,
                            R.drawable.simple_radio_button_selected
                        )
                    text.setTextColor(ContextCompat.getColor(itemView.context, R.color.white))
                    frame?.visibility = View.GONE
                }
                false -> {
                    layout.background =
                        ContextCompat.getDrawable(
                            itemView.context,
                            R.drawable.simple_radio_button_unselected
                        )
                    text.setTextColor(ContextCompat.getColor(itemView.context, R.color.black))
                    frame?.visibility = View.VISIBLE
                }
            }
        }

        /**
         * The listener is set once per holder, and adapterPosition is read at click time, so it
         * follows moves dispatched by the diff. If the holder has no current position,
         * RecyclerView.NO_POSITION is what reaches model.click.
         */
        init {
            itemView.setOnClickListener {
                model.click(adapterPosition)
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RadioButtonRecyclerAdapterViewHolder {

        var holder: RadioButtonRecyclerAdapterViewHolder
        // TYPE_STANDARD inflates the simple button layout. Any other view type inflates the photo
        // layout.
        when (viewType) {
            TYPE_STANDARD -> {
                val v = LayoutInflater.from(parent.context)
                    .inflate(R.layout.immersive_sign_up_simple_button, parent, false)
                holder = RadioButtonRecyclerAdapterViewHolder(v)
            }

            else -> {
                val v = LayoutInflater.from(parent.context)
                    .inflate(R.layout.immersive_sign_up_photo_btn_item, parent, false)
                holder = RadioButtonRecyclerAdapterViewHolder(v)
            }
        }
        return holder
    }

    override fun getItemCount(): Int = items.size

    /**
     * A drawableId of 0 gives TYPE_STANDARD (0). Any nonzero drawableId gives TYPE_PHOTO (1),
     * which selects the photo layout.
     */
    override fun getItemViewType(position: Int): Int {

        return when {
            items[position].buttonItem.drawableId == 0 -> {
                TYPE_STANDARD
            }
            else -> {
                TYPE_PHOTO
            }
        }


    }

    override fun onBindViewHolder(
        holder: RadioButtonRecyclerAdapterViewHolder,
        position: Int
    ) {
        // The label is uppercased with a Locale built from the R.string.const_api_lang string, not
        // the device locale.
        holder.text.text =
            holder.itemView.context.getString(items[position].buttonItem.nameId).uppercase(
                Locale(holder.itemView.context.getString(R.string.const_api_lang))
            )
        holder.setChecked(items[position].isSelected)

        // The image is set only for items with a nonzero drawableId. Those items always get the
        // photo view type, so standard holders never show a picture.
        if (items[position].buttonItem.drawableId != 0) {
            holder.image?.let {
                it.setImageResource(items[position].buttonItem.drawableId)
            }
        }
    }

    companion object {
        private const val TYPE_STANDARD = 0
        private const val TYPE_PHOTO = 1
    }
}
