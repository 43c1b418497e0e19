/*
 * Refreshes the meditation list from the API. It waits for an authentication token promise, then
 * runs the update request in a background task and reports only the outcome's error to a
 * BasicCallback.
 */
package com.torlano.fizzup.utils;

import com.torlano.fizzup.model.apiweb.base.FizzupAPIBase;
import com.torlano.fizzup.model.apiweb.callbackStructures.BasicCallback;
import com.torlano.fizzup.model.apiweb.calls.APIMeditation;
import com.torlano.fizzup.model.apiweb.returnStructures.APIResponse;
import com.torlano.fizzup.model.core.meditation.Meditation;
import com.torlano.fizzup.model.core.user.AuthentificationToken;
import com.torlano.utils.coroutines.CoroutinesAsyncTask;

import java.util.List;

import org.jdeferred.DoneCallback;
import org.jdeferred.Promise;

public class MeditationUtils {

    public static void updateMeditationList(final BasicCallback callback){
        Promise<AuthentificationToken, Void, Void> promise = FizzupAPIBase.getToken();
        // When no token promise is available, the method returns without calling the callback.
        if(promise == null) return;

        promise.done(new DoneCallback<AuthentificationToken>() {
            @Override
            public void onDone(final AuthentificationToken token) {
                CoroutinesAsyncTask<Void, Void, APIResponse<List<Meditation>>> task = new CoroutinesAsyncTask<Void, Void, APIResponse<List<Meditation>>>() {
                    @Override
                    public APIResponse<List<Meditation>> doInBackground(Void... voids) {
                        // The request uses the token that resolved the promise.
                        return APIMeditation.updateMeditations(token);
                    }

                    @Override
                    public void onPostExecute(APIResponse<List<Meditation>> response) {
                        super.onPostExecute(response);
                        // Only the error reaches the callback; the returned meditation list is not
                        // passed on.
                        if(callback != null) callback.completionHandler(response.getError());
                    }
                };
                task.execute();
            }
        });
    }
}
