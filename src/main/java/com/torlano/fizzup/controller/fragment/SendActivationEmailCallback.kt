/*
 * Bridges a token promise to the send-activation-email request: once a token arrives, the API call
 * runs in a background task and its result settles the deferred passed in at construction.
 */
package com.torlano.fizzup.controller.fragment

import com.torlano.fizzup.model.apiweb.base.FizzupAPIResponse
import com.torlano.fizzup.model.apiweb.calls.APIMember
import com.torlano.fizzup.model.core.user.AuthentificationToken
import com.torlano.utils.coroutines.CoroutinesAsyncTask
import org.jdeferred.DoneCallback
import org.jdeferred.impl.DeferredObject

 internal class SendActivationEmailCallback(private val deferred : DeferredObject<FizzupAPIResponse, FizzupAPIResponse, *>): DoneCallback<AuthentificationToken>
    {
        override fun onDone(token: AuthentificationToken) {
            object : CoroutinesAsyncTask<Void, Void, FizzupAPIResponse?>() {

                override fun doInBackground(vararg params: Void?): FizzupAPIResponse? {
                    return APIMember.sendActivationEmail(token)
                }

                override fun onPostExecute(result: FizzupAPIResponse?)
                {
                    // A result counts as success only when it has content and no error; an error
                    // alongside content still rejects.
                    if (result?.content != null && result.error == null) {
                        deferred.resolve(result)
                    }
                    else {
                        // A null response also lands here, so fail handlers can receive null.
                        deferred.reject(result)
                    }
                }
            }.execute()
        }
    }
