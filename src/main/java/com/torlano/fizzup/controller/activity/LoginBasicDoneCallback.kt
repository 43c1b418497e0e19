/*
 * Done callback that receives an authentication token and starts LoginBasicTask, which reads the
 * email, password, activity and deferred back from this object.
 */
package com.torlano.fizzup.controller.activity

import com.torlano.fizzup.model.core.user.AuthentificationToken
import org.jdeferred.Deferred
import org.jdeferred.DoneCallback

class LoginBasicDoneCallback(val activity: SignInActivity,
                             val email: String, val password: String,
                             val deferred: Deferred<Any?, Any, *>)
    : DoneCallback<AuthentificationToken?> {

    override fun onDone(token: AuthentificationToken?) {
        LoginBasicTask(this, token).execute()
    }
}
