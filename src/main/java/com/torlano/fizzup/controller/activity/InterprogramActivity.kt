/*
 * Shows a recommended program and steers users without access toward the Pro checkout. loadProgram
 * shows the spinner, observes a recommendation request and starts a RecommendationLoadTask. That
 * task calls back into onRecommendationLoaded on the main thread, with either an error, shown with
 * a retry button, or a recommendation that fills the image, title and buttons. A local broadcast
 * for becoming Pro reloads everything. Returning from the program presentation opens checkout if
 * it is still needed, then closes the screen.
 */
package com.torlano.fizzup.controller.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import com.torlano.fizzup.R
import com.torlano.fizzup.controller.checkouts.CheckoutFizzupProActivity
import com.torlano.fizzup.programlist.activity.ProgramSearchResultActivity
import com.torlano.fizzup.programpage.activity.ProgramPresentationCloudActivity
import com.torlano.fizzup.billing.ProductSelectionProvider
import ui.ActivityHelper
import com.torlano.utils.ViewUtils
import com.torlano.fizzup.billing.Pricing
import com.torlano.fizzup.model.analytics.AnalyticsTracker
import com.torlano.fizzup.utils.ImageUtils
import com.torlano.fizzup.databinding.ActivityInterprogramBinding
import androidx.localbroadcastmanager.content.LocalBroadcastManager

class InterprogramActivity : AppCompatActivity() {

    /**
     * Reloads the recommendation so the title, premium icon and click paths reflect the new Pro
     * state.
     */
    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            loadProgram()
        }
    }

    private lateinit var binding : ActivityInterprogramBinding
    private var recommendation: Recommendation? = null
    /**
     * Set once the automatic checkout starts so later onResume calls don't open it again; it is
     * not saved, so a recreated activity starts with it false.
     */
    private var checkoutShown = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityInterprogramBinding.inflate(layoutInflater)
        setContentView(binding.root)
        ActivityHelper.configure(this) {}
        loadProgram()
        ViewUtils.configureWindow(window)
        // Registered here and unregistered in onDestroy, so reloads only reach a living activity.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, IntentFilter("BecameFizzupProNotificationName"))
    }

    override fun onDestroy() {
        super.onDestroy()
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver)
    }

    /**
     * Opens checkout at most once per instance, and only when a product is known and is not Pro; a
     * null product skips it.
     */
    override fun onResume() {
        super.onResume()
        if (!checkoutShown) {
            val product = ProductSelectionProvider.current()
            if (product != null && !product.isPro()) {
                checkoutShown = true
                CheckoutFizzupProActivity.start(this, AnalyticsTracker.Source.INTERPROGRAM, null)
            }
        }
    }

    /**
     * Registered as a property initializer because the Activity Result API requires registration
     * before the activity starts; the result itself is ignored.
     */
    private val presentationLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        openCheckoutAndFinish()
    }

    /**
     * A null request from the repository leaves the spinner visible and starts no task.
     */
    private fun loadProgram() {
        binding.loadingView.visibility = View.VISIBLE
        binding.errorContainer.visibility = View.GONE
        RecommendationRepository.fetchRecommendationRequest()?.observe { request ->
            RecommendationLoadTask(request, this).execute()
        }
    }

    /**
     * Called from RecommendationLoadTask.onPostExecute. An error turns the action button into a
     * retry that calls loadProgram and hides search. A null result or recommendation only hides
     * the spinner.
     */
    fun onRecommendationLoaded(result: RecommendationResult?) {
        binding.loadingView.visibility = View.GONE
        result?.error()?.let {
            binding.actionButton.setText(getString(R.string.common_retry))
            binding.actionButton.isEnabled = true
            binding.searchButton.visibility = View.GONE
            binding.errorContainer.visibility = View.VISIBLE
            binding.actionButton.setOnClickListener {
                loadProgram()
            }
            return
        }
        // Kept in the field so openCheckoutAndFinish can read it after the presentation returns.
        val recommendation = result?.recommendation()?.also { this.recommendation = it } ?: return
        // Requests the image at half the screen width, e.g. 540 px on a 1080 px wide screen.
        recommendation.imageUrl()?.let { ImageUtils.safeLoadWithGlide(binding.recommendationImage, ImageUtils.getResizedWidth(ViewUtils.screenWidth(this)/2, it), null) }
        val prefix = if (recommendation.hasAccess()) {
            getString(R.string.prg_recommendation_title)
        } else {
            getString(R.string.prg_recommendation_title_premium)
        }
        binding.recommendationTitle.text = prefix
        // Visible only without access and when the product is not known to be Pro; e.g. no access
        // and a null product shows the icon.
        binding.premiumIcon.visibility = when {
            recommendation.hasAccess() -> View.GONE
            ProductSelectionProvider.current()?.isPro() == true -> View.GONE
            else -> View.VISIBLE
        }
        // Without access and not Pro, this passes SubscriptionPricingIY80 as the pricing extra to
        // checkout; otherwise the presentation opens and its return closes this screen.
        binding.recommendationImage.setOnClickListener {
            if (!recommendation.hasAccess() && ProductSelectionProvider.current()?.isPro() != true) {
                val bundle = Bundle()
                bundle.putSerializable("CheckoutFizzupProActivity.EXTRA_PRICING", Pricing.PricingOption.SubscriptionPricingIY80)
                CheckoutFizzupProActivity.start(this, AnalyticsTracker.Source.INTERPROGRAM, bundle)
            } else {
                val intent = ProgramPresentationCloudActivity.createIntent(this, recommendation.programId, false, true)
                presentationLauncher.launch(intent)
            }
        }
        // Unlike the image click, this opens checkout only when a product is known, so a null
        // product just finishes.
        binding.actionButton.setOnClickListener {
            val product = ProductSelectionProvider.current()
            if (product != null && !product.isPro() && !recommendation.hasAccess()) {
                val bundle = Bundle()
                bundle.putSerializable("CheckoutFizzupProActivity.EXTRA_PRICING", Pricing.PricingOption.SubscriptionPricingIY80)
                CheckoutFizzupProActivity.start(this, AnalyticsTracker.Source.INTERPROGRAM, bundle)
            }
            finish()
        }
        binding.searchButton.setOnClickListener {
            ProgramSearchResultActivity.start(this, false)
            finish()
        }
        binding.actionButton.setText(getString(R.string.prg_recommendation_start_cta))
        binding.searchButton.visibility = View.VISIBLE
        binding.errorContainer.visibility = View.GONE
        binding.actionButton.isEnabled = true
        binding.searchButton.isEnabled = true
    }

    /**
     * A missing recommendation counts as no access here, so without a Pro product checkout still
     * opens before finishing.
     */
    private fun openCheckoutAndFinish() {
        val recommendation = this.recommendation
        if (recommendation?.hasAccess() != true && ProductSelectionProvider.current()?.isPro() != true) {
            val bundle = Bundle()
            bundle.putSerializable("CheckoutFizzupProActivity.EXTRA_PRICING", Pricing.PricingOption.SubscriptionPricingIY80)
            CheckoutFizzupProActivity.start(this, AnalyticsTracker.Source.INTERPROGRAM, bundle)
        }
        finish()
    }
}
