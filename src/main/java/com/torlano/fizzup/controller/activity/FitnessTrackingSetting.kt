/*
 * Settings screen with a single button that connects or disconnects the fitness tracker. The
 * persisted on/off state lives in AppSettings. Each connect, disconnect, permission check or
 * sign-in result writes that setting and then calls updateFitButton, which redraws the button for
 * the new state. While a request is pending, the button is not clickable and a loading HUD shows;
 * updateFitButton ends both.
 */
package com.torlano.fizzup.controller.activity

import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.MenuItem
import android.widget.Button
import com.torlano.fizzup.R
import com.torlano.fizzup.model.applicationState.FizzupConstants
import com.torlano.fizzup.model.settings.AppSettings
import com.torlano.fizzup.utils.fit.FitnessTracker
import com.torlano.fizzup.utils.view.HUDUtils
import org.jdeferred.DoneCallback
import org.jdeferred.FailCallback

class FitnessTrackingSetting : FizzupActivity() {

    /**
     * Set first thing in onCreate, before the layout is inflated, because the layout resource
     * itself comes from the tracker.
     */
    private lateinit var tracker: FitnessTracker

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        tracker = FitnessTracker(this)
        val actionBar = supportActionBar
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true)
            actionBar.setDisplayShowHomeEnabled(true)
            actionBar.title = FitnessTracker.screenTitle
        }
        if (resources.getBoolean(R.bool.portrait_only)) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        setContentView(tracker.screenLayoutRes)
        // The button first reflects the stored setting, then the permission check may correct it.
        // If checkFitPermissions returns null, neither callback runs and the stored value stands.
        updateFitButton(AppSettings.isFitnessTrackingEnabled())
        tracker.checkFitPermissions()?.then(
            DoneCallback {
                AppSettings.setFitnessTrackingEnabled(true)
                updateFitButton(true)
            }
        )?.fail(
            FailCallback {
                AppSettings.setFitnessTrackingEnabled(false)
                updateFitButton(false)
            }
        )
    }

    /**
     * Every call dismisses the HUD and makes the button clickable again, so it closes out any
     * pending request. It also replaces the click listener: connected shows the disconnect action,
     * otherwise the connect action.
     */
    internal fun updateFitButton(connected: Boolean) {
        HUDUtils.dismissHUD()
        findViewById<Button>(R.id.google_fit_button)?.isClickable = true
        if (connected) {
            // Disconnect from google fit
            findViewById<Button>(R.id.google_fit_button)?.text = FitnessTracker.fitnessDisconnectionButtonLabel.uppercase()

            findViewById<Button>(R.id.google_fit_button)?.setOnClickListener {
                // Blocks repeated taps while the request runs. Either callback re-enables the
                // button through updateFitButton.
                findViewById<Button>(R.id.google_fit_button)?.isClickable = false
                HUDUtils.showHUD(this, getString(R.string.HUDMessageLoading), FizzupConstants.HUD_LoadGoogleFit)
                tracker.revokeFitnessTrackerPermission()?.then(
                    DoneCallback {
                        AppSettings.setFitnessTrackingEnabled(false)
                        updateFitButton(false)
                    }
                )?.fail(
                    FailCallback {
                        // A failed revoke leaves the setting untouched and just redraws from it.
                        updateFitButton(AppSettings.isFitnessTrackingEnabled())
                    }
                )
            }
        } else {
            // Connect to google fit
            findViewById<Button>(R.id.google_fit_button)?.text = FitnessTracker.fitnessConnectionButtonLabel.uppercase()
            findViewById<Button>(R.id.google_fit_button)?.setOnClickListener {
                findViewById<Button>(R.id.google_fit_button)?.isClickable = false
                HUDUtils.showHUD(this, getString(R.string.HUDMessageLoading), FizzupConstants.HUD_LoadGoogleFit)
                tracker.authorizeFitnessTracker()?.then(
                    DoneCallback {
                        AppSettings.setFitnessTrackingEnabled(true)
                        updateFitButton(true)
                    }
                )?.fail(
                    FailCallback {
                        // A failed authorization redraws from the stored setting, so a button that
                        // showed connect stays that way.
                        updateFitButton(AppSettings.isFitnessTrackingEnabled())
                    }
                )
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Every result is passed to the tracker regardless of request code. Anything it does not
        // accept as a successful sign-in redraws the button from the stored setting.
        if (tracker.handleSignInResult(requestCode, resultCode, data)) {
            AppSettings.setFitnessTrackingEnabled(true)
            updateFitButton(true)
        } else {
            updateFitButton(AppSettings.isFitnessTrackingEnabled())
        }

        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The action bar's up arrow closes the screen.
        if (item.itemId == android.R.id.home) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun finish() {
        super.finish()
        // Set right after super.finish so every close of this screen slides out to the right.
        overridePendingTransition(R.anim.transition_no_animation, R.anim.out_to_right)
    }

    companion object {

        private val TAG = FitnessTrackingSetting::class.java.simpleName
    }
}
