/*
 * Click handler that resends the validation email, then records the send, shows a confirmation
 * toast and refreshes the call-to-action button.
 */
package com.torlano.fizzup.controller.fragment

import android.view.View
import android.widget.Toast
import com.torlano.fizzup.R
import com.torlano.fizzup.model.apiweb.base.FizzupAPIResponse
import org.jdeferred.DoneCallback

internal class ResendValidationEmailClickListener(internal val fragment: WorkoutsFragment) : View.OnClickListener {

    override fun onClick(view: View) {
        // Only a successful send runs this block; a failed send changes nothing.
        fragment.sendActivationEmail().done(DoneCallback<FizzupAPIResponse> {
            fragment.hasSentEmail = true
            Toast.makeText(fragment.context, R.string.common_button_resend_validation_email_alert_message, Toast.LENGTH_LONG).show()
            fragment.updateCtaButton()
        })
    }
}
