/*
 * Sends tracking events about checkout visits, registrations and account linking to the app's own
 * API and to analytics SDKs. Calls to APITracking first wait for the auth token promise and then
 * run in a CoroutinesAsyncTask. The Batch, AppsFlyer, Facebook and page-view calls run right away
 * on the caller's thread and do not depend on a token.
 */
package com.torlano.fizzup.utils;

import android.annotation.SuppressLint;
import android.app.Activity;

import com.torlano.fizzup.model.analytics.FizzupAppsFlyer;
import com.torlano.fizzup.model.analytics.FizzupBatch;
import com.torlano.fizzup.model.analytics.FizzupKissMetrics;
import com.torlano.fizzup.model.apiweb.base.FizzupAPIBase;
import com.torlano.fizzup.model.apiweb.calls.APITracking;
import com.torlano.fizzup.model.core.user.AuthentificationToken;
import com.torlano.utils.coroutines.CoroutinesAsyncTask;

import java.util.Calendar;

import org.jdeferred.DoneCallback;
import org.jdeferred.Promise;

public class AnalyticsUtils {
    /**
     * Event name shared by the AppsFlyer and Facebook checkout events.
     */
    public static final String EVENT_VISITED_CHECKOUT = "Visited Checkout";

    public static void trackVisitedCheckout(String idProduct, String productName, int urlProgId, String urlProgName, FizzupKissMetrics.FIZKMSource fik_source) {
        // The trigger name goes to the API only for a source that should be recorded; a null or
        // unrecorded source sends an empty string.
        final String x_kmt = ((fik_source != null) && (fik_source.shouldBeRecorded())) ? fik_source.getTriggerName() : "";

        Promise promiseXauth = FizzupAPIBase.getToken();
        // With a null token promise the API call is skipped, but the SDK tracking below still
        // runs.
        if (promiseXauth != null) {
            promiseXauth.done(new DoneCallback<AuthentificationToken>() {
                @SuppressLint("StaticFieldLeak")
                @Override
                public void onDone(AuthentificationToken result) {
                    new CoroutinesAsyncTask<Void, Void, Void>() {
                        @Override
                        public Void doInBackground(Void... voids) {
                            // Runs in the background with the resolved token; its outcome is
                            // ignored.
                            APITracking.sendVisitedCheckout(urlProgId, urlProgName, idProduct, productName, x_kmt, result);
                            return null;
                        }

                        @Override
                        public void onPostExecute(Void aVoid) {
                            super.onPostExecute(aVoid);
                        }
                    }.execute();
                }
            });
        }

        // Regular checkout tracking
        Calendar _cal = Calendar.getInstance();
        // Batch always gets the current time; AppsFlyer and Facebook get the event only for a
        // recorded source, the same test used for x_kmt.
        if (_cal != null) {
            FizzupBatch.trackVisitedCheckout(_cal.getTime());
        }
        if ((fik_source != null) && (fik_source.shouldBeRecorded())) {
            FizzupAppsFlyer.sendEvent(EVENT_VISITED_CHECKOUT, null);
            FacebookUtils.logEvent(EVENT_VISITED_CHECKOUT);
        }
    }

    public static void trackRegister(Activity activity, LoginUtils.RegistrationMethod method) {
        // The lead label is method.toString(), so method must be non-null.
        FizzupAppsFlyer.sendRegisteredLeadEvent(method.toString());
        // Facebook CompletedRegistration event
        FacebookUtils.logCompletedRegistrationEvent(method);

        // Each of the four registration methods maps to its own page name, sent with the
        // activity's local class name; a value outside these cases sends no page view.
        switch (method) {
            case guest:
                AnalyticsManager.INSTANCE.sendPageView("SignUpGuest", activity.getLocalClassName());
                break;
            case email:
                AnalyticsManager.INSTANCE.sendPageView("SignUpMail", activity.getLocalClassName());
                break;
            case facebook:
                AnalyticsManager.INSTANCE.sendPageView("SignUpFacebook", activity.getLocalClassName());
                break;
            case google:
                AnalyticsManager.INSTANCE.sendPageView("SignUpGoogle", activity.getLocalClassName());
                break;
        }
    }

    public static void trackAccountLinkedTriggered() {
        // Returns before the API call runs, and does nothing when no token promise is available.
        Promise promiseXauth = FizzupAPIBase.getToken();
        if (promiseXauth != null) {
            promiseXauth.done(new DoneCallback<AuthentificationToken>() {
                @SuppressLint("StaticFieldLeak")
                @Override
                public void onDone(AuthentificationToken result) {
                    new CoroutinesAsyncTask<Void, Void, Void>() {
                        @Override
                        public Void doInBackground(Void... voids) {
                            APITracking.sendAccountLinkedTriggered(result);
                            return null;
                        }

                        @Override
                        public void onPostExecute(Void aVoid) {
                            super.onPostExecute(aVoid);
                        }
                    }.execute();
                }
            });
        }
    }
}
