/*
 * Continues the password-recovery chain once an authentication token is available. The
 * forgot-password request for the stored email runs off the main thread. Its result then settles
 * the supplied deferred in onPostExecute, so callers attach their done and fail handlers to that
 * deferred's promise.
 */
package com.torlano.fizzup.controller.activity

import com.torlano.fizzup.model.apiweb.calls.APIMember
import com.torlano.fizzup.model.applicationState.FizzupApplication
import com.torlano.fizzup.model.core.user.AuthentificationToken
import com.torlano.utils.coroutines.CoroutinesAsyncTask
import com.torlano.utils.errorManagement.Error
import org.jdeferred.Deferred
import org.jdeferred.DoneCallback

internal class ForgotPasswordDoneCallback(val emailToRecovery: String,
                                          private val deferred: Deferred<Any?, Any, *>)
    : DoneCallback<AuthentificationToken?> {

    override fun onDone(token: AuthentificationToken?) {

        object : CoroutinesAsyncTask<Void, Void, Error?>() {

            override fun doInBackground(vararg params: Void?): Error? {
                // The token is passed through as received, even when it is null; a null Error
                // result means success and resolves the deferred with null, any other result
                // rejects it.
                return APIMember.forgotPassword(FizzupApplication.getInstance().applicationContext,
                        emailToRecovery, token)
            }

            override fun onPostExecute(result: Error?) {
                if (result == null) {
                    this@ForgotPasswordDoneCallback.deferred.resolve(null)
                } else {
                    this@ForgotPasswordDoneCallback.deferred.reject(result)
                }
            }
        }.execute()
    }
}
