/*
 * Settings screen for linking a Strava account through StravaManager. One button toggles the
 * connection, and a status container shows the account name while connected. Disconnecting updates
 * the screen at once. Connecting goes through an activity result: StravaManager.authorize starts
 * the flow, and a RESULT_OK result is handed to StravaManager.handleAuthResult, whose callback
 * picks the state to show.
 */
package com.torlano.fizzup.controller.activity.settings

import android.app.Activity
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.MenuItem
import androidx.activity.result.contract.ActivityResultContracts
import com.torlano.fizzup.R
import com.torlano.fizzup.controller.activity.BaseActivity
import com.torlano.fizzup.databinding.StravaBinding
import strava.StravaManager

class StravaSetting : BaseActivity() {
    private lateinit var binding: StravaBinding

    /**
     * Registered as a field initialiser because the Activity Result API requires registration
     * before the activity is started.
     */
    private val authLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                StravaManager.handleAuthResult(this, result.data) { connected ->
                    onAuthRefreshed(connected)
                }
            }
        }

    override fun finish() {
        super.finish()
        this.overridePendingTransition(R.anim.transition_no_animation, R.anim.out_to_right)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeButtonEnabled(true)
        supportActionBar?.title = "Strava"
        if (resources.getBoolean(R.bool.portrait_only)) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }

        binding = StravaBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.authButton.setOnClickListener { onAuthButtonClick(it) }
        // The initial state comes from StravaManager.isConnected.
        if (StravaManager.isConnected()) {
            showConnectedState()
        } else {
            showDisconnectedState()
        }
    }

    private fun onAuthButtonClick(view: android.view.View) {
        // Disconnecting is synchronous here, so the UI switches immediately; connecting waits for
        // the launcher's result.
        if (StravaManager.isConnected()) {
            StravaManager.disconnect()
            showDisconnectedState()
        } else {
            StravaManager.authorize(this, authLauncher)
        }
    }

    private fun onAuthRefreshed(connected: Boolean) {
        if (connected) {
            showConnectedState()
        } else {
            showDisconnectedState()
        }
    }

    private fun showConnectedState() {
        binding.authButton.setText(getString(R.string.settings_strava_deauthorize_cta))
        binding.statusText.text = StravaManager.accountName()
        binding.statusContainer.visibility = android.view.View.VISIBLE
    }

    private fun showDisconnectedState() {
        binding.authButton.setText(getString(R.string.settings_strava_connect_cta))
        // The account name is cleared and the status container is removed from the layout
        // entirely.
        binding.statusText.text = ""
        binding.statusContainer.visibility = android.view.View.GONE
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The home arrow closes the screen with the slide-out animation from finish.
            android.R.id.home -> finish()
        }
        return super.onOptionsItemSelected(item)
    }
}
