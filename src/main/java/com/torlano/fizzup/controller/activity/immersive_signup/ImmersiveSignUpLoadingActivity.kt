/*
 * Shows a sign-up loading screen that animates a progress bar up to 100 percent and only then
 * enables its continue button. On continue, guest mode registers the user with the JSON payload
 * from the launching intent, then opens home and the checkout screen. Without guest mode, the
 * payload is passed to the simple register screen and this screen closes. Checkout is started with
 * request code 2, and onActivityResult then opens home whatever that result is. Back presses do
 * nothing here.
 */
package com.torlano.fizzup.controller.activity.immersive_signup

import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.torlano.fizzup.R
import com.torlano.fizzup.controller.activity.HomeTabActivity
import com.torlano.fizzup.controller.checkouts.CheckoutFizzupProActivity
import com.torlano.fizzup.model.analytics.FizzupKissMetrics
import com.torlano.fizzup.model.apiweb.callbackStructures.FailableCallback
import com.torlano.fizzup.model.apiweb.errorManagement.FizzupErrorManager
import com.torlano.fizzup.model.applicationState.ApplicationState
import com.torlano.fizzup.model.settings.AppSettings
import com.torlano.fizzup.utils.Configuration
import com.torlano.fizzup.utils.LoginUtils
import com.torlano.fizzup.utils.ParsingUtils
import com.torlano.utils.SystemUtils
import com.torlano.utils.errorManagement.Error
import org.json.JSONObject

class ImmersiveSignUpLoadingActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.immersive_sign_up_loading)

        supportActionBar?.hide()
        SystemUtils.setColorOfActionBarAndStatusBar(this, R.color.white)
        startAnimation()

        findViewById<Button>(R.id.continueButton).setOnClickListener {
            if (Configuration.hasGuestMode()) {
                // If the payload extra is missing, the let block is skipped and a tap in guest
                // mode does nothing.
                intent.getStringExtra("ImmersiveSignUpActivity.EXTRA_PAYLOAD")?.let {
                    LoginUtils.subscribeAsGuest(ParsingUtils.convertPayloadForApi(JSONObject(it)), object : FailableCallback() {
                        override fun onSuccess(data: Any?) {
                            AppSettings.setHideWelcomeGraph(true)
                            val startAppIntent = Intent(this@ImmersiveSignUpLoadingActivity, HomeTabActivity::class.java)
                            // Copies every extra this screen received so the home screen gets the
                            // same data.
                            startAppIntent.putExtras(intent)
                            // CLEAR_TASK together with NEW_TASK empties the current task, so home
                            // becomes its root.
                            startAppIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)

                            startActivity(startAppIntent)
                            ApplicationState.sharedInstance().setShouldRefreshHomeView(true)
                            // Checkout is opened after home with request code 2, so its return
                            // reaches startHomeActivity through onActivityResult.
                            goToCheckout()
                        }

                        override fun onFailure(error: Error) {
                            // On failure the error goes to the shared handler, and the user stays
                            // here and can tap continue again.
                            FizzupErrorManager.handleFizzupError(this@ImmersiveSignUpLoadingActivity, error)
                        }
                    })
                }
            } else {
                // The payload is forwarded as it is, including null when the extra is absent.
                ImmersiveSignUpSimpleRegisterActivity.show(this, false, intent.getStringExtra("ImmersiveSignUpActivity.EXTRA_PAYLOAD"))
                finish()
            }
        }
    }

    override fun onBackPressed() {
        // Back navigation is disabled on this screen
    }


    /**************************** Redirection Flow  **************************************/
    private fun goToCheckout() {
        val optionalData = Bundle()
        optionalData.putSerializable(CheckoutFizzupProActivity.FROM_VIEW, CheckoutFizzupProActivity.FromView.SIGN_UP)

        // Program id and name are added only when a campaign coaching program is set.
        ApplicationState.sharedInstance().campaignCoachProgram?.let { coachingProgram ->
            optionalData.putInt("CheckoutFizzupProActivity.PROGRAM_FIZZUP_ID", coachingProgram.fizzup_id)
            optionalData.putSerializable("CheckoutFizzupProActivity.PROGRAM_FIZZUP_NAME", coachingProgram.fizzup_name)
        }

        // Request code 2 must match the branch in onActivityResult that opens home.
        CheckoutFizzupProActivity.show(this, FizzupKissMetrics.FIZKMSource.FIZKMSourceRegister, optionalData, 2)
        ApplicationState.sharedInstance().setHasDisplayedCheckoutWhenConnected(true)
    }

    /**
     * Repeats the restart done after guest sign-up and also finishes this screen, which leaves the
     * back-stack-cleared home as the only destination.
     */
    private fun startHomeActivity() {
        AppSettings.setHideWelcomeGraph(true)
        val intent = Intent(this@ImmersiveSignUpLoadingActivity, HomeTabActivity::class.java)
        intent.putExtras(this@ImmersiveSignUpLoadingActivity.intent)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent)
        ApplicationState.sharedInstance().setShouldRefreshHomeView(true)
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Open checkout after a successful request 2348, go to Home Page once checkout returns
        if (resultCode == Activity.RESULT_OK && requestCode == 2348) {
            // A non-OK result for 2348 matches neither branch and is ignored.
            goToCheckout()
        } else if (requestCode == 2) {
            startHomeActivity()
        }
    }


    /*************************************************
     *   Animation
     */
    private fun createValueAnimator(from: Int, to: Int, time: Long, listener: ValueAnimator.AnimatorUpdateListener) =
            ValueAnimator.ofInt(from, to).setDuration(time).apply {
                // The same listener is attached to each segment, so every frame updates the same
                // views.
                addUpdateListener(listener)
            }

    /**
     * Plays four segments one after another: 1200 + 7000 + 1200 + 3500 = 12900 ms in total. Each
     * segment starts one above the previous end (4 then 5, 75 then 76), so no value is shown
     * twice.
     */
    fun startAnimation() {
        val listener = object : ValueAnimator.AnimatorUpdateListener {
            override fun onAnimationUpdate(animation: ValueAnimator) {
                val newValue = animation.animatedValue as Int
                // Views are looked up on every animation frame rather than cached.
                val progressBar = findViewById<ProgressBar>(R.id.progressBar)
                progressBar.setProgress(newValue)

                val txt = findViewById<TextView>(R.id.txtPercentage)
                txt.text = resources.getString(R.string.register_loading_percentage, newValue)

                // Only the last segment (93 to 100) reaches 100, so the button stays disabled
                // until the whole sequence has played.
                if (newValue == 100) {
                    findViewById<TextView>(R.id.summary).text = resources.getString(R.string.register_loading_ready)
                    findViewById<TextView>(R.id.txtPlsWait).visibility = View.GONE
                    findViewById<Button>(R.id.continueButton).isEnabled = true
                }
            }
        }

        AnimatorSet().apply {
            playSequentially(listOf(
                    createValueAnimator(0, 4, 1200, listener),
                    createValueAnimator(5, 75, 7000, listener),
                    createValueAnimator(76, 92, 1200, listener),
                    createValueAnimator(93, 100, 3500, listener))
            )
        }.start()
    }


}
