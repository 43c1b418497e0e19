/*
 * Carries out a confirmed data reset. It wipes the folder above the activity's files directory,
 * clears the member held by ApplicationState, and resets and reinitializes the databases. It then
 * opens GuideTour as the only activity left.
 */
package com.torlano.fizzup.controller.settings

import android.content.DialogInterface
import android.content.Intent

import androidx.fragment.app.FragmentActivity

import com.torlano.fizzup.controller.activity.GuideTour
import com.torlano.fizzup.model.applicationState.ApplicationState
import com.torlano.fizzup.model.applicationState.FizzupApplication
import com.torlano.fizzup.model.database.FizzupDatabase
import com.torlano.fizzup.utils.SystemUtils

import java.io.File

class DataResetConfirmClickListener(val activity: FragmentActivity, val fragment: FizzupPreferencesFragment) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        val rootPath = activity.filesDir
        if (rootPath.exists()) {
            // The parent of filesDir is the app's own data directory, so the wipe covers more than
            // filesDir itself.
            val parentFolder = File(rootPath.parent)
            fragment.deleteDirectoryContent(parentFolder)
        }

        ApplicationState.sharedInstance().appMember = null
        FizzupDatabase.getInstance().resetDb()

        SystemUtils.initializeDatabases(FizzupApplication.getInstance())

        val guideTour = Intent(activity, GuideTour::class.java)
        // Clearing the task removes all earlier activities, so Back cannot return to screens from
        // before the reset.
        guideTour.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
        activity.startActivity(guideTour)
    }
}
