/*
 * Sends the member to the page where their current subscription can be managed. This is the
 * store's subscription page for this app's package when the subscription was bought on 'android',
 * and otherwise the web account page.
 */
package com.torlano.fizzup.controller.settings

import android.content.Intent
import android.net.Uri
import androidx.preference.Preference
import com.torlano.fizzup.model.applicationState.FizzupApplication
import com.torlano.fizzup.model.core.user.Member

internal class SubscriptionsManageClickListener(
    private val member: Member,
    private val clickedPreference: Preference,
    private val fragment: FizzupPreferencesFragment
) : Preference.OnPreferenceClickListener {

    override fun onPreferenceClick(preference: Preference): Boolean {
        // A null marketplace fails the first check and falls to the web branch; the match against
        // 'android' is exact and case-sensitive.
        if (member.currentSubscriptionMarketplace != null && member.currentSubscriptionMarketplace.equals(
                "android"
            )
        ) {
            fragment.activity?.let {
                val fizzupApp = FizzupApplication.getInstance()
                val intent = Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/account/subscriptions?package="
                            + fizzupApp.packageName)
                )
                it.startActivity(intent)
            }

        } else {
            // member.noDeeplinkAutologin is put directly in front of the account URL, so its value
            // decides the final address; either branch does nothing if the fragment has no
            // activity.
            fragment.activity?.let {
                val intent = Intent(
                    Intent.ACTION_VIEW, Uri.parse(
                        member.noDeeplinkAutologin
                                + "https://app.sportsapp.example/account"
                    )
                )
                it.startActivity(intent)
            }

        }
        return true
    }
}
