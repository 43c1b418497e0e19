/*
 * Shows a single incentive checkout screen whose badge, titles and offer text depend on the
 * SubscriptionPricing passed to newInstance. The pricing travels through the fragment arguments,
 * is read back in onCreate and picks the branch taken in onCreateView. The host activity must
 * implement OnCheckoutInteractionListener, which is captured in onAttach and cleared in onDetach.
 * Products arrive through setupButtons. The continue button buys the first product if one has
 * arrived, and otherwise asks the listener for the web checkout.
 */
package com.torlano.fizzup.controller.checkouts

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.torlano.fizzup.R
import com.torlano.fizzup.utils.SystemUtils
import com.torlano.fizzup.utils.billing.AugmentedSkuDetails

/**
 * A simple [Fragment] subclass.
 * Use the [IncentivizedCheckoutFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class IncentivizedCheckoutFragment : Fragment(), CheckoutFragmentInterface {
    /**
     * This is null when the arguments are missing or hold something that is not a
     * SubscriptionPricing, and onCreateView then takes its default branch.
     */
    private var pricing: CheckoutFizzupProActivity.SubscriptionPricing? = null

    private var listener: OnCheckoutInteractionListener? = null
    /**
     * Set only by setupButtons, and it stays null until a non-empty list arrives.
     */
    private var skuDetails: AugmentedSkuDetails? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            pricing =
                it.getSerializable(ARG_PRICING) as? CheckoutFizzupProActivity.SubscriptionPricing
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_incentivized_checkout, container, false)

        // IY70 and the default branch share the same texts and the English label sizing, and
        // differ only in their badge image. IY50T and UY50 use their own titles and never resize
        // the labels.
        when (pricing) {
            CheckoutFizzupProActivity.SubscriptionPricing.SubscriptionPricingIY70 -> {
                view.findViewById<ImageView>(R.id.checkoutIncentiveBadge)
                    .setImageResource(R.drawable.ic_70_percent)

                view.findViewById<TextView>(R.id.checkoutTitleCustom).text =
                    getString(R.string.incentive_checkout_upper_title)

                view.findViewById<TextView>(R.id.checkoutTitle).text =
                    getString(R.string.incentive_checkout_lower_title)

                view.findViewById<TextView>(R.id.textOfferDetails).text =
                    getString(R.string.incentive_checkout_info)

                if (SystemUtils.isEnglish()) {
                    switchLabelsSize(view)
                }
            }
            CheckoutFizzupProActivity.SubscriptionPricing.SubscriptionPricingIY50T -> {
                view.findViewById<ImageView>(R.id.checkoutIncentiveBadge)
                    .setImageResource(R.drawable.ic_semaine_free)

                view.findViewById<TextView>(R.id.checkoutTitleCustom).text =
                    getString(R.string.incentive_checkout_free_week_upper_title)

                view.findViewById<TextView>(R.id.checkoutTitle).text =
                    getString(R.string.common_fizzup_pro)

                view.findViewById<TextView>(R.id.textOfferDetails).text =
                    getString(R.string.incentive_checkout_free_week_info)
            }
            CheckoutFizzupProActivity.SubscriptionPricing.SubscriptionPricingUY50 -> {
                view.findViewById<ImageView>(R.id.checkoutIncentiveBadge)
                    .setImageResource(R.drawable.ic_50_percent)

                view.findViewById<TextView>(R.id.checkoutTitleCustom).text =
                    getString(R.string.incentive_checkout_upgrade_upper_title)

                view.findViewById<TextView>(R.id.checkoutTitle).text =
                    getString(R.string.common_fizzup_pro)

                view.findViewById<TextView>(R.id.textOfferDetails).text =
                    getString(R.string.incentive_checkout_upgrade_info)
            }
            else -> {
                view.findViewById<ImageView>(R.id.checkoutIncentiveBadge)
                    .setImageResource(R.drawable.ic_6_mois_offerts)

                view.findViewById<TextView>(R.id.checkoutTitleCustom).text =
                    getString(R.string.incentive_checkout_upper_title)

                view.findViewById<TextView>(R.id.checkoutTitle).text =
                    getString(R.string.incentive_checkout_lower_title)

                view.findViewById<TextView>(R.id.textOfferDetails).text =
                    getString(R.string.incentive_checkout_info)

                if (SystemUtils.isEnglish()) {
                    switchLabelsSize(view)
                }
            }
        }




        // The choice is made at click time, so products delivered after the view was built are
        // still used. With no listener attached, the fallback does nothing.
        view.findViewById<Button>(R.id.continueButton).setOnClickListener {
            if (skuDetails != null)
                purchase(skuDetails!!)
            else
                listener?.redirectToWebCheckout()
        }

        return view
    }


    /**
     * Gives the upper label the lower-title height dimension and the lower label the upper-title
     * height dimension. It runs from onCreateView before the first layout pass, so editing the
     * existing layout params in place is enough. Nothing happens when the fragment has no context.
     */
    private fun switchLabelsSize(layout: View) {
        context?.let {
            layout.findViewById<TextView>(R.id.checkoutTitleCustom).layoutParams.let {
                it.height =
                    context!!.resources.getDimensionPixelSize(R.dimen.incentive_checkout_lower_title_text_height)
            }
            layout.findViewById<TextView>(R.id.checkoutTitle).layoutParams.let {
                it.height =
                    context!!.resources.getDimensionPixelSize(R.dimen.incentive_checkout_upper_title_text_height)
            }
        }
    }

    private fun purchase(sku: AugmentedSkuDetails) {
        listener?.purchase(sku)
    }

    /**
     * Fails fast with a RuntimeException naming the host if the host does not implement the
     * listener interface, so listener is non-null from attach until detach.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is OnCheckoutInteractionListener) {
            listener = context
        } else {
            throw RuntimeException("$context must implement " + OnCheckoutInteractionListener::class.java.simpleName)
        }
    }

    override fun onDetach() {
        super.onDetach()
        // Dropping the reference keeps the fragment from holding on to the activity it has left.
        listener = null
    }

    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param pricing The pricing of the offer to display.
         * @return A new instance of fragment IncentivizedCheckoutFragment.
         */
        @JvmStatic
        fun newInstance(pricing: CheckoutFizzupProActivity.SubscriptionPricing) =
            IncentivizedCheckoutFragment().apply {
                // Storing pricing in the arguments bundle lets the fragment framework restore it
                // when the fragment is recreated, which a constructor parameter would not allow.
                arguments = Bundle().apply {
                    putSerializable(ARG_PRICING, pricing)
                }
            }
    }


    /**
     * Only the first product is kept. A null or empty list leaves any earlier choice unchanged.
     */
    override fun setupButtons(skuDetails: List<AugmentedSkuDetails>?) {
        if (skuDetails?.isNotEmpty() == true)
            this.skuDetails = skuDetails[0]
    }
}
