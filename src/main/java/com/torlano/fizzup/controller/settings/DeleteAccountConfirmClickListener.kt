/*
 * Runs a confirmed account deletion. It shows a wait HUD and requests an auth token. Then, in a
 * background task, it asks the API to mark the current member as pending deletion. On success the
 * member is logged out toward GuideTour and a toast is shown. If the token request fails or the
 * call returns an Error, the HUD is dismissed and a connection-error popup appears instead.
 */
package com.torlano.fizzup.controller.settings

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.widget.Toast

import com.torlano.fizzup.R
import com.torlano.fizzup.controller.activity.GuideTour
import com.torlano.fizzup.model.apiweb.base.FizzupAPIBase
import com.torlano.fizzup.model.apiweb.calls.APIMember
import com.torlano.fizzup.model.applicationState.ApplicationState
import com.torlano.fizzup.utils.view.HUDUtils
import com.torlano.utils.coroutines.CoroutinesAsyncTask
import com.torlano.utils.errorManagement.Error

class DeleteAccountConfirmClickListener(val fragment: FizzupPreferencesFragment) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        // The HUD stays up until onPostExecute, or a failed token request, dismisses it.
        HUDUtils.showHUD(fragment.context, fragment.getString(R.string.HUDMessagePleaseWait), 1000)

        // The background task starts only once the token promise resolves; a failed token request
        // goes to the fail block below.
        val tokenPromise = FizzupAPIBase.getToken()
        tokenPromise?.done { authToken ->
            // Marks the account for deletion, then logs out on success
            object : CoroutinesAsyncTask<Void?, Void?, Error?>() {
                override fun doInBackground(vararg arg0: Void?): Error? {
                    val member = ApplicationState.sharedInstance().appMember
                    // The member is read on the background thread. If no one is logged in, the
                    // task returns a FizzupNullMember error instead of calling the API, which
                    // leads to the same popup.
                    return if (member != null) {
                        APIMember.postSetPendingDelete(authToken, member.identifier)
                    } else {
                        Error(Error.Type.FizzupNullMember)
                    }
                }

                override fun onPostExecute(error: Error?) {
                    super.onPostExecute(error)
                    HUDUtils.dismissHUD()
                    // A null Error means the pending-delete call succeeded.
                    if (error == null) {
                        ApplicationState.sharedInstance().logout(fragment.activity as Activity, true, Intent(fragment.activity as Context, GuideTour::class.java))
                        Toast.makeText(fragment.requireContext(), R.string.delete_account_post_info, Toast.LENGTH_LONG).show()
                    } else {
                        HUDUtils.displaySimplePopup(fragment.context, fragment.getString(R.string.FizzupErrorCouldNotConnectMessage))
                    }
                }
            }.execute()
        }?.fail {
            HUDUtils.dismissHUD()
            HUDUtils.displaySimplePopup(fragment.context, fragment.getString(R.string.FizzupErrorCouldNotConnectMessage))
        }
    }

}
