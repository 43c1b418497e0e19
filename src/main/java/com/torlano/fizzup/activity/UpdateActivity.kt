/*
 * When isDataIsValid is false, asks the Play Store whether a newer app version exists and launches
 * the immediate in-app update flow if one is allowed; otherwise it falls back to
 * displayUpdateLegacyPopup. Only a success listener is registered, so a failed info task shows
 * nothing. onResume repeats the lookup only if onCreate created the update manager, and restarts
 * an immediate flow that is already in progress.
 */
package com.torlano.fizzup.activity

import android.os.Build
import android.os.Bundle
import com.torlano.fizzup.controller.activity.FizzupUpdateActivity
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.UpdateAvailability
import com.google.android.play.core.tasks.Task

open class UpdateActivity : FizzupUpdateActivity() {
    private lateinit var appUpdateManager: AppUpdateManager
    private lateinit var appUpdateInfoTask:Task<AppUpdateInfo>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (!isDataIsValid) {
            appUpdateManager = AppUpdateManagerFactory.create(this)
            appUpdateInfoTask = appUpdateManager.appUpdateInfo
            // The in-app update path runs only on Lollipop and later; older devices go straight to
            // the legacy popup.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                appUpdateInfoTask.addOnSuccessListener { appUpdateInfo ->
                    if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                            && appUpdateInfo
                                    .isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                        // 28 is the request code of the update flow
                        appUpdateManager.startUpdateFlowForResult(
                                appUpdateInfo,
                                AppUpdateType.IMMEDIATE,
                                this,
                                28)
                    } else {
                        displayUpdateLegacyPopup()
                    }
                }
            } else {
                displayUpdateLegacyPopup()
            }
        }
    }

    /**
     * appUpdateInfoTask is only assigned when isDataIsValid() returns false, so when data is valid
     * there is no update flow to resume.
     */
    override fun onResume() {
        super.onResume()
        if (!::appUpdateManager.isInitialized) return
        appUpdateInfoTask = appUpdateManager.appUpdateInfo
        appUpdateInfoTask.addOnSuccessListener {
            // Only an update the app itself started and left unfinished is resumed, with the same
            // request code 28 used in onCreate.
            if (it.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
                appUpdateManager.startUpdateFlowForResult(
                        it,
                        AppUpdateType.IMMEDIATE,
                        this,
                        28)
            }

        }
    }


}
