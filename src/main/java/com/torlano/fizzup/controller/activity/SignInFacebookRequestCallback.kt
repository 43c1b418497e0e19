/*
 * Finishes Facebook sign-in once the Graph request returns. It stores the current access token and
 * passes the profile JSON, the activity and the token string to FizzupFacebook.loginFacebookNew.
 * On completion it stores the token again and calls goToHome.
 */
package com.torlano.fizzup.controller.activity

import android.util.Log

import com.facebook.AccessToken
import com.facebook.GraphRequest
import com.facebook.GraphResponse
import com.facebook.login.LoginResult
import com.torlano.fizzup.model.FizzupFacebook
import com.torlano.fizzup.utils.chat.ArchiveRequest

import org.json.JSONObject

class SignInFacebookRequestCallback(val loginCallback: SignInFacebookLoginCallback, val loginResult: LoginResult) : GraphRequest.GraphJSONObjectCallback {
    override fun onCompleted(jSONObject: JSONObject?, graphResponse: GraphResponse?) {
        Log.v("LoginActivity", graphResponse.toString())

        FizzupFacebook.setUserAccessToken(AccessToken.getCurrentAccessToken())

        FizzupFacebook.loginFacebookNew(jSONObject, loginCallback.activity, loginResult.accessToken.token, object: ArchiveRequest.ListenerCallback {
            override fun completionHandler() {
                // goToHome then chooses between the checkout and the home screen based on the
                // current member.
                FizzupFacebook.setUserAccessToken(AccessToken.getCurrentAccessToken())
                loginCallback.activity.goToHome()
            }
        })
    }
}
