/*
 * Hosts the registration body-zone picker as a settings screen. It places a BodyZonesFragment
 * seeded with ProfileUtils.hasDefaultBodyZones() and listens for the confirmed selection. On
 * confirm, it shows a loading HUD while the view model saves the zones, then dismisses the HUD.
 * The activity finishes only if the save callback reports true; otherwise the user stays on the
 * picker.
 */
package com.torlano.fizzup.controller.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider

import com.torlano.fizzup.R

import com.torlano.fizzup.databinding.BodyMapUpdateBinding

import fragments.BodyZonesFragment

import registration.BodyZonesPage

import repositories.BodyMapRepository

import com.torlano.fizzup.utils.ProfileUtils
import com.torlano.fizzup.utils.view.HUDUtils

import viewmodels.BodyMapViewModel

class BodyMapUpdateActivity : AppCompatActivity() {

    private lateinit var binding: BodyMapUpdateBinding

    /**
     * lazy defers the ViewModelProvider lookup until first use, after the activity exists. The
     * Factory supplies the BodyMapRepository that the view model needs.
     */
    private val viewModel: BodyMapViewModel by lazy {
        ViewModelProvider(this, BodyMapViewModel.Factory(BodyMapRepository())).get(BodyMapViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = BodyMapUpdateBinding.inflate(layoutInflater)
        setContentView(binding.root)

        supportActionBar?.run {
            setTitle(getString(R.string.settings_body_zones))
            setDisplayHomeAsUpEnabled(true)
            elevation = 0f
        }

        val defaultBodyZones = ProfileUtils.hasDefaultBodyZones()
        // replace rather than add keeps at most one fragment in the container.
        supportFragmentManager.beginTransaction().replace(
            R.id.fragment_container_view, BodyZonesFragment.newInstance(
                BodyZonesPage.InitParams(
                    R.string.register_body_map_title,
                    1,
                    "body_parts",
                    defaultBodyZones
                ),
                object : BodyZonesFragment.Listener {
                    override fun onBodyZonesSelected(bodyZones: List<Boolean>) {
                        // The HUD goes up before the save starts, so it covers the whole
                        // asynchronous update.
                        HUDUtils.showHUD(this@BodyMapUpdateActivity, this@BodyMapUpdateActivity.getString(R.string.register_loading_wait), 1000)
                        viewModel.updateBodyZones(bodyZones) {
                            HUDUtils.dismissHUD()
                            // On false, the HUD is already dismissed and the screen stays open, so
                            // the selection can be confirmed again.
                            if (it)
                                finish()
                        }
                    }
                }
            )
        ).commit()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The action bar's up arrow, enabled in onCreate, is handled the same way as the back
        // button.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    companion object {

        /**
         * Any Context can launch this screen. Non-Activity contexts may need a new-task flag,
         * which is not added here.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, BodyMapUpdateActivity::class.java))
        }
    }

}
