/*
 * Blocking screen shown when the app needs updating or is under maintenance. It needs four string
 * extras, which show packs. With them it builds a non-cancelable dialog whose button opens the
 * given link, and it starts Google Play's immediate in-app update where Play offers one. While
 * resumed, it polls the latest-app-version API every five minutes and closes itself when that call
 * reports an empty response. It also closes on the MaintenanceOver notification, and back
 * navigation does nothing.
 */
package com.torlano.fizzup.controller.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import com.torlano.fizzup.R
import com.torlano.fizzup.model.apiweb.base.FizzupAPIBase
import com.torlano.fizzup.model.apiweb.calls.APIVersion
import com.torlano.fizzup.model.apiweb.errorManagement.FizzupError
import com.torlano.fizzup.model.apiweb.returnStructures.APIResponse
import com.torlano.fizzup.model.apiweb.returnStructures.LastAppVersion
import com.torlano.fizzup.model.notifications.FizzupNotifications
import com.torlano.fizzup.utils.ResourcesResolver
import com.torlano.utils.SystemUtils
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.UpdateAvailability
import com.google.android.play.core.tasks.Task
import java.util.Timer
import kotlin.concurrent.timerTask

class UpdateActivity : FizzupActivity() {

    /**
     * Built in onCreate only when every extra is present; it stays null otherwise.
     */
    private var dialog: AlertDialog? = null
    private lateinit var appUpdateManager: AppUpdateManager
    private lateinit var appUpdateInfoTask: Task<AppUpdateInfo>
    /**
     * A cancelled Timer can't be reused, so onResume creates a fresh one after each cancel in
     * onPause.
     */
    private lateinit var timer: Timer

    //
    // Lifecycle
    //
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_update)

        // closeActivity finishes this screen when the MaintenanceOver notification arrives.
        FizzupNotifications.subscribeToNotification(this, "MaintenanceOver", this.closeActivity)

        // If any extra is missing the screen finishes at once. Android then destroys it without
        // running onResume, so the lateinit fields below are never read.
        if (intent.getStringExtra(EXTRA_TITLE) == null || intent.getStringExtra(EXTRA_DESCRIPTION) == null || intent.getStringExtra(EXTRA_ACTION) == null || intent.getStringExtra(
                        EXTRA_LINK
                ) == null) {
            finish()
        } else {
            val dialogBuilder = AlertDialog.Builder(this)
            // Not cancelable, so back presses and outside touches don't close it. The button still
            // dismisses it by default, and onResume shows it again when the user returns.
            dialog = dialogBuilder.setMessage(intent?.getStringExtra(EXTRA_DESCRIPTION)).setTitle(
                    intent?.getStringExtra(
                            EXTRA_TITLE
                    )
            ).setPositiveButton(intent?.getStringExtra(EXTRA_ACTION)
            ) { _, _ ->
                val intent = Intent(Intent.ACTION_VIEW)
                // Reads the link from the activity's intent, because the local val shadows that
                // name.
                intent.data = Uri.parse(this@UpdateActivity.intent.getStringExtra(EXTRA_LINK))
                startActivity(intent)
            }.setCancelable(false).create()
            appUpdateManager = AppUpdateManagerFactory.create(this)
            appUpdateInfoTask = appUpdateManager.appUpdateInfo
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Only an available update that allows the immediate type starts the Play flow,
                // with request code 28; anything else shows the legacy dialog.
                appUpdateInfoTask.addOnSuccessListener { appUpdateInfo ->
                    if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE && appUpdateInfo.isUpdateTypeAllowed(
                                    AppUpdateType.IMMEDIATE
                            )) {
                        appUpdateManager.startUpdateFlowForResult(
                                appUpdateInfo, AppUpdateType.IMMEDIATE, this@UpdateActivity,
                                28
                        )
                    } else {
                        displayUpdateLegacyPopup()
                    }
                }
            } else {
                displayUpdateLegacyPopup()
            }
        }
    }

    private fun displayUpdateLegacyPopup() {
        // Guards against the null dialog of the early-finish path and against showing it twice,
        // since both onResume and the update listener call this.
        if (dialog != null && !dialog!!.isShowing) {
            ResourcesResolver.sharedInstance().colorizeAndDisplayDialog(dialog)
        }
    }

    override fun onResume() {
        super.onResume()
        displayUpdateLegacyPopup()
        timer = Timer()
        // Runs at once and then every 300,000 ms (five minutes) on the Timer's own thread.
        timer.scheduleAtFixedRate(timerTask {

            // Each tick fetches a token first; the version call runs on the AsyncTask pool only
            // once the token resolves.
            FizzupAPIBase.getToken().done { token ->

                object : AsyncTask<Void?, Void?, APIResponse<LastAppVersion>>() {

                    override fun doInBackground(vararg params: Void?): APIResponse<LastAppVersion> {
                        return APIVersion.getLastAppVersion(token)
                    }

                    // Runs on the main thread. Only an empty-response error closes the screen; any
                    // other result keeps it up.
                    override fun onPostExecute(response: APIResponse<LastAppVersion>) {
                        response.error?.let {
                            if (it.type == FizzupError.Type.FizzupEmptyResponse) {
                                finish()
                            }
                        }
                    }
                }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
            }
        }, 0, 300000L)
        appUpdateInfoTask = appUpdateManager.appUpdateInfo
        // Resumes an immediate update that was already started and is still in progress, such as
        // after the user leaves and comes back.
        appUpdateInfoTask.addOnSuccessListener { appUpdateInfo ->
            if (appUpdateInfo.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
                appUpdateManager.startUpdateFlowForResult(
                        appUpdateInfo, AppUpdateType.IMMEDIATE, this@UpdateActivity,
                        28
                )
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Stops polling while the screen isn't in the foreground.
        timer.cancel()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismisses the dialog so its window isn't left attached to a destroyed activity.
        dialog?.dismiss()
    }

    override fun onBackPressed() {
        // Back navigation is disabled on this screen
    }

    companion object {
        const val EXTRA_TITLE = "UpdateActivity.EXTRA_TITLE"
        const val EXTRA_DESCRIPTION = "UpdateActivity.EXTRA_DESCRIPTION"
        const val EXTRA_ACTION = "UpdateActivity.EXTRA_ACTION"
        const val EXTRA_LINK = "UpdateActivity.EXTRA_LINK"


        fun show(context: Context, title: String, description: String, action: String, link: String) {
            // Packs the four strings under the keys onCreate checks, and SystemUtils starts the
            // activity with them.
            val data = Bundle()
            data.putString(EXTRA_TITLE, title)
            data.putString(EXTRA_DESCRIPTION, description)
            data.putString(EXTRA_ACTION, action)
            data.putString(EXTRA_LINK, link)
            val intent = Intent(context, UpdateActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            SystemUtils.startActivity(context, UpdateActivity::class.java, data)
        }
    }

    /**
     * Property initializers run at construction, so this receiver exists by the time onCreate
     * subscribes it, even though it is declared last.
     */
    private val closeActivity: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            finish()
        }
    }
}
