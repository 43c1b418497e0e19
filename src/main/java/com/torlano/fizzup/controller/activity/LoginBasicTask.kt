/*
 * Background task that logs in with email, password and token, then settles the callback's
 * deferred. The request runs in doInBackground; onPostExecute either schedules a member refresh
 * and resolves, or reports the error and rejects.
 */
package com.torlano.fizzup.controller.activity

import com.torlano.fizzup.R
import com.torlano.fizzup.model.apiweb.calls.APIMember
import com.torlano.fizzup.model.apiweb.errorManagement.FizzupErrorManager
import com.torlano.fizzup.model.applicationState.FizzupApplication
import com.torlano.fizzup.model.core.user.AuthentificationToken
import com.torlano.fizzup.service.MemberRefreshService
import com.torlano.fizzup.utils.SystemUtils
import com.torlano.utils.coroutines.CoroutinesAsyncTask
import com.torlano.utils.errorManagement.Error

class LoginBasicTask(private val callback: LoginBasicDoneCallback, private val token: AuthentificationToken?) : CoroutinesAsyncTask<Void, Void, Error?>() {

    override fun doInBackground(vararg params: Void?): Error? {
        return APIMember.loginBasic(callback.email, callback.password, token)
    }

    override fun onPostExecute(result: Error?) {
        if (result == null) {
            MemberRefreshService.schedule(callback.activity)
            // result is null on this branch, so the deferred is resolved with null.
            callback.deferred.resolve(result)
        } else {
            // Item not found is shown as a wrong-password alert and rejected as a
            // wrong-authentication Error built around the original one.
            if (result.type == Error.Type.FizzupErrorItemNotFound) {
                SystemUtils.customedAlertView(callback.activity,
                        FizzupApplication.getInstance().getString(R.string.common_error),
                        FizzupApplication.getInstance().getString(R.string.FizzupErrorWrongPasswordMessage),
                        FizzupApplication.getInstance().getString(R.string.common_ok))
                callback.deferred.reject(Error(Error.Type.FizzupErrorWrongAuthenticationInformation, result))
            } else {
                // Every other error goes to the shared error manager and is rejected unchanged.
                FizzupErrorManager.handleFizzupError(callback.activity, result)
                callback.deferred.reject(result)
            }
        }
    }
}
