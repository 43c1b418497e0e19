/*
 * Shows a blocking update prompt built from four string extras. onCreate first subscribes to the
 * "MaintenanceOver" notification, so the screen finishes itself when that notification arrives. It
 * then either finishes at once or builds the dialog without showing it. displayUpdateLegacyPopup
 * is what puts the dialog on screen, and onDestroy dismisses it. The companion's show packs title,
 * description, action label and link into a bundle and starts UpdateActivity with it.
 */
package com.torlano.fizzup.controller.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle

import androidx.appcompat.app.AlertDialog

import com.torlano.fizzup.R
import com.torlano.fizzup.activity.UpdateActivity
import com.torlano.fizzup.model.notifications.FizzupNotifications
import com.torlano.fizzup.utils.ResourcesResolver
import com.torlano.utils.SystemUtils

import java.util.Timer

open class FizzupUpdateActivity : FizzupActivity() {
    private var dialog: AlertDialog? = null
    private var timer: Timer? = null
    private val closeActivity: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_update)
        val user = this
        // Subscribed before the extras check, so the receiver is registered even on the path where
        // the activity finishes straight away.
        FizzupNotifications.subscribeToNotification(user, "MaintenanceOver", closeActivity)
        // When isDataIsValid is true no dialog is built and the activity closes; a single missing
        // extra, such as the link alone, is enough.
        if (isDataIsValid) finish() else {
            dialog = AlertDialog.Builder(user)
                    .setMessage(intent?.getStringExtra(EXTRA_DESCRIPTION))
                    .setTitle(intent?.getStringExtra(EXTRA_TITLE))
                    .setPositiveButton(intent?.getStringExtra(EXTRA_ACTION)) { _, _ ->
                        val intent = Intent(Intent.ACTION_VIEW).apply {
                            // getIntent() is needed here because the local val intent shadows the
                            // activity's intent property inside this block.
                            data = Uri.parse(getIntent().getStringExtra(EXTRA_LINK))
                        }
                        startActivity(intent)
                    }
                    .setCancelable(false)
                    .create()
        }
    }

    /**
     * True as soon as any one of title, description, action or link is absent from the launching
     * intent.
     */
    val isDataIsValid: Boolean
        get() = intent.getStringExtra(EXTRA_TITLE) == null || intent.getStringExtra(EXTRA_DESCRIPTION) == null || intent.getStringExtra(EXTRA_ACTION) == null || intent.getStringExtra(EXTRA_LINK) == null

    /**
     * dialog created OnCreate. If dialog exist and is not displayed (legacy) -> relaunch dialog.
     */
    fun displayUpdateLegacyPopup() {
        // For a null dialog the elvis falls back to true, so nothing is shown; only a built dialog
        // that is not already visible reaches ResourcesResolver.
        if (dialog != null && !(dialog?.isShowing ?: true)) ResourcesResolver.sharedInstance().colorizeAndDisplayDialog(dialog!!)
    }

    override fun onPause() {
        super.onPause()
        // Stops any scheduled timer work when the screen leaves the foreground, and only when a
        // timer has been set.
        if (timer != null) {
            timer!!.cancel()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismissing here keeps the dialog from outliving the activity's window.
        if (dialog != null) dialog!!.dismiss()
    }

    override fun onBackPressed() {
        // UpdateActivity forbids to exit on back button
    }

    companion object {
        const val EXTRA_TITLE = "UpdateActivity.EXTRA_TITLE"
        const val EXTRA_DESCRIPTION = "UpdateActivity.EXTRA_DESCRIPTION"
        const val EXTRA_ACTION = "UpdateActivity.EXTRA_ACTION"
        const val EXTRA_LINK = "UpdateActivity.EXTRA_LINK"
        fun show(context: Context, title: String, description: String, action: String, link: String) {
            // The extras go into a Bundle that is handed to SystemUtils.startActivity along with
            // the target class.
            val intent = Bundle()
            intent.putString(EXTRA_TITLE, title)
            intent.putString(EXTRA_DESCRIPTION, description)
            intent.putString(EXTRA_ACTION, action)
            intent.putString(EXTRA_LINK, link)
            val maintenanceIntent = Intent(context, UpdateActivity::class.java).setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
            SystemUtils.startActivity(context, UpdateActivity::class.java, intent)
        }
    }
}
