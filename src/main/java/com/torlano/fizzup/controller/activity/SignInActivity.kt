/*
 * Runs the email and password sign-in screen, which also offers Facebook and a platform sign-in
 * service, and sends a signed-in member to the home screen or to the subscription checkout.
 * onCreate wires the buttons, prefills the form from intent extras and registers the Facebook
 * callback. startConnection validates the input and chains loginBasic's promise to a done callback
 * and an always callback. goToHome closes the Realm field, checks the current member in
 * ApplicationState, and either opens the checkout with request code 2 or calls startHomeActivity,
 * which clears the task. onActivityResult routes platform, checkout and Facebook results by
 * request code.
 */
package com.torlano.fizzup.controller.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.widget.EditText

import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AlertDialog
import androidx.core.app.NavUtils
import androidx.core.app.TaskStackBuilder
import androidx.core.content.ContextCompat

import com.facebook.CallbackManager
import com.facebook.login.LoginManager
import com.torlano.fizzup.R
import com.torlano.fizzup.controller.checkouts.CheckoutFizzupProActivity
import com.torlano.fizzup.model.analytics.FizzupKissMetrics
import com.torlano.fizzup.model.apiweb.base.FizzupAPIBase
import com.torlano.fizzup.model.apiweb.errorManagement.FizzupErrorManager
import com.torlano.fizzup.model.applicationState.ApplicationState
import com.torlano.fizzup.model.applicationState.FizzupConstants
import com.torlano.fizzup.model.core.user.Member
import com.torlano.fizzup.model.database.FizzupDatabase
import com.torlano.fizzup.model.settings.AppSettings
import com.torlano.fizzup.utils.PlatformServiceConnectManager
import com.torlano.fizzup.utils.SystemUtils
import com.torlano.fizzup.utils.view.HUDUtils
import com.torlano.utils.ViewUtils
import com.torlano.utils.errorManagement.Error
import com.torlano.utils.errorManagement.Logger

import io.realm.Realm

import java.util.Arrays

import android.widget.TextView
import androidx.cardview.widget.CardView

import org.jdeferred.Promise
import org.jdeferred.impl.DeferredObject

class SignInActivity : FizzupActivity () {

    /**
     * Null until facebookLoginCallback runs at the end of onCreate. onActivityResult passes
     * unmatched results here through a safe call, so Facebook results are skipped while it is
     * still null.
     */
    private var callbackManager: CallbackManager? = null
    /**
     * Holds the latest basic login chain. startConnection refuses to start another one while it is
     * pending.
     */
    private var pLoginBasic: Promise<*, *, *>? = null
    /**
     * Closed in goToHome when it is open. Nothing in this class opens it.
     */
    internal var realm: Realm? = null
    /**
     * Each of these getters calls findViewById on every access, so no view reference is cached
     * between calls.
     */
    private val signInAppBarTitle get() = findViewById<TextView>(R.id.signInAppBarTitle)
    private val backButton get() = findViewById<View>(R.id.backButton)
    private val button_signin get() = findViewById<TextView>(R.id.button_signin)
    private val button_forgot_password get() = findViewById<View>(R.id.button_forgot_password)
    private val editTextEmail get() = findViewById<EditText>(R.id.editTextEmail)
    private val editTextPassword get() = findViewById<EditText>(R.id.editTextPassword)
    private val signUpFacebookButton get() = findViewById<View>(R.id.signUpFacebookButton)
    private val platformServiceSignInLayout get() = findViewById<CardView>(R.id.platformServiceSignInLayout)
    private val immersiveRegisterPlatformServiceLoginButtonText get() = findViewById<TextView>(R.id.immersiveRegisterPlatformServiceLoginButtonText)

    companion object {
        // Key for an email to prefill. show only adds it when it is non-null, and onCreate reads
        // it back into the email field.
        @JvmField val EXTRA_EMAIL = "SignInActivity.EXTRA_EMAIL"

        fun show(context: Context, email: String? = null) {
            val intent = Intent(context, SignInActivity::class.java)
            email?.let {
                intent.putExtra(SignInActivity.EXTRA_EMAIL, it)
            }
            context.startActivity(intent)
        }

        // The single empty state set matches every view state, so the one color in the array
        // applies in all states.
        val whitecsl = ColorStateList(Array(1) { IntArray(0) }, IntArray(1) { -0x1 })

        @JvmField val blackcsl = ColorStateList(Array(1) { IntArray(0) }, intArrayOf(Color.BLACK))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_sign_in)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeButtonEnabled(true)
        supportActionBar?.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM)

        supportActionBar?.setCustomView(R.layout.action_bar_sign_in_activity)

        // A caller can ask for a HUD left open by the previous screen to be dismissed here.
        if (intent.getBooleanExtra(GuideTour.ShouldDismissHUDOnCreateKey, false)) {
            HUDUtils.dismissHUD()
        }

        signInAppBarTitle.text = ViewUtils.getFizzupSpannableText(this)

        button_signin.isEnabled = true

        button_signin.isAllCaps = true

        backButton.setOnClickListener {
            onBackPressed()
        }

        val bundle = intent.extras
        bundle?.let {

            // An Error.Type stored under this key, if isLoginError accepts it, brings up an alert
            // whose OK button is handled by LoginErrorCancelOnClickListener.
            val logoutError = bundle.getSerializable("com.torlano.fizzup.Connection.ERROR_TYPE") as Error.Type?

            if (FizzupErrorManager.isLoginError(logoutError)) {
                val builder = AlertDialog.Builder(this)
                builder.setPositiveButton(R.string.common_ok, LoginErrorCancelOnClickListener)
                builder.setTitle(R.string.common_oops)
                builder.setMessage(R.string.FizzupErrorLoginFailedWhileRegeneratingTokenMessage)
                val alert = builder.create()

                alert.show()
            }

            val email = bundle.getString(EXTRA_EMAIL)
            email?.let {
                editTextEmail.setText(email)
            }
        }

        immersiveRegisterPlatformServiceLoginButtonText.text = PlatformServiceConnectManager.getRegisterButtonText()

        signUpFacebookButton.setOnClickListener {
            // Logging out first clears any existing Facebook session so the permission request
            // starts fresh. The result comes back through onActivityResult and callbackManager.
            LoginManager.getInstance().logOut()
            LoginManager.getInstance().logInWithReadPermissions(this@SignInActivity, Arrays.asList("public_profile", "email", "user_birthday"))
        }

        platformServiceSignInLayout.setOnClickListener { PlatformServiceConnectManager.signIn(this) }

        platformServiceSignInLayout.setCardBackgroundColor(ContextCompat.getColor(this, PlatformServiceConnectManager.getConnectButtonBackground()))

        immersiveRegisterPlatformServiceLoginButtonText.setTextColor(ContextCompat.getColor(this, PlatformServiceConnectManager.getConnectButtonTextColor()))

        button_signin.setOnClickListener {
            startConnection()
        }

        button_forgot_password.setOnClickListener {
            recoveryAlert()
        }

        // With the Firebase testing flag set, the fields are filled with fixed values and sign-in
        // starts at once. This happens before the Facebook callback and the text watchers below
        // are registered.
        if (SystemUtils.getFirebaseTesting(this)) {
            setDefaultValues()
            startConnection()
        }

        facebookLoginCallback()
        setEditTextListeners()

    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        HUDUtils.onRestoreActivity(this)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        HUDUtils.onSaveActivity()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 19: platform service sign-in, 2: return from the subscription screen
        if (requestCode == 19 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                PlatformServiceConnectManager.handleSignInResult(data)
            }

            PlatformServiceConnectManager.login(PlatformLoginCallback(this))
        }

        else if (requestCode == 2) {
            // The checkout's resultCode is ignored: the member is sent home whether or not they
            // subscribed.
            startHomeActivity()
        }

        else callbackManager?.onActivityResult(requestCode, resultCode, data)

        }

    override fun onOptionsItemSelected(item: MenuItem): Boolean = when (item.itemId) {
        android.R.id.home -> {
            onBackPressed()
            true
        }

        else -> super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        // When nothing is below this screen, back builds and starts a stack from the declared
        // parent activity. If no parent is declared, upIntent is null and back does nothing.
        if (isTaskRoot) {
            val upIntent = NavUtils.getParentActivityIntent(this)

            upIntent?.let {
                TaskStackBuilder.create(this)
                        .addNextIntentWithParentStack(upIntent)
                        .startActivities()
            }

        } else {
            super.onBackPressed()
        }
    }

       /**
        * Prefill used only by onCreate's Firebase testing path. It also hides the Facebook button.
        */
       private fun setDefaultValues() {
        editTextEmail.setText("firebasetesting@example.org")
        editTextPassword.setText("azerty")
        signUpFacebookButton.visibility = View.GONE
    }

    fun facebookLoginCallback() {

        // Must run before any Facebook login result arrives, since onActivityResult forwards
        // results to this manager.
        callbackManager = CallbackManager.Factory.create()

        LoginManager.getInstance().registerCallback(callbackManager,
                SignInFacebookLoginCallback(this)
        )

    }

    private fun startConnection() {

        // Reentrancy guard: taps while a request is in flight are ignored. A resolved or rejected
        // promise lets a new attempt through.
        if (pLoginBasic != null && pLoginBasic!!.isPending) {
            return
        }

        // do not allow a new connection if we are already logged with this account
        val app_member = ApplicationState.sharedInstance().appMember
        // An exact string match with the current member's email skips the request and goes
        // straight to goToHome. Any difference in case or whitespace still triggers a login.
        if (app_member != null && app_member.email != null && app_member.email == editTextEmail.text.toString()) {
            goToHome()
            return
        }

        val email = editTextEmail.text.toString()
        val password =  editTextPassword.text.toString()


            // Both validations run before the && test, so each field is checked even when the
            // other one is invalid.
            val emailValid = com.torlano.fizzup.utils.ViewManager.ViewUtils.validateInput(editTextEmail, resources.getColor(R.color.white))
            val passwordValid = com.torlano.fizzup.utils.ViewManager.ViewUtils.validateInput(editTextPassword, resources.getColor(R.color.white))

            if (emailValid && passwordValid) {

                // The checks run in order: field validity, then the authorized-email rule, then
                // the format check. Each failure shows an alert and returns before any HUD or
                // request.
                if (!FizzupConstants.isEmailAuthorized(email)) {
                    SystemUtils.customedAlertView(this,
                            getString(R.string.common_oops),
                            getString(R.string.android_emailNotAuthorized),
                            getString(R.string.common_ok))
                    return
                }

                if (!SystemUtils.checkEmailFormat(email)) {
                    SystemUtils.customedAlertViewErrorInvalidEmail(this)
                    return
            }

                HUDUtils.showHUD(this, getString(R.string.HUDMessageWaitingForServer), 1000)

                // The always callback runs on both success and failure. Storing the chain is what
                // lets the pending check above block duplicate attempts.
                pLoginBasic = loginBasic(email, password).done(GoHomeDoneCallback(this)).always(DismissHUDAlwaysCallback)

            }
    }

    /**
     * Each edit revalidates its own field after the text changes. The before and on hooks are
     * empty.
     */
    private fun setEditTextListeners() {
        editTextEmail.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {

            }

            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
            }

            override fun afterTextChanged(editable: Editable) {
                com.torlano.fizzup.utils.ViewManager.ViewUtils.validateInput(editTextEmail, resources.getColor(R.color.white))

            }
        })

        editTextPassword.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {

            }

            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
            }

            override fun afterTextChanged(editable: Editable) {
                com.torlano.fizzup.utils.ViewManager.ViewUtils.validateInput(editTextPassword, resources.getColor(R.color.white))

            }
        })
    }

    private fun loginBasic(email: String, password: String): Promise<Any, Any, Any> {
        // Callers get only the read-only promise. fullPromise is passed to LoginBasicDoneCallback,
        // and a token failure rejects it with the same value.
        val fullPromise = DeferredObject<Any, Any, Any>()
        val promise = fullPromise.promise()

        // getToken may return null; the returned promise is then rejected, so the pending
        // check in startConnection does not keep blocking new attempts.
        val pGetAuthentication = FizzupAPIBase.getToken()
        if (pGetAuthentication == null) {
            fullPromise.reject(null)
            return promise
        }
        pGetAuthentication.done(LoginBasicDoneCallback(this, email, password, fullPromise)).fail { fullPromise.reject(it) }

        return promise
    }

    private fun recoveryAlert() {

        // Set up the input
        val mContext = this
        val layoutInflaterAndroid = LayoutInflater.from(mContext)
        val v = layoutInflaterAndroid.inflate(R.layout.forget_password_alert, null)
        val alertBuilderUserInput = AlertDialog.Builder(mContext)
        val input = v.findViewById<View>(R.id.EditText1) as EditText

        // The dialog field starts with the sign-in email unless that is blank, so an empty or
        // whitespace-only entry leaves it empty.
        if (!editTextEmail.text.isBlank()) {
            input.text = editTextEmail.text
        }

        alertBuilderUserInput.setView(v)
        alertBuilderUserInput.setTitle(getString(R.string.register_screen_pwd_forgot_title))

        // Set up the buttons
        alertBuilderUserInput.setPositiveButton(getString(R.string.common_ok), RecoveryAlertOkOnClickListener(this, input))
        alertBuilderUserInput.setNegativeButton(getString(R.string.common_cancel), RecoveryAlertCancelOnClickListener)

        alertBuilderUserInput.show()
    }

    internal fun forgotPassword(emailToRecovery: String): Promise<Any, Any, Any> {
        val fullPromise = DeferredObject<Any, Any, Any>()
        val promise = fullPromise.promise()
        // The HUD is shown before the token request and is not dismissed in this method.
        HUDUtils.showHUD(this, getString(R.string.HUDMessagePleaseWait), 10)

        val pGetAuthentication = FizzupAPIBase.getToken()
        // A null token promise and a failed one both reject with FizzupErrorUnableToGetToken, so
        // the underlying failure value is not passed on.
        if (pGetAuthentication == null) {
            fullPromise.reject(Error(Error.Type.FizzupErrorUnableToGetToken))
            return promise
        }
        pGetAuthentication.done(ForgotPasswordDoneCallback(emailToRecovery, fullPromise)).fail { fullPromise.reject(Error(Error.Type.FizzupErrorUnableToGetToken)) }

        return promise
    }

    internal fun goToHome() {

        // Closes the Realm only if it is still open, before any navigation takes place.
        realm?.let {
            if (!it.isClosed) {
                realm?.close()
            }
        }
        val appMember = ApplicationState.sharedInstance().appMember

        // With no current member, an alert tagged 13 is shown and the error is reported with the
        // count of stored members. No navigation happens.
        if (appMember == null) {
            val database: FizzupDatabase = FizzupDatabase.getInstance()
            val members = Member.getAll(database.getSQLiteDatabase())
            SystemUtils.alertViewSomethingWeirdOccured(this, 13).show()

            val errorParameters = HashMap<String, Any>()
            errorParameters["Members in database"] = members.size
            Logger.INSTANCE.reportError(
                    Error(Error.Type.FizzupNullMember),
                    "Sign In - Error 13",
                    errorParameters)
            return
        }

        // If member is not a subscriber, submit to subscription activity
        if (!appMember.isFizzupSubscriber) {
            // Request code 2 brings the result back to onActivityResult, which then calls
            // startHomeActivity.
            CheckoutFizzupProActivity.show(this, FizzupKissMetrics.FIZKMSource.FIZKMSourceSmartDashboardAppLaunch, 2)
        }
        else {
            startHomeActivity()

        }

    }

    private fun startHomeActivity() {
        AppSettings.setHideWelcomeGraph(true)
        val intent = Intent(this, HomeTabActivity::class.java)
        // Extras given to this screen are forwarded to the home screen. CLEAR_TASK with NEW_TASK
        // removes this screen and the rest of the task from the back stack.
        intent.putExtras(getIntent())
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or
                Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent)

        val applicationState = ApplicationState.sharedInstance()

        // The home view is flagged for refresh before this screen finishes.
        applicationState.setShouldRefreshHomeView(true)
        finish()
    }


}
