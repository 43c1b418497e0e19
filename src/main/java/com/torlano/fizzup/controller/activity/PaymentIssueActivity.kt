/*
 * Shows a payment-problem screen and sends the member to where their subscription can be managed.
 * Members whose marketplace is "android" go to the Play Store subscriptions page for this app's
 * package. Everyone else goes to the web account page. The member is read once from
 * ApplicationState in onCreate, and the click handler uses that captured value. Callers open the
 * screen through show(context).
 */
package com.torlano.fizzup.controller.activity

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.Button

import androidx.appcompat.app.AppCompatActivity

import com.torlano.fizzup.R
import com.torlano.fizzup.model.applicationState.ApplicationState
import com.torlano.fizzup.model.applicationState.FizzupApplication
import com.torlano.fizzup.model.core.user.Member
import com.torlano.utils.CircledCross

class PaymentIssueActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_payment_issue)

        val member: Member? = ApplicationState.sharedInstance().appMember

        findViewById<Button>(R.id.continueButton).setOnClickListener {
            // A null member fails this comparison and takes the web branch.
            if (member?.currentSubscriptionMarketplace == "android") {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/account/subscriptions?package=${FizzupApplication.getInstance().packageName}")))
            } else {
                // When noDeeplinkAutologin is set, it is placed in front of the account page
                // address; when it is null, the address is used alone.
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("${member?.noDeeplinkAutologin ?: ""}https://app.workoutcoach.example/account")))
            }
            // The screen closes right after launching the external page, so coming back does not
            // show it again.
            finish()
        }

        findViewById<CircledCross>(R.id.checkoutCloseButton).setOnClickListener { finish() }
    }

    companion object {
        fun show(context: Context) {
            // No extras are passed, because the screen reads everything it needs from
            // ApplicationState.
            context.startActivity(Intent(context, PaymentIssueActivity::class.java))
        }
    }

}
