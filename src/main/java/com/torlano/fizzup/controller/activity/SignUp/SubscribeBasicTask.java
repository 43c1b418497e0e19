/*
 * Runs the basic email sign-up request off the main thread and reports the outcome through a
 * jdeferred Deferred. doInBackground passes the stored form values to APIMember.subscribeBasic,
 * with false and null for two further arguments, and returns whatever error it gives back.
 * onPostExecute then runs on the UI thread and settles the deferred: it resolves on a null error
 * and rejects with the error otherwise.
 */
package com.torlano.fizzup.controller.activity.SignUp;

import android.os.AsyncTask;

import com.torlano.fizzup.model.apiweb.calls.APIMember;
import com.torlano.fizzup.model.apiweb.errorManagement.FizzupError;
import com.torlano.fizzup.model.core.user.AuthentificationToken;
import com.torlano.fizzup.utils.AnalyticsUtils;
import com.torlano.fizzup.utils.LoginUtils;
import com.torlano.utils.FizzupTypes;

import java.util.List;

import org.jdeferred.Deferred;

class SubscribeBasicTask extends AsyncTask<Void, Void, FizzupError> {
    final SignUpActivity activity;
    final String username;
    final String convertedEmail;
    final String password;
    final String birthday;
    final FizzupTypes.Sex sex;
    final String trainingObjective;
    final int trainingActivityLevelId;
    final List trainingEquipments;
    final AuthentificationToken token;
    /**
     * Settled only in onPostExecute, never from the background thread, so callers attach their
     * done and fail handlers to it rather than to the task.
     */
    final Deferred deferred;

    SubscribeBasicTask(SignUpActivity activity, String username, String convertedEmail, String password, String birthday, FizzupTypes.Sex sex, String trainingObjective, int trainingActivityLevelId, List trainingEquipments, AuthentificationToken token, Deferred deferred){
        this.activity = activity;
        this.username = username;
        this.convertedEmail = convertedEmail;
        this.password = password;
        this.birthday = birthday;
        this.sex = sex;
        this.trainingObjective = trainingObjective;
        this.trainingActivityLevelId = trainingActivityLevelId;
        this.trainingEquipments = trainingEquipments;
        this.token = token;
        this.deferred = deferred;
    }

    @Override
    protected FizzupError doInBackground(Void... params) {
        return APIMember.subscribeBasic(
                username,
                convertedEmail,
                password,
                birthday,
                sex,
                trainingObjective,
                trainingActivityLevelId,
                trainingEquipments,
                false,
                null,
                token);
    }

    @Override
    protected void onPostExecute(FizzupError fizzupError) {
        // A null FizzupError means success. The email registration is tracked before resolve, so
        // it is recorded before any done handlers on the deferred run. Success resolves with that
        // same null value.
        if(fizzupError==null) {
            AnalyticsUtils.trackRegister(activity, LoginUtils.RegistrationMethod.email);
            deferred.resolve(fizzupError);
        }
        else
            deferred.reject(fizzupError);
    }
}
