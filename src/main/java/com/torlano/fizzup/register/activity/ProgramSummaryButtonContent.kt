/*
 * Renders the program summary screen through the hosting activity and decides what its button does
 * from the POST_REGISTER_01 experiment variant. The view model is held lazily and is only resolved
 * when Content composes. The screen's callback routes into launchCheckoutOrSkip.
 */
package com.torlano.fizzup.register.activity

import com.torlano.fizzup.model.analytics.AnalyticsTracker
import android.os.Bundle
import androidx.compose.runtime.Composable
import com.torlano.fizzup.controller.checkouts.CheckoutFizzupProActivity
import experiment.ExperimentManager
import preferences.TrackingPreferences
import viewmodel.ProgramSummaryViewModel

class ProgramSummaryButtonContent(
    private val activity: ProgramSummaryActivity,
    private val list: ArrayList<String>,
    private val title: String,
    private val viewModel: Lazy<ProgramSummaryViewModel>
) {

    @Composable
    fun Content() {
        activity.ProgramSummaryScreen(viewModel.value, list, title, { launchCheckoutOrSkip() })
    }

    private fun launchCheckoutOrSkip() {
        val experiment = ExperimentManager.Experiment.POST_REGISTER_01
        // Only variant C opens checkout. Variant B and any other result take the same goToHome
        // path.
        if (ExperimentManager.getVariant(experiment) == ExperimentManager.Variant.C) {
            val bundle = Bundle()
            bundle.putSerializable(
                CheckoutFizzupProActivity.extraKey(),
                CheckoutFizzupProActivity.Mode.SIGN_UP
            )
            // Result comes back through the activity's resultLauncher.
            CheckoutFizzupProActivity.launch(
                this.activity,
                AnalyticsTracker.Source.APP_LAUNCH,
                bundle,
                this.activity.resultLauncher
            )
            // Set right after the launch call, so it does not depend on what the checkout later
            // returns through resultLauncher.
            TrackingPreferences.get().setFlag(true)
        } else if (ExperimentManager.getVariant(experiment) == ExperimentManager.Variant.B) {
            activity.goToHome()
        } else {
            activity.goToHome()
        }
    }
}
