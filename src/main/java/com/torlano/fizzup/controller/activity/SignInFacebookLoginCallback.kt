/*
 * Receives the Facebook login outcome for SignInActivity. On success it asynchronously requests
 * the user's id, name, email and birthday through a Graph request and hands the reply to
 * SignInFacebookRequestCallback. Cancellation is only logged, and an error shows an alert on the
 * activity.
 */
package com.torlano.fizzup.controller.activity

import android.os.Bundle
import android.util.Log

import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.GraphRequest
import com.facebook.login.LoginResult
import com.torlano.fizzup.R
import com.torlano.fizzup.utils.SystemUtils

class SignInFacebookLoginCallback(val activity: SignInActivity) : FacebookCallback<LoginResult> {

    override fun onSuccess(loginResult: LoginResult) {
        Log.e("Facebook", "Success")

        // The request callback gets this object and the login result, which gives it both the
        // activity and the access token.
        val request = GraphRequest.newMeRequest(
                loginResult.accessToken,
                SignInFacebookRequestCallback(this,loginResult)
        )

        val parameters = Bundle()
        parameters.putString("fields", "id,name,email,birthday")
        request.parameters = parameters
        request.executeAsync()


    }
    override fun onCancel() {
        Log.e("Facebook", "Cancel")
    }

    override fun onError(exception: FacebookException) {

        SystemUtils.customedAlertView(activity, activity.getString(R.string.common_oops), activity.getString(R.string.FizzupErrorFacebookMessage),
                activity.getString(R.string.common_ok))
    }
}
