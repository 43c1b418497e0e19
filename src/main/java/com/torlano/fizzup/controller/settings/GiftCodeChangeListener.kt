/*
 * Redeems a gift code entered in a preference. A loading HUD is shown first, then
 * MemberUtils.activateGiftCode sends the request for the member, and jdeferred callbacks handle
 * the result. On success, a "redirect_checkout" string in the JSON content is rewritten into an
 * incentive code and opened with an ACTION_VIEW intent built from the shared app member's URLs. On
 * failure the message is shown as a toast, and GiftCodeActivationAlwaysCallback runs in both
 * cases.
 */
package com.torlano.fizzup.controller.settings

import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.preference.Preference
import com.torlano.fizzup.R
import com.torlano.fizzup.model.apiweb.base.FizzupAPIResponse
import com.torlano.fizzup.model.applicationState.ApplicationState
import com.torlano.fizzup.model.core.user.Member
import com.torlano.fizzup.utils.MemberUtils
import com.torlano.fizzup.utils.view.HUDUtils
import org.jdeferred.DoneCallback
import org.jdeferred.FailCallback
import org.json.JSONObject

internal class GiftCodeChangeListener(
        private val appMember: Member,
        val fragment: FizzupPreferencesFragment,
) : Preference.OnPreferenceChangeListener {
    override fun onPreferenceChange(preference: Preference, newValue: Any): Boolean {
        // The HUD is shown before the context check, so with no context the HUD appears but no
        // request is sent.
        HUDUtils.showHUD(
                fragment.context,
                fragment.getString(R.string.HUDMessageLoading),
                12
        )

        fragment.context?.let {
            val code = newValue.toString()
            MemberUtils.activateGiftCode(
                    it,
                    code,
                    appMember
            ).done(object : DoneCallback<FizzupAPIResponse> {
                override fun onDone(result: FizzupAPIResponse) {
                    // Responses with no content, or with an error, are dropped without any
                    // message.
                    if (result.content == null || result.error != null) {
                        return
                    }

                    val content = result.content
                    if (content !is JSONObject) {
                        return
                    } else {
                        // optString returns an empty string when the key is absent, so no redirect
                        // happens then.
                        val redirectCheckout = content.optString("redirect_checkout")
                        if (redirectCheckout.isNotEmpty()) {
                            // Both "CL" and "CS" become "CW", so "CL12" yields "CW12".
                            val incentiveCode = redirectCheckout.replace("CL", "CW").replace("CS", "CW")
                            val state = ApplicationState.sharedInstance()
                            // The member used here comes from ApplicationState, not from the
                            // constructor's appMember.
                            state.appMember?.let { member ->
                                fragment.activity?.let { activity ->
                                    val uri = Uri.parse(
                                            member.noDeeplinkAutologin +
                                                    member.websiteUrl + "/incentive?c=" + incentiveCode
                                    )
                                    activity.startActivity(Intent(Intent.ACTION_VIEW, uri))
                                }
                            }
                        }
                    }
                }
            }).fail(object : FailCallback<String> {
                override fun onFail(result: String) {
                    Toast.makeText(fragment.context, result, Toast.LENGTH_SHORT).show()
                }
            }).always(GiftCodeActivationAlwaysCallback)
        }

        // Returns true at once, so the preference keeps the code whatever the server later
        // answers.
        return true
    }
}
