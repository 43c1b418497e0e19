package com.torlano.fizzup.utils.push;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;

import com.torlano.fizzup.model.reporting.FailReportManager;
import com.torlano.fizzup.model.settings.AppSettings;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;

public class GCMPushManager {

    static final String TAG = "GCMManager";

    /**
     * Must be set to the real sender id before registerInBackground is called, or registration
     * cannot succeed.
     */
    public static String SENDER_ID = "YOUR_GCM_SENDER_ID";

    Context context;
    GoogleCloudMessaging gcm;
    /**
     * Not read anywhere in this class.
     */
    AtomicInteger msgId = new AtomicInteger();
    GCMPushManagerCallback _callback;
    String regid;

    /**
     * Constructor
     * @param context
     */
    public GCMPushManager(Context context) {
        this.context = context;
    }

    /**
     * GET GCM REGISTERED ID
     * @return registrationId, or an empty string if none is stored or it is no longer valid
     */
    public String getRegistrationID() {
        String registrationId = AppSettings.getRegistrationId();
        // An empty stored value returns early without checking version or expiry.
        if (registrationId.length() == 0) {
            return "";
        } else {
            // Check if app was updated; if so, it must clear the registration ID
            // since the existing registration ID is not guaranteed to work with
            // the new app version.
            int registeredVersion = AppSettings.getAppVersion();
            int currentVersion = getAppVersion(context);
            if (registeredVersion != currentVersion ||
                    isRegistrationExpired()) {
                return "";
            }
        }

        return registrationId;
    }

    /**
     * REGISTER TO GCM
     * @param callback
     */
    public void registerInBackground(GCMPushManagerCallback callback) {

        // Kept in a field because onPostExecute reports through it on the UI thread.
        _callback = callback;

        int result = GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);
        if(result != ConnectionResult.SUCCESS) {
            // Reported at once, synchronously, without any background work.
            _callback.registrationFailure();
        }
        else {

            new AsyncTask<String, String, String>() {

                @Override
                protected String doInBackground(String... params) {

                    String msg = "";
                    try {
                        // Created lazily on the worker thread and reused by later registrations on
                        // this instance.
                        if (gcm == null) {
                            gcm = GoogleCloudMessaging.getInstance(context);
                        }

                        try {
                            regid = gcm.register(SENDER_ID);
                            msg = "Device registered, registration id=" + regid;
                        }
                        catch (SecurityException e) {
                            // On a SecurityException regid is cleared and nothing is stored, so
                            // the failure is reported to the callback.
                            regid = null;
                            FailReportManager.sendFailReport("Google GCM :Security exception", FailReportManager.ReportType.CRASH, FailReportManager.ExceptionSecurity);
                            return "Error :" + e.getMessage();
                        }

                        // Only reached after a successful register call.
                        setRegistrationId(regid);
                    } catch (IOException ex) {
                        msg = "Error :" + ex.getMessage();
                    }
                    return msg;

                }

                @Override
                protected void onPostExecute(String msg) {

                    // Success requires a non-empty id; null or "" from any failure path is
                    // reported as failure.
                    if (regid != null && regid.length() > 0) {
                        _callback.registrationSuccess(regid);
                    }
                    else {
                        _callback.registrationFailure();
                    }
                }

            }.execute(null, null, null);
        }
    }

    /**
     * Stores the registration ID, the app versionCode and an expiration time
     * in the application settings.
     *
     * @param regId registration ID
     */
    private void setRegistrationId(String regId) {
        final int appVersion = getAppVersion(context);

        AppSettings.setRegistrationId(regId);
        AppSettings.setAppVersion(appVersion);
        // registration is considered valid for 15 days
        long expirationTime = System.currentTimeMillis() + 1296000000L;
        AppSettings.setExpirationTime(expirationTime);
    }

    /**
     * @return Application's version code from the {@code PackageManager}.
     */
    private static int getAppVersion(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            // The stored version code is compared to this value to detect app updates that
            // invalidate the registration.
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // should never happen
            throw new RuntimeException("Could not get package name: " + e);
        }
    }

    /**
     * @return whether the stored registration has expired.
     */
    private boolean isRegistrationExpired() {
        final long expirationTime = AppSettings.getExpirationTime();
        // Strictly greater: the registration still counts as valid at exactly the expiry instant.
        return System.currentTimeMillis() > expirationTime;
    }
}
