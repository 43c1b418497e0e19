/*
 * Sends the fragment's pending modificationList to the server off the main thread, then settles
 * the owner's deferred in onPostExecute. On success the deferred resolves with the list. A
 * notification is sent when any of six listed keys or the MemberHardware class name is among the
 * changes, and then the list is cleared. On failure the list is cleared, and a dialog is shown for
 * user errors before the deferred rejects with the Error.
 */
package com.torlano.fizzup.controller.settings

import androidx.appcompat.app.AlertDialog

import com.torlano.fizzup.R
import com.torlano.fizzup.model.apiweb.calls.APIMember
import com.torlano.fizzup.model.applicationState.ApplicationState
import com.torlano.fizzup.model.applicationState.FizzupApplication
import com.torlano.fizzup.model.core.user.AuthentificationToken
import com.torlano.fizzup.model.core.user.MemberHardware
import com.torlano.fizzup.model.notifications.FizzupNotifications
import com.torlano.fizzup.utils.ResourcesResolver
import com.torlano.fizzup.utils.view.HUDUtils
import com.torlano.utils.coroutines.CoroutinesAsyncTask
import com.torlano.utils.errorManagement.Error

/**
 * On Settings Fragment
 */
class UpdateSettingsTask internal constructor(private val owner: UpdateValuesTokenCallback,
                                              private val token: AuthentificationToken
) : CoroutinesAsyncTask<Void?, Void?, Error?>() {
    /**
     * Returns the Error from updateMemberInfo, or null on success; onPostExecute chooses its path
     * by this null check.
     */
    override fun doInBackground(vararg voids: Void?): Error? {
        println("Updating settings")
        val error = APIMember.updateMemberInfo(FizzupApplication.getInstance(),
                                          owner.fragment.modificationList,
                                          token
        )
        // A refused change does not stay in the app: the member is read back from the server
        if (error != null) APIMember.refreshMemberInfo(FizzupApplication.getInstance(), ApplicationState.sharedInstance().appMember, token)
        return error
    }

    override fun onPostExecute(result: Error?) {
        HUDUtils.dismissHUD()
        if (result == null) {
            // resolve receives the same list object that is cleared a few lines below. A listener
            // that keeps a reference will see it empty, so copy the list if its contents must
            // outlive this call.
            owner.deferred.resolve(owner.fragment.modificationList)
            // Keys are compared as plain strings. Hardware changes are recorded under
            // MemberHardware's class name, the same marker UpdateValuesTokenCallback checks before
            // starting the hardware task.
            if (owner.fragment.modificationList.contains("sex") ||
                owner.fragment.modificationList.contains("cal_burner_level") ||
                owner.fragment.modificationList.contains("fit_mix_level") ||
                owner.fragment.modificationList.contains("relax_level") ||
                owner.fragment.modificationList.contains("six_pack_level") ||
                owner.fragment.modificationList.contains("countdown") ||
                owner.fragment.modificationList.contains(
                        MemberHardware::class.java.name)) {
                FizzupNotifications.sendNotification(FizzupApplication.getInstance(),
                                                     "ChangeOfMemberSettings")
            }
            owner.fragment.modificationList.clear()
        } else {
            // The refused change is dropped too: left pending, it would be sent (and refused) with every later change.
            owner.fragment.modificationList.clear()
            // Only user errors get a dialog, and its message is the first-name format string
            // whichever field was refused. Any other error only rejects the deferred.
            if (result.type === Error.Type.FizzupUserError) {
                val builder = AlertDialog.Builder(owner.fragment.requireActivity())
                builder.setTitle("")
                builder.setMessage(owner.fragment.getString(R.string.user_firstname_wrongFormat))
                builder.setNegativeButton(owner.fragment.getString(R.string.common_ok),
                                          PostExecuteDialogClickListener
                )
                ResourcesResolver.sharedInstance().colorizeAndDisplayDialog(builder)
            }
            owner.deferred.reject(result)
        }
    }

}
