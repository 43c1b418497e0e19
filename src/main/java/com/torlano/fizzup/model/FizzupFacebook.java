/*
 * Handles Facebook sign-in and account linking on top of FacebookUtils. loginFacebookNew shows a
 * HUD message, reads the email from the Graph answer and fetches an API token. Once that token
 * resolves, it logs the member in with the Facebook token on a background task. The outcome then
 * either calls the callback, opens the no-account popup, or logs out of Facebook and hands the
 * error to FizzupErrorManager. linkFacebookNew writes the Facebook id onto the member and sends
 * the update in the background, putting the old id back if the update fails. A static access token
 * is kept for other callers through its accessors.
 */
package com.torlano.fizzup.model;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.torlano.fizzup.R;
import com.torlano.fizzup.model.apiweb.base.FizzupAPIBase;
import com.torlano.fizzup.model.apiweb.calls.APIMember;
import com.torlano.fizzup.model.apiweb.errorManagement.FizzupError;
import com.torlano.fizzup.model.apiweb.errorManagement.FizzupErrorManager;
import com.torlano.fizzup.model.applicationState.FizzupApplication;
import com.torlano.fizzup.model.core.user.AuthentificationToken;
import com.torlano.fizzup.model.core.user.Member;
import com.torlano.fizzup.utils.FacebookUtils;
import com.torlano.fizzup.utils.chat.ArchiveRequest;
import com.torlano.fizzup.utils.popupUtils.PopupNoAccount;
import com.torlano.fizzup.utils.view.HUDUtils;
import com.torlano.utils.coroutines.CoroutinesAsyncTask;
import com.torlano.utils.errorManagement.Error;
import com.torlano.utils.errorManagement.Logger;

import org.jdeferred.Promise;
import org.jdeferred.impl.DeferredObject;
import org.json.JSONObject;

public class FizzupFacebook extends FacebookUtils {


    public static AccessToken getUserAccessToken() {
        return userAccessToken;
    }

    public static void setUserAccessToken(AccessToken userAccessToken) {
        FizzupFacebook.userAccessToken = userAccessToken;
    }

    /**
     * Shared by every caller through the two static accessors; the login and link methods here
     * never read it, since they take the token as a string or take none.
     */
    private static AccessToken userAccessToken;
    /**
     * Written by loginFacebookNew before the background task starts and read inside
     * doInBackground; each new call overwrites it.
     */
    private static String email_final;


    public static void loginFacebookNew(final JSONObject json, final AppCompatActivity activity, final String accessToken, final ArchiveRequest.ListenerCallback callback) {
        HUDUtils.showHUD(activity, FizzupApplication.getInstance().getApplicationContext().getString(R.string.android_HUDMessageLinkFacebook), 2000);

        if (json != null) {

            // A Graph answer without an email key sends an empty email to the login call instead
            // of failing.
            if(json.has("email"))
                email_final = json.optString("email");
            else
                email_final = "";

            // The API token must exist before the Facebook login call, because doInBackground
            // casts the resolved value to AuthentificationToken; a null promise ends the method
            // with nothing sent.
            Promise promise = FizzupAPIBase.getToken();

            if(promise != null) {
                // The login task is only created once the token resolves; if the token request
                // fails, the HUD is dismissed and the callback is never called.
                promise.done(result ->  new CoroutinesAsyncTask<Void, Void, Error>() {

                    @Override
                    public Error doInBackground(Void... voids) {
                        return APIMember.loginFacebookWithToken(accessToken, email_final, (AuthentificationToken) result);
                    }

                    @Override
                    public void onPostExecute(Error error) {
                        // The HUD is dismissed first, so it closes on each of the three outcomes
                        // below.
                        HUDUtils.dismissHUD();

                        if (error == null) {
                            callback.completionHandler();
                        } else if (error.getType() == Error.Type.FizzupErrorItemNotFound) {
                            displayAlert(activity);
                        } else {
                            LoginManager.getInstance().logOut();
                            FizzupErrorManager.handleFizzupError(activity, error);
                        }
                    }
                }.execute()).fail(nothing -> HUDUtils.dismissHUD());
            }
        } else {
            // With no Graph data, only the error report happens: there is no API call and the
            // callback is not invoked.
            Error fizzupError =  new Error(Error.Type.FizzupErrorFacebook);
            Logger.Companion.getINSTANCE().reportError(fizzupError, "SignIn - GetFacebookData - Error when retrieving facebook data");
        }
    }

    /**
     * Links the member's account to the Facebook account whose Graph "me" answer is given: its id is sent
     * with the member's data; on an error answer the member keeps its former id. Resolves with the error
     * (null: linked).
     */
    public static Promise<FizzupError, FizzupError, Void> linkFacebookNew(final JSONObject json, final AppCompatActivity activity, final Member member) {
        final DeferredObject<FizzupError, FizzupError, Void> deferred = new DeferredObject<>();
        // The previous id is saved before it is overwritten, so that onPostExecute can restore it
        // when updateMemberInfo returns an error.
        final String formerId = member.getFacebookId();
        member.setFacebookId(json != null ? json.optString("id") : "");
        new CoroutinesAsyncTask<Void, Void, FizzupError>() {
            @Override
            public FizzupError doInBackground(Void... voids) {
                return APIMember.updateMemberInfo(activity, member);
            }

            @Override
            public void onPostExecute(FizzupError error) {
                if (error != null) {
                    member.setFacebookId(formerId);
                }
                // The deferred is only ever resolved, never rejected, so callers read success or
                // failure from the done value.
                deferred.resolve(error);
            }
        }.execute();
        return deferred.promise();
    }

    /**
     * Public because loginFacebookNew also uses it for the item-not-found case.
     */
    public static void displayAlert(AppCompatActivity activity) {
        PopupNoAccount popupNoAccount = new PopupNoAccount(activity);
        popupNoAccount.displayPopup();
    }
}
