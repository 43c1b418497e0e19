/*
 * Runs the Pro subscription checkout screen. onCreate first resolves the pricing from the launch
 * extras. It then picks one checkout fragment from that pricing and the extras, and observes the
 * billing view model. Product lists and fetch errors go to the hosted fragment's buttons. A
 * product id that passes shouldGoToNext finishes the screen with RESULT_OK, and error codes open a
 * dialog. The fragment calls back through OnCheckoutInteractionListener to buy in the store or
 * open the web checkout. Callers reach the screen through the companion's show, start or launch
 * helpers, which all build the same intent from an optional bundle.
 */
package com.torlano.fizzup.controller.checkouts

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.torlano.fizzup.R
import com.torlano.fizzup.billing.BillingViewModel
import com.torlano.fizzup.model.analytics.FizzupKissMetrics
import com.torlano.fizzup.model.apiweb.calls.APISubscription
import com.torlano.fizzup.model.apiweb.calls.APIToken
import com.torlano.fizzup.utils.billing.AugmentedSkuDetails
import com.torlano.fizzup.utils.billing.CheckoutUtils
import com.torlano.fizzup.utils.view.HUDUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * What the checkout screens ask of their host.
 */
interface OnCheckoutInteractionListener {
    fun purchase(sku: AugmentedSkuDetails)
    fun redirectToWebCheckout()
}

/**
 * The Pro checkout: hosts one checkout screen, feeds it the store's products for the pricing asked
 * for, and buys through the store. It finishes with RESULT_OK once the server has accepted a
 * purchase, with RESULT_CANCELED when closed.
 */
class CheckoutFizzupProActivity : AppCompatActivity(), OnCheckoutInteractionListener {

    /**
     * Each value selects the product set requested through getSkus. Through checkoutFragment and
     * INCENTIVE_PRICINGS, it also selects which screen and which kind of web checkout are used.
     */
    enum class SubscriptionPricing {
        SubscriptionPricingY50, SubscriptionPricingY50OLD, SubscriptionPricingY50B, SubscriptionPricingY50BM37,
        SubscriptionPricingSY50, SubscriptionPricingIY50, SubscriptionPricingIY50T, SubscriptionPricingIY70,
        SubscriptionPricingIY80, SubscriptionPricingUY50, SubscriptionPricingSUY80
    }

    /**
     * Passed under FROM_VIEW; SIGN_UP selects the plain blue screen unless an earlier case in
     * checkoutFragment matched.
     */
    enum class FromView { SIGN_UP }

    /**
     * Passed under EXTRA_MODE, and works the same way as FromView.SIGN_UP in checkoutFragment.
     */
    enum class Mode { SIGN_UP }

    private lateinit var billingViewModel: BillingViewModel
    /**
     * Set in onCreate before checkoutFragment is called, because that method reads it.
     */
    private lateinit var pricing: SubscriptionPricing

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_checkout_fizzup_pro)
        // An intent without extras gets an empty bundle, so every lookup below simply finds
        // nothing.
        val extras = intent.extras ?: Bundle()
        // handlePricing receives null when the extra is missing or is not a SubscriptionPricing.
        pricing = CheckoutUtils.handlePricing(extras.getSerializable(EXTRA_PRICING) as? SubscriptionPricing)
        // After a recreation the fragment manager restores the existing fragment. Replacing it
        // again here would throw away the restored fragment and its state.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.checkoutFragmentContainer, checkoutFragment(extras)).commit()
        }
        // The layout may lack the close button; findViewById then returns null and no listener is
        // set.
        findViewById<View>(R.id.checkoutCloseButton)?.setOnClickListener { CloseActivity() }

        // Scoped to this activity, so the same view model and its live data survive configuration
        // changes.
        billingViewModel = ViewModelProvider(this)[BillingViewModel::class.java]
        billingViewModel.getSkus(pricing).observe(this, Observer<List<AugmentedSkuDetails>?> { setupButtons(it) })
        // A fetch error passes null to the same button setup; false or null values are ignored.
        billingViewModel.billingFetchErrorLiveData().observe(this) { if (it == true) setupButtons(null) }
        // The server accepted a purchase: the member is Pro from its answer.
        billingViewModel.productIDLiveData.observe(this) {
            // Values for which shouldGoToNext is false leave the screen open.
            if (CheckoutUtils.shouldGoToNext(it, pricing)) {
                setResult(Activity.RESULT_OK)
                finish()
            }
        }
        // The value is a string resource id passed to setMessage; a null value shows nothing.
        billingViewModel.errorCodeLiveData.observe(this, Observer<Int?> { message ->
            if (message != null) {
                AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, null).show()
            }
        })
    }

    /**
     * The first matching case wins. For example, IY50 with an anchor extra still gets the
     * incentivized screen, because the INCENTIVE_PRICINGS check comes before the anchor check.
     */
    private fun checkoutFragment(extras: Bundle): Fragment = when {
        pricing == SubscriptionPricing.SubscriptionPricingSUY80 -> SpecialOfferCheckoutFragment.newInstance(pricing)
        pricing in INCENTIVE_PRICINGS -> IncentivizedCheckoutFragment.newInstance(pricing)
        extras.containsKey(EXTRA_ANCHOR) -> TinderCheckoutFragment.newInstance(extras.getString(EXTRA_ANCHOR))
        extras.getSerializable(FROM_VIEW) == FromView.SIGN_UP || extras.getSerializable(EXTRA_MODE) == Mode.SIGN_UP ->
            PlainBlueCheckoutFragment.newInstance()
        else -> BlueCheckoutFragment.newInstance()
    }

    private fun setupButtons(skus: List<AugmentedSkuDetails>?) {
        // If the fragment has no view yet, or does not implement CheckoutFragmentInterface, the
        // products are dropped and not kept for later.
        val fragment = supportFragmentManager.findFragmentById(R.id.checkoutFragmentContainer)
        if (fragment?.view != null) (fragment as? CheckoutFragmentInterface)?.setupButtons(skus)
    }

    override fun purchase(sku: AugmentedSkuDetails) {
        // Returns without a result. The screen reacts only through the live data observed in
        // onCreate.
        billingViewModel.makePurchase(this, sku)
    }

    /** Opens the web checkout whose address the server gives. */
    override fun redirectToWebCheckout() {
        // The loading HUD is dismissed once both requests finish, whether they succeed or fail.
        HUDUtils.showHUD(this, getString(R.string.HUDMessageLoading), 12)
        lifecycleScope.launch {
            // Runs in order on the IO dispatcher: the token first, then the checkout address for
            // the incentive or regular kind. A missing token or a missing address yields null.
            val url = withContext(Dispatchers.IO) {
                APIToken.getCurrentToken().data?.let { APISubscription.getURLCheckout(pricing in INCENTIVE_PRICINGS, it).data }
            }
            // Back on the main thread here, since lifecycleScope launches there; the coroutine is
            // cancelled if the activity is destroyed first.
            HUDUtils.dismissHUD()
            if (url != null) {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
            } else {
                AlertDialog.Builder(this@CheckoutFizzupProActivity)
                    .setMessage(R.string.android_alert_did_not_subscribe_message)
                    .setPositiveButton(android.R.string.ok, null).show()
            }
        }
    }

    /**
     * Also used by the close button. RESULT_CANCELED is what a caller that used a request code or
     * a launcher receives.
     */
    fun CloseActivity() {
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    companion object {
        /**
         * In this class only EXTRA_PRICING, FROM_VIEW and EXTRA_MODE are read; the other keys
         * travel in the bundle unread here.
         */
        const val EXTRA_PRICING = "CheckoutFizzupProActivity.EXTRA_PRICING"
        const val EXTRA_BACKGROUND_IMAGE_URL = "CheckoutFizzupProActivity.EXTRA_BACKGROUND_IMAGE_URL"
        const val EXTRA_RECIPE_SLUG = "CheckoutFizzupProActivity.EXTRA_RECIPE_SLUG"
        const val EXTRA_PROGRAM_SLUG = "CheckoutFizzupProActivity.EXTRA_PROGRAM_SLUG"
        const val PROGRAM_FIZZUP_ID = "CheckoutFizzupProActivity.PROGRAM_FIZZUP_ID"
        const val PROGRAM_FIZZUP_NAME = "CheckoutFizzupProActivity.PROGRAM_FIZZUP_NAME"
        const val FROM_VIEW = "CheckoutFizzupProActivity.FROM_VIEW"
        const val EXTRA_MODE = "CheckoutFizzupProActivity.EXTRA_MODE"
        /** Slide of the checkout to open on; callers pass it as a plain "anchor" string. */
        private const val EXTRA_ANCHOR = "anchor"

        /**
         * These pricings select the incentivized screen and the incentive web checkout. SUY80 is
         * not in the set and gets its own case.
         */
        private val INCENTIVE_PRICINGS = setOf(
            SubscriptionPricing.SubscriptionPricingIY50, SubscriptionPricing.SubscriptionPricingIY50T,
            SubscriptionPricing.SubscriptionPricingIY70, SubscriptionPricing.SubscriptionPricingIY80,
            SubscriptionPricing.SubscriptionPricingUY50
        )

        /** Key of the [Mode] extra. */
        @JvmStatic
        fun extraKey() = EXTRA_MODE

        /**
         * Opens the checkout. [source] tells where it was opened from (a FIZKMSource is recorded);
         * with a [requestCode] and an activity, the result comes back to that activity.
         */
        @JvmStatic
        @JvmOverloads
        fun show(context: Context?, source: Any?, bundle: Bundle? = null, requestCode: Int = -1) {
            // With a null context nothing happens: nothing is recorded and nothing is launched.
            context ?: return
            (source as? FizzupKissMetrics.FIZKMSource)?.let { FizzupKissMetrics.recordTriggerDiscoverFizzupPro(it) }
            val intent = intent(context, bundle)
            if (context is Activity) {
                // The default requestCode of -1 means plain startActivity, so no result comes
                // back; a value of 0 or above returns the result to this activity.
                if (requestCode >= 0) context.startActivityForResult(intent, requestCode) else context.startActivity(intent)
            } else {
                // Starting from a non-activity context needs FLAG_ACTIVITY_NEW_TASK, and
                // requestCode is ignored in that case.
                context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            }
        }

        @JvmStatic
        fun show(context: Context?, source: Any?, requestCode: Int) = show(context, source, null, requestCode)

        /**
         * Same as show with requestCode -1, so no result comes back.
         */
        @JvmStatic
        @JvmOverloads
        fun start(context: Context?, source: Any?, bundle: Bundle? = null) = show(context, source, bundle)

        /** As [show], or through [launcher] when one is given. */
        @JvmStatic
        @JvmOverloads
        fun launch(context: Context?, source: Any?, bundle: Bundle?, launcher: ActivityResultLauncher<Intent>? = null) {
            // A launcher given with a null context falls back to show, which then returns at once.
            if (launcher != null && context != null) launcher.launch(intent(context, bundle)) else show(context, source, bundle)
        }

        /**
         * A null bundle gives an intent without extras, which onCreate treats as an empty bundle.
         */
        private fun intent(context: Context, bundle: Bundle?) =
            Intent(context, CheckoutFizzupProActivity::class.java).apply { bundle?.let { putExtras(it) } }
    }
}
