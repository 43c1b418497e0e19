/*
 * Wraps Google Sign-In for the app: it lazily builds sign-in options and a client, launches the
 * sign-in screen, and keeps the signed-in account and its ID token as object-level state. The
 * account getters, registerRepository, loginPlatformService and login all read
 * mGoogleSignInAccount, so handleSignInResult or restoreLastSignedInAccount must run first for
 * them to return anything useful. login first obtains an app authentication token, then calls the
 * member login API off the main thread and reports the resulting error, or null, to the caller.
 */
package com.torlano.fizzup.utils

import android.app.Activity
import android.content.Context
import android.content.Intent

import androidx.fragment.app.Fragment

import com.torlano.fizzup.R
import com.torlano.fizzup.model.apiweb.base.FizzupAPIBase
import com.torlano.fizzup.model.apiweb.callbackStructures.BasicCallback
import com.torlano.fizzup.model.apiweb.calls.APIMember
import com.torlano.fizzup.model.applicationState.FizzupApplication
import com.torlano.fizzup.model.applicationState.FizzupConstants
import com.torlano.fizzup.model.core.user.AuthentificationToken
import com.torlano.fizzup.utils.view.HUDUtils
import com.torlano.utils.coroutines.CoroutinesAsyncTask
import com.torlano.utils.errorManagement.Error
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.Scope
import com.google.android.gms.tasks.Task

import org.jdeferred.DoneCallback
import org.json.JSONObject

object PlatformServiceConnectManager {


    /**
     * An empty string is returned when no account has been stored yet or the account has no
     * display name; the email and id getters follow the same rule.
     */
    @JvmStatic fun getAccountName(): String
        {
            return mGoogleSignInAccount?.displayName ?: ""
        }

    @JvmStatic fun getAccountEmail(): String
        {
            return mGoogleSignInAccount?.email ?: ""
        }

    @JvmStatic fun getAccountId(): String
        {
            return mGoogleSignInAccount?.id ?: ""
        }

    @JvmStatic fun getLoadingLabel(): Int
        = R.string.google_login

    @JvmStatic fun getConnectButtonTextColor(): Int
        = R.color.white

    @JvmStatic fun getConnectButtonBackground(): Int
        = R.color.googleBlue

    @JvmStatic fun getAccountAlreadyExistsError(): String
        = FizzupApplication.getInstance().getString(R.string.ErrorWrongParametersOnGoogleLink)
    @JvmStatic fun getAccountError(): String
        = FizzupApplication.getInstance().getString(R.string.FizzupErrorGoogleMessage)
    @JvmStatic fun getPlatformName(): String
        = FizzupApplication.getInstance().getString(R.string.common_google)
    @JvmStatic fun getRegisterButtonText(): String
        = FizzupApplication.getInstance().getString(R.string.google_login)

    const val GoogleAuthProdKey = "GOOGLE_AUTH_PROD_CLIENT_ID"
    const val GoogleAuthDebugKey = "GOOGLE_AUTH_DEBUG_CLIENT_ID"
    /**
     * Picks the ID-token key from the build configuration: PROD gets the production constant,
     * PROD_STAGING, EC2_PREPROD and QA share the debug constant, and any other configuration gets
     * an empty string.
     */
    private val GoogleKey = if (FizzupConstants.AppConfiguration == FizzupConstants.Config.PROD)
        GoogleAuthProdKey
    else if (FizzupConstants.AppConfiguration == FizzupConstants.Config.PROD_STAGING ||
        FizzupConstants.AppConfiguration == FizzupConstants.Config.EC2_PREPROD ||
        FizzupConstants.AppConfiguration == FizzupConstants.Config.QA) {
        GoogleAuthDebugKey
    }
    else ""

    private var mGoogleSignInClient: GoogleSignInClient? = null
    private var mGoogleSignInAccount: GoogleSignInAccount? = null

    private var accessToken: String? = null

    /**
     * Built once on first read and kept in the backing field, so later reads return the same
     * options.
     */
    private var gso: GoogleSignInOptions? = null
        get() {
            if (field == null) {
                // Configure sign-in to request the user's ID, email address, and basic
                // profile. ID and basic profile are included in DEFAULT_SIGN_IN.
                field = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestIdToken(GoogleKey)
                    .requestScopes(Scope("https://www.googleapis.com/auth/plus.me"))
                    .requestEmail()
                    .build()
            }

            return field
        }

    /**
     * Caches the client on the first call; later calls ignore their context and return the client
     * built with the first one.
     */
    private fun getGsc(context: Context): GoogleSignInClient? {
        if (mGoogleSignInClient == null) {
            val gsc = gso
            // Build a GoogleSignInClient with the options specified by gso.
            mGoogleSignInClient = GoogleSignIn.getClient(context, gsc!!)
        }
        return mGoogleSignInClient
    }

    @JvmStatic
    fun handleSignInResult(data: Intent) {
        // Reading task.result throws if the sign-in task did not succeed, so the account and token
        // fields are replaced only on success.
        val task: Task<GoogleSignInAccount> = GoogleSignIn.getSignedInAccountFromIntent(data)
        mGoogleSignInAccount = task.result
        // The token stays null if the account carries no ID token.
        accessToken = mGoogleSignInAccount?.idToken
    }

    @JvmStatic
    fun restoreLastSignedInAccount(context: Context) {

        // The current account and token are left untouched when no earlier sign-in is found.
        val account = GoogleSignIn.getLastSignedInAccount(context)
        // The restored account is stored and its token is then re-read from mGoogleSignInAccount.
        if (account != null) {
            mGoogleSignInAccount = account
            setUserAccessToken()
        }
    }

    @JvmStatic
    fun setUserAccessToken() {
        accessToken = mGoogleSignInAccount?.idToken
    }

    @JvmStatic fun registerRepository(payload: JSONObject, token: AuthentificationToken) : Error? {

        // The stored account is passed as it is, and it is null if no sign-in result has been
        // handled.
        return APIMember.subscribeGoogle(payload, mGoogleSignInAccount, token)
    }

    @JvmStatic
    fun loginPlatformService(token: AuthentificationToken): Error? {
        return APIMember.loginGoogle(mGoogleSignInAccount, token)
    }

    @JvmStatic fun signIn(activity: Activity) {
        val gsc = getGsc(activity)
        // Nothing is launched if the client or its sign-in intent is null; both overloads use
        // request code 19.
        gsc?.signInIntent?.let { activity.startActivityForResult(it,19) }
    }

    @JvmStatic fun signIn(fragment: Fragment) {
        // A fragment with no context launches nothing.
        fragment.context?.let {
            val gsc = getGsc(it)
            gsc?.signInIntent?.let { fragment.startActivityForResult(it,19) }
        }
    }

    @JvmStatic fun signOut(activity: Activity?) {
        // Google sign out
        mGoogleSignInClient?.signOut()
    }

    @JvmStatic fun login(callback: BasicCallback){
        // The flow is driven by getToken's promise; if getToken returns null, no handler is
        // attached and callback is not invoked.
        FizzupAPIBase.getToken()?.done(object:DoneCallback<AuthentificationToken>{

            override fun onDone(result: AuthentificationToken?) {


                object : CoroutinesAsyncTask<Void, Void, Error>() {

                    override fun doInBackground(vararg voids: Void?): Error? {
                        // Runs on the background side of the task, using whatever account was
                        // stored earlier.
                        return APIMember.loginGoogle(mGoogleSignInAccount, result)
                    }

                    override fun onPostExecute(error: Error?) {

                        // The HUD is dismissed on both the success and the failure path before the
                        // callback runs.
                        HUDUtils.dismissHUD()

                        callback.completionHandler(error)
                    }
                }.execute()

            }
        })?.fail {
            HUDUtils.dismissHUD()
            // When the token cannot be obtained, the login is not attempted and this fixed error
            // type is reported instead.
            callback.completionHandler(Error(Error.Type.FizzupErrorUnableToGetToken))
        }

    }
}
