/*
 * Shows a checkout screen whose background and product style change with the checkout A/B test
 * value read from AppSettings. onAttach takes the host activity as the interaction listener,
 * onViewCreated styles the inflated layout and wires the quit and continue buttons, and
 * setupButtons, once given the product list, hides the spinner and fills the RecyclerView. Both
 * view methods use requireView, so they only work while the fragment's view exists.
 */
package com.torlano.fizzup.controller.checkouts

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.torlano.fizzup.R
import com.torlano.fizzup.utils.billing.AugmentedSkuDetails
import com.torlano.fizzup.model.settings.AppSettings
import com.torlano.fizzup.utils.NutritionUtils
import com.torlano.fizzup.utils.ViewManager.ViewUtils
import com.torlano.utils.CircledCross

class CheckoutAbtest31cFragment : Fragment(), CheckoutFragmentInterface {

    private var adapter: CheckoutProductsAdapter? = null

    /**
     * Set from the host activity in onAttach; it stays null when the activity does not implement
     * OnCheckoutInteractionListener, and then the continue button and the product adapter have no
     * listener to call.
     */
    private var mCallback: OnCheckoutInteractionListener? = null

    companion object {
        @JvmStatic
        fun newInstance() = CheckoutAbtest31cFragment()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_checkout_abtest31_c, container, false)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val textView: TextView = requireView().findViewById(R.id.title)
        textView.text = ViewUtils.getFizzupAbtest30SpannableText(context)

        // Values B and C each set their own background drawable; any other value keeps the
        // background from the layout.
        if(AppSettings.getABTestCheckout31Type() == AppSettings.ABTestValue.B.name) {
            val image: ImageView = requireView().findViewById(R.id.backgroundImage)
            image.setBackgroundResource(R.drawable.black_checkout_man)
        } else if (AppSettings.getABTestCheckout31Type() == AppSettings.ABTestValue.C.name) {
            val image: ImageView = requireView().findViewById(R.id.backgroundImage)
            image.setBackgroundResource(R.drawable.blue_gradient)
        }


        // Button quit
        val button: CircledCross? =  requireView().findViewById(R.id.blueButtonQuit)
        // The safe cast means the cross does nothing when the host is any other activity than
        // CheckoutFizzupProActivity.
        button?.setOnClickListener {
            (requireActivity() as? CheckoutFizzupProActivity)?.CloseActivity()
        }

        // Button continue
        val continueButton: Button? =  requireView().findViewById(R.id.continueButton)
        continueButton?.setOnClickListener {
            mCallback?.redirectToWebCheckout()
        }

        // The third detail row is removed from the layout, not just made invisible, when nutrition
        // is unavailable.
        if(!NutritionUtils.isNutritionAvailable()) {
            val layout: RelativeLayout = requireView().findViewById(R.id.detail3) as RelativeLayout
            layout.visibility = View.GONE
        }
    }

    override fun setupButtons(skus: List<AugmentedSkuDetails>?) {
        val progressBar: ProgressBar? = requireView().findViewById(R.id.progressCheckout)
        progressBar?.visibility = View.GONE

        val continueButton: Button? =  requireView().findViewById(R.id.continueButton)
        // A null or empty list shows the continue button and the error text in place of products,
        // so the user can still reach the web checkout; one or more products hides both.
        continueButton?.visibility = if(skus.isNullOrEmpty()) {
            View.VISIBLE
        } else {
            View.GONE
        }

        val errorText: TextView? = requireView().findViewById(R.id.error)
        errorText?.visibility = if(skus.isNullOrEmpty()) {
            View.VISIBLE
        } else {
            View.GONE
        }

        // Only value B gets BLUE; A, C and any other value get GREEN, so C shares the product
        // style of the default case even though it has its own background.
        val style = if(AppSettings.getABTestCheckout31Type() == AppSettings.ABTestValue.B.name) {
            CheckoutProductsAdapter.Style.BLUE
        } else {
            CheckoutProductsAdapter.Style.GREEN
        }
        // A null list keeps any adapter set by an earlier call, while an empty list still builds a
        // new adapter with no rows.
        skus?.let {
            adapter = CheckoutProductsAdapter(it, mCallback, style)

            // Both lookups use the same id and so return the same RecyclerView, which ends up with
            // both the layout manager and the adapter.
            val recyclerView: androidx.recyclerview.widget.RecyclerView? =  requireView().findViewById(R.id.buttons)
            recyclerView?.layoutManager = androidx.recyclerview.widget.LinearLayoutManager(activity)
            val recyclerView2: androidx.recyclerview.widget.RecyclerView? =  requireView().findViewById(R.id.buttons)
            recyclerView2?.adapter = adapter
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        activity?.let {
            try {
                // The safe cast yields null instead of throwing when the activity does not
                // implement the listener.
                this.mCallback = it as? OnCheckoutInteractionListener
            } catch (e: ClassCastException) {
                throw ClassCastException(it.toString() + " must implement OnCheckoutInteractionListener")
            }
        }
    }
}
