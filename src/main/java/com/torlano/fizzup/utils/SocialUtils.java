/*
 * Static helpers for social features: friend avatars, following and followers lists, unfollowing,
 * cheerable friends, news, new badges and the privacy policy. Each network method first waits on
 * the auth token promise from FizzupAPIBase.getToken, runs the APISocial call in doInBackground of
 * a CoroutinesAsyncTask, and hands the result over in onPostExecute. The result goes either to a
 * callback or to a jdeferred Deferred. getCheerable and getNews keep their in-flight promise in a
 * static field so that overlapping callers share one request. That field is cleared once the
 * request settles, so the next call starts a fresh one.
 */
package com.torlano.fizzup.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.torlano.fizzup.model.apiweb.base.FizzupAPIBase;
import com.torlano.fizzup.model.apiweb.callbackStructures.FailableCallback;
import com.torlano.fizzup.model.apiweb.calls.APISocial;
import com.torlano.fizzup.model.apiweb.returnStructures.APIResponse;
import com.torlano.fizzup.model.core.user.AuthentificationToken;
import com.torlano.fizzup.model.core.user.Friend;
import com.torlano.fizzup.model.core.user.Member;
import com.torlano.fizzup.utils.dashboard.GraphSuggestion;
import com.torlano.fizzup.utils.view.HUDUtils;
import com.torlano.fizzup.utils.view.RhythmCircleView;
import com.torlano.fizzup.utils.view.RoundedImageView;
import com.torlano.fizzup.model.apiweb.callbackStructures.BasicCallbackObject;
import com.torlano.utils.coroutines.CoroutinesAsyncTask;
import com.torlano.utils.errorManagement.Error;

import java.util.List;
import java.util.Locale;

import org.jdeferred.Deferred;
import org.jdeferred.Promise;
import org.jdeferred.impl.DeferredObject;

public class SocialUtils {

    public static final String CURRENT_FRIEND = "com.torlano.fizzup.CURRENT_FRIEND";
    public static final String LIST_INDEX = "com.torlano.fizzup.LIST_INDEX";
    public static final String IS_FOLLOWED = "com.torlano.fizzup.IS_FOLLOWED";

    /**
     * Each view is optional, and a null view skips its part. When boostCircle is given, the
     * friend's boost value and boost color are read directly, so friend must be non-null in that
     * case.
     */
    public static void setAvatar(Activity context, RoundedImageView img,
                                 RhythmCircleView boostCircle, Friend friend) {

        if (img != null) {
            ImageUtils.setImageAvatar(context, img, friend, null,
                    null, ImageUtils.AvatarSizePopup);
        }
        if (boostCircle != null) {
            boostCircle.setBoost(friend.getFizzupBoost());
            boostCircle.setBoostColor(friend.getFizzupBoostColor());
        }
    }

    /**
     * The HUD is dismissed when the request finishes, whatever the outcome. The Error returned by
     * the API call is passed to FailableCallback.genericHandleCallback only when a callback was
     * supplied. If getToken returns null, nothing runs and the callback is never invoked.
     */
    public static void unfollowFriend(Member member, Friend friend, FailableCallback callback){
        Promise<AuthentificationToken,Void, Void> user = FizzupAPIBase.getToken();
        if (user != null){
            // Inside this lambda, result is the authentication token; in onPostExecute the name
            // result refers to the Error returned by the background call instead.
            user.done(result -> new CoroutinesAsyncTask<Void, Void, Error>(){
                @Override
                public Error doInBackground(Void... params) {
                    return APISocial.memberUnfollowFriend(member, friend, result);
                }

                @Override
                public void onPostExecute(Error result) {
                    HUDUtils.dismissHUD();
                    if (callback != null){
                        FailableCallback.genericHandleCallback(null, result, callback);
                    }
                }
            }.execute());
        }
    }

    // Callers share the same pending request until it completes.
    public static Promise getCheerable() {
        // The shared promise is stored before the request starts, so a second caller arriving
        // while the request runs gets the same promise and no duplicate call is made. In the
        // null-token branch the deferred is rejected and the field cleared synchronously, so this
        // caller receives an already-rejected promise and the next call tries again.
        if (getCheerablePromise == null) {
            Deferred<List<Friend>, Error, Object> deferred = new DeferredObject<>();
            getCheerablePromise = deferred.promise();

            Promise<AuthentificationToken,Void, Void> user = FizzupAPIBase.getToken();
            // With no token promise, or when it fails, the shared promise is cleared and rejected
            // with a generic error.
            if (user != null) {
                user.done(result -> new CoroutinesAsyncTask<Void, Void, APIResponse<List<Friend>>>() {
                    @Override
                    public APIResponse<List<Friend>> doInBackground(Void... params) {
                        return APISocial.getCheerable(result);
                    }

                    @Override
                    public void onPostExecute(APIResponse<List<Friend>> result) {
                        handleCheerableResponse(result, deferred);
                    }
                }.execute()).fail(r -> handleCheerableResponse(new APIResponse<>(new Error()), deferred));
            } else {
                handleCheerableResponse(new APIResponse<>(new Error()), deferred);
            }
            return deferred.promise();
        }
        return getCheerablePromise;
    }

    /**
     * Non-null only while a cheerable request is in flight; handleCheerableResponse resets it
     * before settling.
     */
    private static Promise getCheerablePromise = null;

    /**
     * The shared field is cleared before the deferred is settled. Done and fail handlers run
     * during resolve or reject, so a handler that calls getCheerable again starts a new request
     * instead of getting this settled promise. A null error resolves with the response's friend
     * list; any error rejects with that error.
     */
    private static void handleCheerableResponse(APIResponse<List<Friend>> response,
                                Deferred<List<Friend>, Error, Object> deferred) {

        getCheerablePromise = null;

        if (response.getError() == null) {
            deferred.resolve(response.getData());
        } else {
            deferred.reject(response.getError());
        }
    }

    /**
     * Any exception thrown by the API call is turned into a response carrying a generic Error, so
     * the callback always gets a response rather than nothing. limit and offset are forwarded
     * unchanged for paging. The callback is invoked without a null check. If getToken returns
     * null, it is never called.
     */
    public static void getFollowedContactList(final long memberId, final int param_limit, final int param_offset, final BasicCallbackObject callback) {
        Promise<AuthentificationToken,Void, Void> user = FizzupAPIBase.getToken();
        if (user != null){
            user.done(result -> new CoroutinesAsyncTask<Void,Void,APIResponse<List<Friend>>>(){

                @Override
                public APIResponse<List<Friend>> doInBackground(Void... params) {
                    try {
                        return APISocial.getFollowedContactList(memberId, param_limit, param_offset, result);
                    } catch (Exception e){
                        e.printStackTrace();
                        return new APIResponse<>(new Error());
                    }
                }

                @Override
                public void onPostExecute(APIResponse<List<Friend>> result) {
                    callback.completionHandler(result);
                }
            }.execute());
        }
    }

    /**
     * The page size is fixed at 20 and only the offset comes from the caller. As with the followed
     * list, exceptions become a generic-error response. Here the callback is optional.
     */
    public static void getFollowersContactList(final long memberId, final int param_offset, final BasicCallbackObject callback) {
        Promise<AuthentificationToken,Void, Void> user = FizzupAPIBase.getToken();
        if (user != null){
            user.done(result ->
                    new CoroutinesAsyncTask<Void,Void,APIResponse<List<Friend>>>(){

                        @Override
                        public APIResponse<List<Friend>> doInBackground(Void... params) {
                            try {
                                return APISocial.getFollowersListOfMember(memberId, 20, param_offset, result);
                            } catch (Exception e){
                                e.printStackTrace();
                                return new APIResponse<>(new Error());
                            }
                        }

                        @Override
                        public void onPostExecute(APIResponse<List<Friend>> result) {
                            if (callback != null) {
                                callback.completionHandler(result);
                            }
                        }
                    }.execute()
            );
        }
    }

    /**
     * Holds the news promise while a fetch is in flight and goes back to null after it settles.
     */
    private static Promise<GraphSuggestion, Error, Void> getNewsPromise = null;

    /**
     * Concurrent callers share one fetch. The promise resolves with the GraphSuggestion data or
     * rejects with the API error, and the shared field is reset after settling so later calls
     * fetch again.
     */
    public static Promise<GraphSuggestion, Error, Void> getNews(){
        if (getNewsPromise == null){
            Deferred<GraphSuggestion, Error, Void> deferred = new DeferredObject<>();

            getNewsPromise = deferred.promise();

            Promise<AuthentificationToken,Void, Void> user = FizzupAPIBase.getToken();
            if (user != null){
                user.done(result -> new CoroutinesAsyncTask<Void, Void, APIResponse<GraphSuggestion>>(){
                    @Override
                    public APIResponse<GraphSuggestion> doInBackground(Void... params) {
                        return APISocial.fetchNews(result);
                    }

                    @Override
                    public void onPostExecute(APIResponse<GraphSuggestion> result) {
                        if (result.getError() == null){
                            deferred.resolve(result.getData());
                        } else {
                            deferred.reject(result.getError());
                        }
                        getNewsPromise = null;
                    }
                }.execute()).fail(result -> {
                    // If the token promise fails, the deferred is rejected with a generic error
                    // and the shared promise is cleared.
                    deferred.reject(new Error());
                    getNewsPromise = null;
                });
            }

        }
        return getNewsPromise;
    }

    /**
     * Unlike getCheerable and getNews, each call creates its own deferred with no sharing. It
     * resolves with null when the API returns no error. It rejects with the API's error, or with a
     * generic Error if the token promise fails.
     */
    public static Promise<Void, Error, Void> getNewBadges(){
        Deferred<Void, Error, Void> deferred = new DeferredObject<>();

        Promise<Void, Error, Void> promise = deferred.promise();

        Promise<AuthentificationToken,Void, Void> user = FizzupAPIBase.getToken();
        if (user != null){
            user.done(result -> new CoroutinesAsyncTask<Void, Void, Error>(){
                @Override
                public Error doInBackground(Void... params) {
                    return APISocial.fetchNewBadges(result);
                }

                @Override
                public void onPostExecute(Error result) {
                    if (result == null){
                        deferred.resolve(null);
                    } else {
                        deferred.reject(result);
                    }
                }
            }.execute()).fail(result -> deferred.reject(new Error()));
        }
        return promise;
    }

    /**
     * Exact locale matches (language plus country) are used for France and Germany, so for example
     * fr-BE or de-AT get the default document. Polish is matched on language alone, so any pl
     * locale gets the Polish one. The URL opens through an ACTION_VIEW intent, letting the system
     * choose the viewer.
     */
    public static void openPrivacyPolicies(Context context) {

        Locale currentLocale = SystemUtils.getLanguageLocale();

        String privacyPoliciesUrl;

        if (currentLocale.equals(Locale.FRANCE)) {
            privacyPoliciesUrl = "http://app.vendor.example/politique-de-confidentialite.pdf";
        } else if (currentLocale.equals(Locale.GERMANY)) {
            privacyPoliciesUrl = "http://files.vendor.example/files/legal/Privacy_Policy_DE.pdf";
        } else if ("pl".equals(currentLocale.getLanguage())) {
            privacyPoliciesUrl = "https://files.vendor.example/files/legal/polityka_prywatnosci.pdf";
        } else {
            privacyPoliciesUrl = "http://app.vendor.example/privacy_policy.pdf";
        }

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(privacyPoliciesUrl));
        context.startActivity(intent);
    }
}
