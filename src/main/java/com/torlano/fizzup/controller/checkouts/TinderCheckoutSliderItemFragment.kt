/*
 * Shows one slide of the checkout slider: an image, a title and a description taken from a
 * TinderCheckoutItem. newInstance stores the item as a Serializable argument, onCreate reads it
 * back, and onViewCreated copies its fields into the inflated views. Passing the item through
 * arguments lets it survive when the system recreates the fragment.
 */
package com.torlano.fizzup.controller.checkouts

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.torlano.fizzup.R
import com.torlano.fizzup.model.checkout.TinderCheckoutItem
import com.torlano.fizzup.utils.ResourcesResolver

private const val ARG_ITEM= "item"

class TinderCheckoutSliderItemFragment : Fragment() {
    private var item: TinderCheckoutItem? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // If arguments exist but lack the key, getSerializable returns null and this non-null
            // cast throws.
            item = it.getSerializable(ARG_ITEM) as TinderCheckoutItem
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_tinder_checkout_slider_item, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        item?.let {
            val image = it.image
            requireView().findViewById<ImageView>(R.id.image).setImageResource(image)
        }
        // Called after setImageResource, and also when item is null.
        ResourcesResolver.sharedInstance().colorizeColoredIconWithColor(requireView().findViewById(R.id.image), Color.WHITE)
        item?.let {
            val title = it.title
            requireView().findViewById<TextView>(R.id.title).setText(title)
        }
        item?.let {
            val description = it.description
            requireView().findViewById<TextView>(R.id.description).setText(description)
        }
    }

    companion object {


        @JvmStatic
        fun newInstance(item: TinderCheckoutItem) =
            TinderCheckoutSliderItemFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(ARG_ITEM, item)
                }
            }
        }
}
