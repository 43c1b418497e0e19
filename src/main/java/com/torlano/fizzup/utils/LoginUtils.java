/*
 * Registers a guest account. It waits for an authentication token promise, then calls the guest
 * subscription endpoint in a background task and reports the returned Error through a
 * FailableCallback.
 */
package com.torlano.fizzup.utils;

import com.torlano.fizzup.model.apiweb.base.FizzupAPIBase;
import com.torlano.fizzup.model.apiweb.callbackStructures.FailableCallback;
import com.torlano.fizzup.model.apiweb.calls.APIMember;
import com.torlano.fizzup.model.core.user.AuthentificationToken;
import com.torlano.utils.coroutines.CoroutinesAsyncTask;
import com.torlano.utils.errorManagement.Error;

import org.jdeferred.DoneCallback;
import org.jdeferred.Promise;
import org.json.JSONObject;

public class LoginUtils {
    public enum RegistrationMethod {
        email, facebook, google, googleLogin, guest
    }
    public static void subscribeAsGuest(final JSONObject params, final FailableCallback callback){
        Promise promise = FizzupAPIBase.getToken();
        // When no token promise is available, the method returns quietly and the callback is never
        // invoked.
        if(promise == null) return;

        promise.done(new DoneCallback<AuthentificationToken>() {
            @Override
            public void onDone(final AuthentificationToken token) {
                CoroutinesAsyncTask<Void, Void, Error> task = new CoroutinesAsyncTask<Void, Void, Error>() {
                    @Override
                    public Error doInBackground(Void... voids) {
                        // The endpoint is called with the token that resolved the promise, and the
                        // resulting Error, possibly null, is passed on to onPostExecute.
                        return APIMember.subscribeGuest(params, token);
                    }

                    @Override
                    public void onPostExecute(Error error) {
                        // The same Error is passed as both arguments of genericHandleCallback.
                        if(callback != null) FailableCallback.genericHandleCallback(error, error, callback);
                    }
                };
                task.execute();
            }
        });
    }
}
