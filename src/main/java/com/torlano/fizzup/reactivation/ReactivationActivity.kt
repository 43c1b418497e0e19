package com.torlano.fizzup.reactivation

import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.torlano.fizzup.R

/**
 * Asks a member whose account needs reactivation whether to reactivate it: RESULT_OK when they
 * accept (the caller then opens the sign-up), RESULT_CANCELED otherwise.
 */
class ReactivationActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AlertDialog.Builder(this)
            .setTitle(R.string.reactivation_title)
            .setMessage(R.string.reactivation_message)
            .setPositiveButton(R.string.common_yes) { _, _ -> setResult(RESULT_OK); finish() }
            .setNegativeButton(R.string.common_no) { _, _ -> setResult(RESULT_CANCELED); finish() }
            .setOnCancelListener { setResult(RESULT_CANCELED); finish() }
            .show()
    }
}
