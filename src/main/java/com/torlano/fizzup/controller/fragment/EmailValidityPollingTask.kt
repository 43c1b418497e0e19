/*
 * Timer job that checks the activation-email status, marks the email as sent when the check fails,
 * and always refreshes the button.
 */
package com.torlano.fizzup.controller.fragment

import java.util.TimerTask

 class EmailValidityPollingTask internal constructor(private val fragment: WorkoutsFragment) : TimerTask() {

        override fun run() {
            this.fragment.getActivationEmailStatus().fail { this.fragment.hasSentEmail = true }.always { _, _, _ ->
                this.fragment.updateCtaButton()
            }
        }
    }
