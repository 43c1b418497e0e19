/*
 * Click handler that only dismisses the dialog given at construction; the clicked view is ignored.
 */
package com.torlano.fizzup.controller.fragment

import android.app.Dialog
import android.view.View

 internal class LockedMeditationDismissClickListener(private val dialog: Dialog): View.OnClickListener
    {
        override fun onClick(v: View?) {
            this.dialog.dismiss()
        }
    }
