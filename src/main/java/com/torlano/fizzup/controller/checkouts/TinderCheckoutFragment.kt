/*
 * Shows a checkout screen with an auto-advancing pager of promotional slides above a row of
 * subscription buttons. The host activity, which must implement OnCheckoutInteractionListener,
 * receives purchase and web-checkout requests. The slides are built from the shared application
 * state when the view is created, and the pager can open on the slide whose anchor matches the one
 * passed to newInstance. The buttons appear only after setupButtons delivers the SKU list. Until
 * then, or when that list is empty, the continue button sends the user to web checkout.
 */
package com.torlano.fizzup.controller.checkouts

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout

import com.torlano.fizzup.R
import com.torlano.fizzup.controller.fragment.TimedSliderFragment
import com.torlano.fizzup.model.applicationState.ApplicationState
import com.torlano.fizzup.model.checkout.TinderCheckoutItem
import com.torlano.fizzup.model.core.user.Member
import com.torlano.fizzup.utils.NutritionUtils
import com.torlano.fizzup.utils.billing.AugmentedSkuDetails
import com.torlano.fizzup.utils.billing.CheckoutUtils
import com.torlano.utils.SystemUtils

/**
 * Bundle key for the optional slide anchor. newInstance stores it with putSerializable and
 * onViewCreated reads it back with getString, which works because a String is Serializable.
 */
private const val ARG_ANCHOR = "TinderCheckoutFragment.ANCHOR"

class TinderCheckoutFragment : TimedSliderFragment(), CheckoutFragmentInterface {

    /**
     * Set in onAttach, so it is null before attach; every call through it is null-safe.
     */
    private var listener: OnCheckoutInteractionListener? = null
    /**
     * Assigned only when setupButtons receives a non-null list, so the continue handler has to
     * cope with it still being uninitialized.
     */
    private lateinit var productsAdapter: TinderCheckoutProductsAdapter

    // Views of fragment_tinder_checkout
    private val error get() = requireView().findViewById<TextView>(R.id.error)
    /**
     * Each of these getters runs findViewById on every access, and requireView throws if the
     * fragment has no view at that moment.
     */
    private val viewPager get() = requireView().findViewById<ViewPager>(R.id.viewPager)
    private val tabLayout get() = requireView().findViewById<TabLayout>(R.id.tabLayout)
    private val continueButton get() = requireView().findViewById<Button>(R.id.continueButton)
    private val progressCheckout get() = requireView().findViewById<ProgressBar>(R.id.progressCheckout)
    private val subscriptionButtons get() = requireView().findViewById<RecyclerView>(R.id.subscriptionButtons)
    private val textTagLayout get() = requireView().findViewById<View>(R.id.textTagLayout)

    // Restarts the auto-scroll timer whenever a new page is shown
    private var pagerListener = object : ViewPager.OnPageChangeListener {
        // Any newly selected page, whether the user swiped or the timer advanced it, restarts the
        // countdown, so a manual swipe gets the full interval.
        override fun onPageSelected(p0: Int) {
            scheduleTimer()
        }

        override fun onPageScrollStateChanged(p0: Int) {}

        override fun onPageScrolled(p0: Int, p1: Float, p2: Int) {}
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_tinder_checkout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Only the text is set here; setupButtons decides whether the error is shown.
        error.text = CheckoutUtils.getWebCheckoutRedirectText()
        val anchor = arguments?.getString(ARG_ANCHOR)
        val items = viewPagerContent
        // pagerAdapter is inherited; building it on childFragmentManager makes each slide a child
        // of this fragment.
        pagerAdapter = ScreenSlidePagerAdapter(childFragmentManager, items)
        viewPager.adapter = pagerAdapter
        tabLayout.setupWithViewPager(viewPager, true)
        continueButton.setOnClickListener {
            try {
                // A null or empty SKU list gives nothing to buy, so the request goes to web
                // checkout instead.
                if (productsAdapter.skuDetails.isNullOrEmpty()) {
                    listener?.redirectToWebCheckout()
                } else {
                    purchase(productsAdapter.skuDetails[productsAdapter.selectedIndex])
                }
            } catch (e: UninitializedPropertyAccessException) {
                listener?.redirectToWebCheckout()
            }

        }
        scheduleTimer()
        viewPager.addOnPageChangeListener(pagerListener)
        // For example, anchor "nutrition" matches the fifth slide (index 4) when nutrition is
        // available; if nothing matches, pos is -1 and the pager stays on the first slide.
        val pos = items.indexOfFirst { it.anchor == anchor }
        if (pos != -1) {
            viewPager?.setCurrentItem(pos, true)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The timer may never have been scheduled, so it is cancelled only if it was initialized.
        if (isTimerInitialized()) timer.cancel()
        // Removing the listener stops page callbacks from rescheduling the timer after the view is
        // gone.
        viewPager.removeOnPageChangeListener(pagerListener)
    }

    /**
     * Whatever the input, this hides the spinner and shows the continue button, so the user can
     * always proceed. A null list leaves productsAdapter unset; an empty list builds an adapter
     * but reveals the error text.
     */
    override fun setupButtons(skus: List<AugmentedSkuDetails>?) {
        progressCheckout.visibility = View.GONE
        error.visibility = if (skus.isNullOrEmpty()) View.VISIBLE else View.GONE
        continueButton.visibility = View.VISIBLE
        skus?.let { skuDetails ->
            productsAdapter = TinderCheckoutProductsAdapter(skuDetails) {
                subscriptionItemClicked(it)
            }
            subscriptionButtons.adapter = productsAdapter
            // The tag can only be positioned once the adapter knows every SKU.
            displayAndPlaceTag()
        }
    }

    /**
     * Places the tag over the button of the longest subscription. It splits the screen width
     * equally between the buttons: with a 1080 px screen, 3 SKUs and the longest at index 2,
     * itemSize is 360 and leftMargin is 720. The tag's width comes from the adapter's own width
     * calculation for that button. The view check covers a call arriving after the view was
     * destroyed.
     */
    private fun displayAndPlaceTag() {
        if (view != null && productsAdapter.skuDetails.isNotEmpty()) {
            val screenWidth = SystemUtils.getScreenWidth(activity)
            textTagLayout.visibility = View.VISIBLE
            val itemSize = screenWidth / productsAdapter.skuDetails.size
            val buttonWidth = productsAdapter.getItemWidth(
                screenWidth,
                productsAdapter.getLongestSubscriptionIndex()
            )
            val params = textTagLayout.layoutParams as RelativeLayout.LayoutParams
            params.leftMargin = productsAdapter.getLongestSubscriptionIndex() * itemSize
            textTagLayout.layoutParams.width = buttonWidth
        }
    }

    private fun purchase(sku: AugmentedSkuDetails) {
        listener?.purchase(sku)
    }

    private fun subscriptionItemClicked(position: Int) {
        // Selecting the row that is already selected changes nothing.
        val previousPosition = productsAdapter.selectedIndex
        if (previousPosition != position) {
            productsAdapter.selectedIndex = position
            // Both the old and the new row are refreshed so their selected states redraw.
            productsAdapter.notifyItemChanged(previousPosition)
            productsAdapter.notifyItemChanged(position)
            // The tag is visible only while the longest subscription is the selected one.
            textTagLayout.visibility =
                if (position == productsAdapter.getLongestSubscriptionIndex()) View.VISIBLE else View.GONE
        }
    }

    /**
     * Creates one slider fragment per checkout item, in list order.
     */
    class ScreenSlidePagerAdapter(fm: FragmentManager, private val itemList: List<TinderCheckoutItem>) :
        FragmentPagerAdapter(fm) {
        override fun getCount() = itemList.size

        override fun getItem(position: Int): Fragment = TinderCheckoutSliderItemFragment.newInstance(itemList[position])
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host that doesn't implement the interface fails fast at attach time.
        if (context is OnCheckoutInteractionListener) {
            listener = context
        } else {
            throw RuntimeException("$context must implement OnCheckoutInteractionListener")
        }
    }

    companion object {
        const val AUTO_SCROLL_TIME = 4000L

        @JvmStatic
        fun newInstance(anchor: String?): TinderCheckoutFragment {
            val fragment = TinderCheckoutFragment()
            val bundle = Bundle()
            bundle.putSerializable(ARG_ANCHOR, anchor)
            fragment.arguments = bundle
            return fragment
        }

        /**
         * Builds a new list on every access from the current member's state: one personalised
         * first slide, three fixed slides, then a nutrition slide carrying the "nutrition" anchor
         * when nutrition is available.
         */
        val viewPagerContent: List<TinderCheckoutItem>
            get() {
                val appState = ApplicationState.sharedInstance()
                val appMember = appState.appMember
                val mutableList = mutableListOf(
                    TinderCheckoutItem(
                        getImageByObjectiveGenre(appMember),
                        getTitleByObjectiveGenre(appMember),
                        getSubtitleByObjectiveGenre(appMember)
                    ),
                    TinderCheckoutItem(
                        R.drawable.ic_planning,
                        R.string.three_price_checkout_slide1_title,
                        R.string.three_price_checkout_slide1_subtitle
                    ),
                    TinderCheckoutItem(
                        R.drawable.ic_time,
                        R.string.three_price_checkout_slide2_title,
                        R.string.three_price_checkout_slide2_subtitle
                    ),
                    TinderCheckoutItem(
                        R.drawable.ic_workouts,
                        R.string.three_price_checkout_slide3_title,
                        R.string.three_price_checkout_slide3_subtitle
                    )
                )
                if (NutritionUtils.isNutritionAvailable()) {
                    mutableList.add(
                        TinderCheckoutItem(
                            R.drawable.ic_nutrition,
                            R.string.three_price_checkout_slide4_title,
                            R.string.three_price_checkout_slide4_subtitle,
                            "nutrition"
                        )
                    )
                }
                return mutableList
            }

        @DrawableRes
        private fun getImageByObjectiveGenre(appMember: Member?) =
            when (appMember?.trainingObjectiveID?.toLong()) {
                1L -> R.drawable.ic_muscle_icon
                2L -> if (appMember.isMale) R.drawable.ic_loseweight_man else R.drawable.ic_loseweight_woman
                5L -> R.drawable.ic_athlete
                else -> R.drawable.ic_getinshape
            }

        @StringRes
        private fun getTitleByObjectiveGenre(appMember: Member?) =
            when (appMember?.trainingObjectiveID?.toLong()) {
                1L -> if (appMember.isMale) R.string.three_price_checkout_slide0_title_muscle else R.string.three_price_checkout_slide0_title_muscle_f
                2L -> if (appMember.isMale) R.string.three_price_checkout_slide0_title_weight else R.string.three_price_checkout_slide0_title_weight_f
                5L -> R.string.three_price_checkout_slide0_title_athlete
                else -> R.string.three_price_checkout_slide0_title_fit
            }

        @StringRes
        private fun getSubtitleByObjectiveGenre(appMember: Member?) =
            when (appMember?.trainingObjectiveID?.toLong()) {
                1L -> if (appMember.isMale) R.string.three_price_checkout_slide0_subtitle_muscle else R.string.three_price_checkout_slide0_subtitle_muscle_f
                2L -> if (appMember.isMale) R.string.three_price_checkout_slide0_subtitle_weight else R.string.three_price_checkout_slide0_subtitle_weight_f
                5L -> R.string.three_price_checkout_slide0_subtitle_athlete
                else -> R.string.three_price_checkout_slide0_subtitle_fit
            }
    }


}
