/*
 * Sets up Google Sign-In and runs the two server calls that take a signed-in Google account.
 * Lazily built sign-in options request an ID token for the client id chosen by build
 * configuration, the email and one extra scope, and they feed a lazily cached sign-in client.
 * loginGoogle and subscribeGoogle each first get an API token from FizzupAPIBase, run the blocking
 * APIMember call in an AsyncTask, and handle the result on the UI thread. Each of their result
 * paths dismisses the HUD. loginGoogle reports through a callback and subscribeGoogle through a
 * jdeferred promise.
 */
package com.torlano.fizzup.utils;

import android.content.Context;
import android.os.AsyncTask;

import androidx.appcompat.app.AppCompatActivity;

import com.torlano.fizzup.model.apiweb.base.FizzupAPIBase;
import com.torlano.fizzup.model.apiweb.callbackStructures.BasicCallback;
import com.torlano.fizzup.model.apiweb.calls.APIMember;
import com.torlano.fizzup.model.apiweb.errorManagement.FizzupError;
import com.torlano.fizzup.model.apiweb.errorManagement.FizzupErrorManager;
import com.torlano.fizzup.model.applicationState.FizzupConstants;
import com.torlano.fizzup.model.core.trainingModels.TrainingHardware;
import com.torlano.fizzup.utils.view.HUDUtils;
import com.torlano.utils.FizzupTypes;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.util.List;

import org.jdeferred.Deferred;
import org.jdeferred.Promise;
import org.jdeferred.impl.DeferredObject;
import org.json.JSONObject;

public class GoogleUtils {
    public static final String GoogleAuthDebugKey = "GOOGLE_AUTH_DEBUG_CLIENT_ID.apps.googleusercontent.com";
    public static final String GoogleAuthProdKey = "GOOGLE_AUTH_PROD_CLIENT_ID.apps.googleusercontent.com";

    /**
     * Resolved once at class load. PROD uses the production id. PROD_STAGING, EC2_PREPROD and QA
     * use the debug id. Any other configuration falls through to the final empty literal.
     */
    public static final String GoogleKey = FizzupConstants.AppConfiguration == FizzupConstants.Config.PROD ? GoogleAuthProdKey :
            FizzupConstants.AppConfiguration == FizzupConstants.Config.PROD_STAGING ? GoogleAuthDebugKey :
                    FizzupConstants.AppConfiguration == FizzupConstants.Config.EC2_PREPROD ? GoogleAuthDebugKey :
                            FizzupConstants.AppConfiguration == FizzupConstants.Config.QA ? GoogleAuthDebugKey :
                                    "";

    private static GoogleSignInOptions gso;
    // add scope plus.me other than basic profile info
    private static GoogleSignInOptions getGso()
    {
        // The options are built on the first call and reused for every later call, including the
        // client creation in getGsc.
        if(gso == null)
        {
            GoogleSignInOptions.Builder gsoBuilder = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN);
            gsoBuilder.requestIdToken(GoogleKey);
            gsoBuilder.requestScopes(new Scope("https://www.googleapis.com/auth/plus.me"));
            gsoBuilder.requestEmail();
            gso = gsoBuilder.build();
        }

        return gso;
    }

    private static GoogleSignInClient mGoogleSignInClient;
    // preferred way to get mGoogleSignInClient
    public static GoogleSignInClient getGsc(final Context context){
        // The client is created with the context of the first call. Contexts passed on later calls
        // are ignored and the cached client is returned.
        if(mGoogleSignInClient == null)
        {
            mGoogleSignInClient = GoogleSignIn.getClient(context, GoogleUtils.getGso());
        }

        return mGoogleSignInClient;
    }

    private static String email_final = null;
    private static String first_name_final = null;
    private static String google_id_final = null;

    /**
     * Uses the cached client directly, which is only assigned inside getGsc, so getGsc has to run
     * before this. The sign-out result is ignored.
     */
    public static void signOut(AppCompatActivity activity)
    {
        // attempt Google sign out here
        mGoogleSignInClient.signOut()
            .addOnCompleteListener(activity, new OnCompleteListener<Void>() {
                @Override
                public void onComplete(Task<Void> task) {
                    // Not much we can do if google sign out fails
                }
            });
    }

    static public void loginGoogle(GoogleSignInAccount account, final BasicCallback callback) {
        final GoogleSignInAccount acct = account;

        // The background call only starts once a token is delivered. A token failure goes to the
        // fail branch below instead.
        FizzupAPIBase.getToken().done((token) -> {
            new AsyncTask<Void, Void, com.torlano.utils.errorManagement.Error>() {

                // Runs off the main thread because APIMember.loginGoogle is a blocking network
                // call. Its Error result is passed to the callback unchanged.
                protected com.torlano.utils.errorManagement.Error doInBackground(Void... param) {
                    return APIMember.loginGoogle(acct, token);
                }

                protected void onPostExecute(com.torlano.utils.errorManagement.Error result) {
                    HUDUtils.dismissHUD();
                    callback.completionHandler(result);
                }
            }.execute();
        }).fail(nothing -> {
            // A token failure never reaches the API call, so the callback receives a synthesised
            // unable-to-get-token error instead.
            HUDUtils.dismissHUD();
            callback.completionHandler(new com.torlano.utils.errorManagement.Error(com.torlano.utils.errorManagement.Error.Type.FizzupErrorUnableToGetToken));
        });
        // Runs as soon as the token request has been issued, before either branch above has
        // completed.
        System.out.println("Connected, go to the guidetour");
    }

    static public Promise<FizzupError, FizzupError, Void> subscribeGoogle(final JSONObject facebookAccountJSON, final GoogleSignInAccount account, final FizzupTypes.Sex sex, final int trainingActivityLevelId, final String trainingObjective, final List<TrainingHardware> trainingEquipments, final AppCompatActivity activity) {

        // The promise is resolved with null on success or rejected with the error, and its
        // progress type is unused.
        Deferred<FizzupError, FizzupError, Void> deferred = new DeferredObject<>();
        Promise<FizzupError, FizzupError, Void> promise = deferred.promise();

        // The JSON object only supplies the birthday here. A missing key yields an empty string.
        final String birthday = facebookAccountJSON.optString("birthday", "");
        final GoogleSignInAccount acct = account;

        FizzupAPIBase.getToken().done((token) -> {
            new AsyncTask<Void, Void, FizzupError>() {

                protected FizzupError doInBackground(Void... param) {
                    return APIMember.subscribeGoogle(birthday, sex, acct, trainingActivityLevelId, trainingEquipments, trainingObjective, token);
                }

                protected void onPostExecute(FizzupError result) {
                    HUDUtils.dismissHUD();
                    // A null result is treated as a successful registration, which is tracked as a
                    // Google sign-up before the promise resolves.
                    if (result == null) {
                        AnalyticsUtils.trackRegister(activity, LoginUtils.RegistrationMethod.google);
                        deferred.resolve(null);
                    } else {
                        deferred.reject(result);

                        // An already-exists error is only passed to the promise so the caller can
                        // react to it. Any other error type is also shown to the user, after its
                        // code is converted into the general Error type.
                        if (result.getType() != FizzupError.Type.FizzupErrorItemAlreadyExists) {
                            FizzupErrorManager.handleFizzupError(activity, new com.torlano.utils.errorManagement.Error(com.torlano.utils.errorManagement.Error.Type.valueOf(result.getType().code)));
                        }
                    }
                }
            }.execute();
        }).fail(nothing -> {
            // On a token failure the promise is rejected and the error is also shown, so the
            // caller does not need to show it again.
            HUDUtils.dismissHUD();
            deferred.reject(new FizzupError(FizzupError.Type.FizzupErrorUnableToGetToken));
            FizzupErrorManager.handleFizzupError(activity, new com.torlano.utils.errorManagement.Error(com.torlano.utils.errorManagement.Error.Type.FizzupErrorUnableToGetToken));
        });
        System.out.println("Connected, go to the guidetour");
        return promise;
    }


    /**
     * Only set and read through the two accessors below.
     */
    private static String accessToken;
    public static void setUserAccessToken(String userAccessToken) {
        accessToken = userAccessToken;
    }
    public static String getUserAccessToken()
    {
        return accessToken;
    }
}
