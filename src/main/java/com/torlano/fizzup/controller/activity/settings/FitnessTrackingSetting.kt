/*
 * Settings screen that connects and disconnects fitness tracking through FitnessTracker and keeps
 * a stored enabled flag in AudioPreferences, keyed by the current product selection, in step with
 * a single button. onCreate asks the tracker for availability and stores the answer. Permission
 * results, activity results and connect or disconnect task outcomes all end in updateButton, which
 * hides the loading HUD, makes the button clickable again and swaps its label and click handler.
 * Click handlers disable the button and show a HUD until a task listener calls updateButton.
 * tracker and googleFitBtn are set in onCreate, so every other method needs onCreate to have run
 * first.
 */
package com.torlano.fizzup.controller.activity.settings

import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.torlano.fizzup.R
import com.torlano.fizzup.controller.activity.BaseActivity
import com.torlano.workoutkit.utils.LoadingButton
import hud.HudHelper
import kotlinx.coroutines.launch
import preferences.AudioPreferences
import com.torlano.fizzup.billing.ProductSelectionProvider
import tracking.FitnessTracker
import ui.HudStyle
import com.torlano.utils.ViewUtils
import java.util.Locale

class FitnessTrackingSetting : BaseActivity() {

    private lateinit var tracker: FitnessTracker
    private lateinit var googleFitBtn: LoadingButton


    /**
     * Evaluated on each access: Huawei phones get the Huawei layout and every other device the
     * Google one. onCreate looks up R.id.google_fit_button in whichever layout is chosen.
     */
    private val layoutId: Int
        get() = if (ViewUtils.deviceBrand() == ViewUtils.DeviceBrand.HuaweiPhone) {
            R.layout.huawei_fit_setting
        } else {
            R.layout.google_fit_setting
        }

    /**
     * Enables tracking only when every required permission was granted.
     */
    private fun handlePermissions(perms: Set<String>) {
        val requiredPermissions = tracker.requiredPermissions()

        // containsAll is true when requiredPermissions is empty, and extra entries in perms do not
        // matter.
        val granted = perms.containsAll(requiredPermissions)
        if (granted) {
            AudioPreferences.setFitnessTrackingEnabled(
                ProductSelectionProvider.currentSelection(),
                true
            )
            updateButton(true)
        } else {
            AudioPreferences.setFitnessTrackingEnabled(
                ProductSelectionProvider.currentSelection(),
                false
            )
            updateButton(false)
            // The redirect alert appears only on denial, after the stored flag has been cleared.
            HudHelper.showAlert(
                this@FitnessTrackingSetting,
                getString(R.string.android_settings_health_connect_redirect)
            )
        }
    }

    /**
     * Only changes the UI and never writes the preference; callers store the flag first. true
     * shows the disconnect action and false shows the connect action.
     */
    private fun updateButton(enabled: Boolean) {
        HudHelper.hideHud()
        googleFitBtn.isClickable = true
        if (enabled) {
            val label = FitnessTracker.disconnectLabel(this).uppercase(Locale.ROOT)
            googleFitBtn.setText(label)
            googleFitBtn.setOnClickListener { onDisconnectClick(it) }
        } else {
            val label = FitnessTracker.connectLabel(this)
            // If no connect label is available the button keeps its previous text but still gets
            // the connect handler.
            if (label != null) {
                googleFitBtn.setText(label.uppercase(Locale.ROOT))
            }
            googleFitBtn.setOnClickListener { onConnectClick(it) }
        }
    }

    private fun onDisconnectClick(view: View) {
        // Blocks repeated taps until a task listener calls updateButton.
        googleFitBtn.isClickable = false

        HudHelper.showHud(
            this@FitnessTrackingSetting,
            getString(R.string.HUDMessageLoading),
            HudStyle.LOADING
        )

        lifecycleScope.launch {
            tracker.disconnect()
                .addOnSuccessListener {
                    AudioPreferences.setFitnessTrackingEnabled(
                        ProductSelectionProvider.currentSelection(),
                        false
                    )
                    updateButton(false)
                }
                .addOnFailureListener {
                    // A failed disconnect leaves the stored flag as it was and shows it again.
                    val enabled = AudioPreferences.isFitnessTrackingEnabled(
                        ProductSelectionProvider.currentSelection()
                    )
                    updateButton(enabled)
                }
        }
    }

    private fun onConnectClick(view: View) {
        googleFitBtn.isClickable = false
        HudHelper.showHud(
            this@FitnessTrackingSetting,
            getString(R.string.HUDMessageLoading),
            HudStyle.LOADING
        )

        // Connect is attempted only when the tracker reports it is ready.
        if (tracker.isReady(this)) {
            lifecycleScope.launch {
                tracker.connect()
                    .addOnSuccessListener {
                        AudioPreferences.setFitnessTrackingEnabled(
                            ProductSelectionProvider.currentSelection(),
                            true
                        )
                        updateButton(true)
                    }
                    .addOnFailureListener { e ->
                        // Fallback to existing stored setting on failure
                        updateButton(
                            AudioPreferences.isFitnessTrackingEnabled(
                                ProductSelectionProvider.currentSelection()
                            )
                        )
                        // Only an IllegalStateException raises the unavailable alert; other
                        // failures just restore the button.
                        if (e is IllegalStateException) {
                            // Health Connect unavailable
                            HudHelper.showAlert(
                                this@FitnessTrackingSetting,
                                getString(R.string.android_settings_health_connect_unavailable)
                            )
                        }
                    }
            }
        }
    }

    override fun finish() {
        super.finish()
        // Replaces the closing animation with a slide out to the right.
        this.overridePendingTransition(R.anim.transition_no_animation, R.anim.out_to_right)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // A result the tracker handles counts as a successful connection; any other result shows
        // the stored flag unchanged. super runs afterwards in both cases.
        val handled = tracker.handleActivityResult(requestCode, resultCode, data)
        if (handled) {
            AudioPreferences.setFitnessTrackingEnabled(
                ProductSelectionProvider.currentSelection(),
                true
            )
            updateButton(true)
        } else {
            // Otherwise show the stored value
            val enabled = AudioPreferences.isFitnessTrackingEnabled(
                ProductSelectionProvider.currentSelection()
            )
            updateButton(enabled)
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        tracker = FitnessTracker(this)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeButtonEnabled(true)
        supportActionBar?.title = FitnessTracker.title(this)
        // Portrait is forced only where the resource flag is set.
        if (resources.getBoolean(R.bool.portrait_only)) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }

        // The content view must be set before the button lookup below.
        setContentView(layoutId)

        googleFitBtn = findViewById(R.id.google_fit_button)

        // Check current connection state from the tracker
        lifecycleScope.launch {
            // Each time the screen is created, the stored flag is overwritten with the tracker's
            // availability answer.
            tracker.checkAvailability()
                .addOnSuccessListener {
                    AudioPreferences.setFitnessTrackingEnabled(
                        ProductSelectionProvider.currentSelection(),
                        true
                    )
                    updateButton(true)
                }
                ?.addOnFailureListener { e ->
                    AudioPreferences.setFitnessTrackingEnabled(
                        ProductSelectionProvider.currentSelection(),
                        false
                    )
                    updateButton(false)
                    if (e is IllegalStateException) {
                        HudHelper.showAlert(
                            this@FitnessTrackingSetting,
                            getString(R.string.android_settings_health_connect_unavailable)
                        )
                    }
                }
        }

        // Observe permission results
        tracker.observePermissions { perms ->
            handlePermissions(perms)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The home arrow closes the screen; the item is still passed on to super.
            android.R.id.home -> finish()
        }
        return super.onOptionsItemSelected(item)
    }
}
