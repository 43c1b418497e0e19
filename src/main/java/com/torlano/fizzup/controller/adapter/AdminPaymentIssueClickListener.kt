/*
 * Click handler that opens the payment issue screen from the given activity, whichever view was
 * clicked.
 */
package com.torlano.fizzup.controller.adapter

import android.app.Activity
import android.view.View
import com.torlano.fizzup.controller.activity.PaymentIssueActivity

class AdminPaymentIssueClickListener(private val activity: Activity) : View.OnClickListener {

    override fun onClick(v: View?) {
        PaymentIssueActivity.show(activity)
    }

}
