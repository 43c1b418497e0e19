/*
 * Runs a multi-step sign-up flow whose screens and outcomes come from
 * ImmersiveSignUpRegisterViewModel LiveData. onCreate reads a JSON payload and a cancellable flag
 * from the launching intent, then observes loading, error, success and transaction streams.
 * Transactions that carry content swap fragments in R.id.container with direction-dependent
 * slides, while transactions without content start a sign-up action or close the screen. After a
 * successful registration the activity opens either checkout (request 2) or GraphActivity (request
 * 2348). onActivityResult chains these: a graph returning OK leads to checkout, any checkout
 * result leads to home, and request 19 handles a platform sign-in result.
 */
package com.torlano.fizzup.controller.activity.immersive_signup

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.app.ActionBar
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.Fragment
import com.torlano.fizzup.R
import com.torlano.fizzup.controller.activity.FizzupActivity
import com.torlano.fizzup.controller.activity.GraphActivity
import com.torlano.fizzup.controller.activity.HomeTabActivity
import com.torlano.fizzup.controller.activity.immersive_signup.fragments.ImmersiveSignUpFragmentInterface
import com.torlano.fizzup.controller.activity.immersive_signup.fragments.ImmersiveSignUpRegisterEmailFragment
import com.torlano.fizzup.controller.activity.immersive_signup.fragments.ImmersiveSignUpRegisterPasswordFragment
import com.torlano.fizzup.controller.activity.immersive_signup.fragments.ImmersiveSignUpSimpleRegisterFragment
import com.torlano.fizzup.controller.checkouts.CheckoutFizzupProActivity
import com.torlano.fizzup.model.analytics.FizzupKissMetrics
import com.torlano.fizzup.model.applicationState.ApplicationState
import com.torlano.fizzup.model.core.user.Member
import com.torlano.fizzup.model.database.FizzupDatabase
import com.torlano.fizzup.model.settings.AppSettings
import com.torlano.fizzup.service.MemberRefreshService
import com.torlano.fizzup.utils.AnalyticsUtils
import com.torlano.fizzup.utils.LoginUtils
import com.torlano.fizzup.utils.PlatformServiceConnectManager
import com.torlano.fizzup.utils.billing.FizzupCheckoutUtils
import com.torlano.fizzup.utils.dashboard.APIConversation
import com.torlano.utils.SystemUtils
import com.torlano.utils.errorManagement.Error
import com.torlano.utils.errorManagement.Logger
import java.util.HashMap
import org.json.JSONObject
import kotlin.jvm.JvmStatic

class ImmersiveSignUpSimpleRegisterActivity: FizzupActivity() {

    /**
     * Created lazily on first access and kept across configuration changes by the activity's
     * ViewModelStore.
     */
    val model: ImmersiveSignUpRegisterViewModel by viewModels()

    /**
     * Set from EXTRA_IS_CANCELLABLE in onCreate. It decides whether a leftward transaction with no
     * content finishes the activity, and whether the back button stays visible on the Landing
     * screen.
     */
    var isCancellable: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_immersive_sign_up_simple_register)
        // The key matches the one show() writes. A missing extra falls back to "{}", giving an
        // empty JSONObject, but a malformed string makes the constructor throw JSONException.
        model.payload = JSONObject(
            intent.getStringExtra(
                "ImmersiveSignUpActivity.EXTRA_PAYLOAD") ?: "{}")

        // setDisplayOptions(int) replaces every display flag, so only the custom view inflated on
        // the next line is shown and the default title and home views are hidden.
        supportActionBar?.setDisplayOptions(
            ActionBar.DISPLAY_SHOW_CUSTOM
        )
        supportActionBar?.setCustomView(R.layout.action_bar_immersive_register)
        findViewById<TextView>(R.id.tvTitle).text = getString(R.string.register_screen_last_step)

        isCancellable = intent?.getBooleanExtra(
            EXTRA_IS_CANCELLABLE,
            false
        ) ?: false

        SystemUtils.setColorOfActionBarAndStatusBar(this, R.color.white)

        // The back button routes through the overridden onBackPressed, so it steps the model back
        // instead of finishing the activity.
        findViewById<ImageView>(R.id.backButton).setOnClickListener {
            onBackPressed()
        }

        // Showing fades the veil to 0.7 and the spinner to 1 over 300 ms. Hiding sets both alphas
        // straight to 0, so the next show fades in from zero again.
        model.isLoading.observe(this) {
            if (it) {
                findViewById<Group>(R.id.simpleRegisterLoaderGroup).visibility =
                    View.VISIBLE
                findViewById<View>(R.id.simpleRegisterLoadingVeil).animate()
                    .alpha(0.7f)
                    .setDuration(300)
                findViewById<ProgressBar>(R.id.simpleRegisterLoader).animate()
                    .alpha(1f)
                    .setDuration(300)
            } else {
                findViewById<Group>(R.id.simpleRegisterLoaderGroup).visibility =
                    View.GONE
                findViewById<View>(R.id.simpleRegisterLoadingVeil).alpha = 0f
                findViewById<ProgressBar>(R.id.simpleRegisterLoader).alpha = 0f
            }
        }

        model.error.observe(this, RegisterErrorObserver(this))

        // For email, facebook and google, the method is tracked and the member handling below
        // runs. googleLogin skips tracking and the member checks: it sets the token and goes
        // straight to checkout. A null or other method skips only the tracking.
        model.success.observe(this) { method ->
            method?.let {
                when (it) {
                    LoginUtils.RegistrationMethod.email -> AnalyticsUtils.trackRegister(
                        this,
                        LoginUtils.RegistrationMethod.email
                    )
                    LoginUtils.RegistrationMethod.facebook -> AnalyticsUtils.trackRegister(
                        this,
                        LoginUtils.RegistrationMethod.facebook
                    )
                    LoginUtils.RegistrationMethod.google -> AnalyticsUtils.trackRegister(
                        this,
                        LoginUtils.RegistrationMethod.google
                    )
                    LoginUtils.RegistrationMethod.googleLogin -> {
                        PlatformServiceConnectManager.setUserAccessToken()
                        goToCheckout()
                        return@observe
                    }
                    else -> {
                    }
                }
            }

            val member = ApplicationState.sharedInstance().appMember

            // No current member after a success: the user sees an alert, and an error report is
            // sent with the number of members stored in the database as a diagnostic.
            if (member == null) {
                val allMembers =
                    Member.getAll(FizzupDatabase.getInstance().getSQLiteDatabase())

                com.torlano.fizzup.utils.SystemUtils.alertViewSomethingWeirdOccured(
                    this,
                    14
                ).show()
                val params = HashMap<String, Any>()
                params["Members in database"] = allMembers.size
                Logger.INSTANCE.reportError(
                    Error(Error.Type.FizzupNullMember),
                    "Sign Up - Error 13",
                    params
                )
            } else {
                // Identifies the member for analytics, schedules the refresh, clears cached
                // subscriptions and marks the user as just registered. It then opens either the
                // immediate checkout (A/B setting) or the register graph.
                FizzupKissMetrics.identify(member)
                MemberRefreshService.schedule(this)
                FizzupCheckoutUtils.resetCachedSubscriptions(this)

                ApplicationState.sharedInstance().setHasJustRegister(true)
                // Builds the same bundle as goToCheckout and uses request code 2, so returning
                // from checkout reaches onActivityResult and opens home.
                if (AppSettings.isABTestImmediateCheckout()) {
                    val checkoutBundle =
                        Bundle()
                    checkoutBundle.putSerializable(
                        CheckoutFizzupProActivity.FROM_VIEW,
                        CheckoutFizzupProActivity.FromView.SIGN_UP
                    )

                    val appState = ApplicationState.sharedInstance()
                    val campaignCoachProgram =
                        appState.campaignCoachProgram
                    // The program id and name are added only when a campaign coach program is
                    // present.
                    if (campaignCoachProgram != null) {
                        checkoutBundle.putInt(
                            "CheckoutFizzupProActivity.PROGRAM_FIZZUP_ID",
                            campaignCoachProgram.fizzup_id
                        )
                        checkoutBundle.putSerializable(
                            "CheckoutFizzupProActivity.PROGRAM_FIZZUP_NAME",
                            campaignCoachProgram.fizzup_name
                        )
                    }
                    CheckoutFizzupProActivity.show(
                        this,
                        FizzupKissMetrics.FIZKMSource.FIZKMSourceRegister,
                        checkoutBundle,
                        2
                    )
                    ApplicationState.sharedInstance()
                        .setHasDisplayedCheckoutWhenConnected(true)
                } else {
                    goToRegisterGraph()
                }
            }
        }

        // A null content means there is no screen to show. Right starts the action for the
        // register type: PLATFORM checks account info and then registers, FACEBOOK does nothing,
        // and any other type runs basicSignUp. Left finishes only when the activity is cancellable
        // and is otherwise ignored.
        model.transaction.observe(this) {
            if (it.content == null) {
                if (it.direction == ImmersiveSignUpRegisterRepository.Direction.Right) {
                    when (it.registerType) {
                        ImmersiveSignUpRegisterRepository.RegisterType.PLATFORM -> {
                            model.checkPlatformAccountInfo()
                            registerUserWithPlatformService()
                        }
                        ImmersiveSignUpRegisterRepository.RegisterType.FACEBOOK -> {
                            // nothing
                        }
                        else -> model.basicSignUp()
                    }
                } else if (it.direction == ImmersiveSignUpRegisterRepository.Direction.Left) {
                    if (isCancellable)
                        finish()
                }
                return@observe
            }

            // The current fragments stop observing the model before the new fragment replaces
            // them.
            for (fragment in supportFragmentManager.fragments) {
                if (fragment is ImmersiveSignUpFragmentInterface)
                    fragment.removeObservers()
            }

            // INVISIBLE rather than GONE keeps the button's layout space, so the bar does not
            // shift when the button is hidden on a non-cancellable Landing screen.
            findViewById<ImageView>(R.id.backButton).visibility =
                if (it.content is ImmersiveSignUpRegisterRepository.Content.Landing && !isCancellable)
                    View.INVISIBLE else View.VISIBLE

            // Any content type other than Landing, Email or Password falls back to the email
            // fragment.
            val fragment = when {
                it.content is ImmersiveSignUpRegisterRepository.Content.Landing -> ImmersiveSignUpSimpleRegisterFragment.newInstance(it.content)
                it.content is ImmersiveSignUpRegisterRepository.Content.Email -> ImmersiveSignUpRegisterEmailFragment.newInstance(it.content)
                it.content is ImmersiveSignUpRegisterRepository.Content.Password -> ImmersiveSignUpRegisterPasswordFragment.newInstance(it.content)
                else -> ImmersiveSignUpRegisterEmailFragment.newInstance(it.content)
            }
            showFragment(
                fragment,
                it
            )
        }
    }

    companion object {

        const val EXTRA_IS_CANCELLABLE = "ImmersiveSignUpSimpleRegisterActivity.EXTRA_IS_CANCELLABLE"

        /**
         * The payload extra is written only when it is non-null, so onCreate then uses "{}". The
         * caller receives this activity's result under request code 21. isCancellable defaults to
         * true.
         */
        @JvmStatic
        fun show(context: Activity, isCancellable: Boolean = true, payload: String? = null) {
            val intent = Intent(context, ImmersiveSignUpSimpleRegisterActivity::class.java)
            payload?.let { intent.putExtra("ImmersiveSignUpActivity.EXTRA_PAYLOAD", it) }
            intent.putExtra(EXTRA_IS_CANCELLABLE, isCancellable)
            context.startActivityForResult(intent, 21)
        }

        /**
         * Uses the defaults: cancellable, with no payload.
         */
        fun start(context: Activity) = show(context)
    }

    /**
     * Copies every extra of this activity's intent, payload and cancellable flag included, adds
     * the register graph type, and expects the result under 2348.
     */
    fun goToRegisterGraph() {
        val i = Intent(
            this,
            GraphActivity::class.java
        )
        i.putExtras(intent)
        i.putExtra(
            "GraphActivity.GRAPH_TYPE",
            APIConversation.GraphType.register
        )
        startActivityForResult(i, 2348)
    }

    /**
     * A 2348 that is not OK matches no branch and does nothing. For 19, a non-OK result shows an
     * alert with the account error, and an OK result with null data does nothing. For 2, home
     * opens whatever the result code.
     */
    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(
            requestCode,
            resultCode,
            data
        )
        if (resultCode == Activity.RESULT_OK && requestCode == 2348) {
            goToCheckout()
        } else if (requestCode == 19) {
            if (resultCode != Activity.RESULT_OK) com.torlano.fizzup.utils.SystemUtils.customedAlertView(
                this,
                getString(R.string.common_oops),
                PlatformServiceConnectManager.getAccountError(),
                getString(R.string.common_ok)
            ) else data?.let { handlePlatformSignInResult(it) }
        } else if (requestCode == 2) {
            startHomeActivity()
        }
    }

    /**
     * NEW_TASK with CLEAR_TASK clears the back stack so home becomes the task root. The extras are
     * forwarded, and the home refresh flag is set before this activity finishes.
     */
    private fun startHomeActivity() {
        AppSettings.setHideWelcomeGraph(true)
        val i = Intent(this, HomeTabActivity::class.java)
        i.putExtras(intent)
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        startActivity(i)
        ApplicationState.sharedInstance().setShouldRefreshHomeView(true)
        finish()
    }

    /**
     * The sign-in result is stored first, so the account-info check that follows sees it.
     */
    private fun handlePlatformSignInResult(data: Intent) {
        PlatformServiceConnectManager.handleSignInResult(data)
        model.checkPlatformAccountInfo()
    }

    private fun registerUserWithPlatformService() {
        model.registerUserWithPlatformService()
    }

    /**
     * Request code 2 means any return from checkout opens home through onActivityResult. The flag
     * records that checkout was shown.
     */
    private fun goToCheckout() {
        val checkoutBundle =
            Bundle()
        checkoutBundle.putSerializable(
            CheckoutFizzupProActivity.FROM_VIEW,
            CheckoutFizzupProActivity.FromView.SIGN_UP
        )

        val appState = ApplicationState.sharedInstance()
        val campaignCoachProgram =
            appState.campaignCoachProgram
        if (campaignCoachProgram != null) {
            checkoutBundle.putInt(
                "CheckoutFizzupProActivity.PROGRAM_FIZZUP_ID",
                campaignCoachProgram.fizzup_id
            )
            checkoutBundle.putSerializable(
                "CheckoutFizzupProActivity.PROGRAM_FIZZUP_NAME",
                campaignCoachProgram.fizzup_name
            )
        }
        CheckoutFizzupProActivity.show(
            this,
            FizzupKissMetrics.FIZKMSource.FIZKMSourceRegister,
            checkoutBundle,
            2
        )
        ApplicationState.sharedInstance()
            .setHasDisplayedCheckoutWhenConnected(true)
    }

    /**
     * Right slides the new fragment in from the right, and every other direction slides it in from
     * the left. replace removes whatever is in the container, and commit is applied
     * asynchronously.
     */
    private fun showFragment(fragment: Fragment, transaction: ImmersiveSignUpRegisterRepository.Transaction) {
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        if (transaction.direction == ImmersiveSignUpRegisterRepository.Direction.Right) {
            fragmentTransaction.setCustomAnimations(R.anim.in_from_right, R.anim.out_to_left)
        } else {
            fragmentTransaction.setCustomAnimations(R.anim.in_from_left, R.anim.out_to_right)
        }
        fragmentTransaction.replace(R.id.container, fragment).commit()
    }

    /**
     * super is never called, so system back cannot finish the activity directly. Finishing happens
     * only through a Left transaction with no content while the activity is cancellable.
     */
    override fun onBackPressed() {
        model.goToPreviousContent()
    }

}
