package com.torlano.fizzup.controller.settings

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem

import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceScreen

import com.torlano.fizzup.R
import com.torlano.fizzup.controller.activity.FizzupActivity
import com.torlano.fizzup.model.analytics.FizzupKissMetrics
import com.torlano.fizzup.model.core.user.Member
import com.torlano.fizzup.model.settings.AppSettings

class FizzupPreferencesActivity : FizzupActivity(), PreferenceFragmentCompat.OnPreferenceStartScreenCallback {


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fizzup_preferences)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        supportActionBar?.elevation = 0f
        setTitle(R.string.common_settings)

        AppSettings.setVisitedSettings(true)
        FizzupKissMetrics.recordVisitedSettings()

        // When EXTRA_SUB_PREFERENCE is given, the first fragment opens directly on that sub-screen
        // instead of the root.
        supportFragmentManager.beginTransaction().replace(R.id.settings_container, FizzupPreferencesFragment.newInstance(
                        Member.isLoggedInMemberPro(),
                        this.intent?.extras?.getString(EXTRA_SUB_PREFERENCE)))
                .commit()

        // Returning to the root screen restores the main settings title that sub-screens replaced.
        supportFragmentManager.addOnBackStackChangedListener {
            if (supportFragmentManager.backStackEntryCount == 0) {
                setTitle(R.string.common_settings)
            }
        }
    }

    /**
     * Each nested screen gets a new fragment rooted at that screen's key, pushed on the back stack
     * under the same key so Back returns to the parent.
     */
    override fun onPreferenceStartScreen(caller: PreferenceFragmentCompat, pref: PreferenceScreen): Boolean {
        val fragment = FizzupPreferencesFragment.newInstance(Member.isLoggedInMemberPro())
        val args = Bundle()
        args.putString(PreferenceFragmentCompat.ARG_PREFERENCE_ROOT, pref?.key)
        fragment.arguments = args

        supportFragmentManager.beginTransaction()
                .replace(R.id.settings_container, fragment)
                .addToBackStack(pref?.key)
                .commit()

        title = pref?.title
        return true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        // Request code 21 returning RESULT_OK closes settings entirely; any other result falls
        // through to the normal handling.
        if (requestCode == 21 && resultCode == Activity.RESULT_OK)
            finish()

        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // The action bar's up arrow behaves exactly like Back, including the single
            // sub-preference rule.
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {

        // A single sub-preference screen closes the whole activity
        if (this.intent.getBooleanExtra(IS_SINGLE_SUB_PREFERENCE, false)) {
            finish()
        } else
            super.onBackPressed()
    }

    companion object {

        const val EXTRA_FIZZUP_ERROR = "FizzupPreferencesActivity.EXTRA_FIZZUP_ERROR"
        const val ModificationListKey = "modificationList"

        const val IS_SINGLE_SUB_PREFERENCE = "FizzupPreferencesActivity.IS_SINGLE_SUB_PREFERENCE"
        const val EXTRA_SUB_PREFERENCE = "FizzupPreferencesActivity.EXTRA_SUB_PREFERENCE"

        /** The result with which the settings ask their opener (the older profile) to show the checkout. */
        const val GoToCheckoutFromSettings = 2
    }
}
