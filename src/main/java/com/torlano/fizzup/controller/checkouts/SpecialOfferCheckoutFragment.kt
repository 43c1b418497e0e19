/*
 * Offers a single product: the host passes pricing as a newInstance argument and product details
 * through setupButtons, which keeps only the first one. The continue button buys that product
 * through the listener. When no product has arrived, it redirects to web checkout instead. The
 * listener is taken from the host in onAttach and cleared in onDetach.
 */
package com.torlano.fizzup.controller.checkouts

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import androidx.fragment.app.Fragment

import com.torlano.fizzup.R
import com.torlano.fizzup.controller.checkouts.CheckoutFizzupProActivity.SubscriptionPricing
import com.torlano.fizzup.utils.billing.AugmentedSkuDetails

class SpecialOfferCheckoutFragment : Fragment(), CheckoutFragmentInterface {
    private var listener: OnCheckoutInteractionListener? = null
    /**
     * Null until setupButtons gets a non-empty list. The click handler reads it on each click, so
     * a later setupButtons call changes what the button does.
     */
    private var skuDetails: AugmentedSkuDetails? = null
    private var pricing: SubscriptionPricing? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // The safe cast leaves pricing null, instead of throwing, when the argument is missing
            // or of another type.
            pricing = it.getSerializable(ARG_PRICING) as? SubscriptionPricing
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_special_offer_checkout, container, false)

    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        requireView().findViewById<Button>(R.id.continueButton).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                skuDetails?.let { detail ->
                    listener?.purchase(detail)
                }?:run{
                    // Runs when the let block yields null, such as when skuDetails is still null.
                    listener?.redirectToWebCheckout()
                }

            }
        })
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is OnCheckoutInteractionListener) {
            listener = context
        } else {
            throw RuntimeException(context.toString() + " must implement OnCheckoutInteractionListener")
        }
    }

    override fun onDetach() {
        super.onDetach()
        // Cleared so that no reference to the detached activity is kept.
        listener = null
    }

    override fun setupButtons(skus: List<AugmentedSkuDetails>?) {
        skus?.let{
            if(skus.isNotEmpty()){
                // For a list [a, b] only a is kept. An empty or null list leaves any earlier value
                // unchanged.
                skuDetails = skus[0]
            }
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(pricing: SubscriptionPricing) =
                SpecialOfferCheckoutFragment().apply {
                    arguments = Bundle().apply {
                        // Kept in the fragment's arguments so that onCreate can read it back,
                        // including after the fragment is recreated.
                        putSerializable(ARG_PRICING, pricing)
                    }
                }
    }
}
