/*
 * Handles the Facebook login outcome during sign-up. On success it shows a HUD, then asks the
 * Graph API for the fields listed in viewModel.mandatoryFields. The asynchronous reply stores the
 * token and saves the email credential. It then registers directly when an email came back, or
 * switches the view model to an email entry step when it did not. A null reply and onError both
 * post the same alert through the view model, while a cancel only logs.
 */
package com.torlano.fizzup.controller.activity.immersive_signup

import android.os.Bundle
import android.util.Log
import com.facebook.AccessToken
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.GraphRequest
import com.facebook.login.LoginResult
import com.torlano.fizzup.R
import com.torlano.fizzup.model.FizzupFacebook
import com.torlano.fizzup.utils.StringUtils
import com.torlano.fizzup.utils.view.HUDUtils

class FacebookRegisterCallback(private val viewModel: ImmersiveSignUpRegisterViewModel) : FacebookCallback<LoginResult> {

    override fun onSuccess(loginResult: LoginResult) {
        // The HUD is shown before the request and dismissed at the start of the reply, so it
        // covers the network wait.
        viewModel.displayHUD.postValue(HUDData(true, R.string.android_HUDMessageLinkFacebook, 1000))

        // Callback called when retrieving basic info about user
        GraphRequest.newMeRequest(loginResult.accessToken) { accountInfos, response ->
            HUDUtils.dismissHUD()

            // The token is set before branching, so it is stored whichever path follows.
            viewModel.fbAccessToken = loginResult.accessToken.token

            FizzupFacebook.setUserAccessToken(AccessToken.getCurrentAccessToken())

            // Check if no error and extract infos
            if (accountInfos != null) {
                val email = accountInfos.optString("email")
                viewModel.saveCredential("email", email)
                viewModel.repository.contents = ArrayList<ImmersiveSignUpRegisterRepository.Content>()
                // With no email field, contents becomes a landing step followed by an email step
                // typed FACEBOOK, and goToNextContent moves on so the user can enter the address.
                if (!accountInfos.has("email")) {
                    viewModel.repository.contents = arrayListOf(
                            ImmersiveSignUpRegisterRepository.Content.Landing(R.string.register_screen_title, ImmersiveSignUpRegisterRepository.RegisterType.BASIC),
                            ImmersiveSignUpRegisterRepository.Content.Email(R.string.register_screen_email_title, "email", ImmersiveSignUpRegisterRepository.RegisterType.FACEBOOK))
                    viewModel.goToNextContent()
                } else {
                    viewModel.registerUserWithFacebook()
                }
            } else {
                viewModel._displayCustomAlert.postValue(CustomAlert(true, R.string.common_oops, R.string.FizzupErrorFacebookMessage, R.string.common_ok))
            }

        }.apply {
            val parameters = Bundle()
            // Only the mandatory fields are requested, joined with commas into the Graph API
            // fields parameter.
            parameters.putString("fields", StringUtils.join(",", viewModel.mandatoryFields))
            this.parameters = parameters
        }.executeAsync()
    }

    /**
     * No alert is posted here, and no HUD needs dismissing because it is only shown on success.
     */
    override fun onCancel() {
        Log.e("Facebook", "Cancel")
    }

    override fun onError(exception: FacebookException) {
        viewModel._displayCustomAlert.postValue(CustomAlert(true, R.string.common_oops, R.string.FizzupErrorFacebookMessage, R.string.common_ok))
    }
}
