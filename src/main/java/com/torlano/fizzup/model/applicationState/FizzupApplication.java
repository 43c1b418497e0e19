/*
 * Sets up process-wide services when the app starts and turns activity lifecycle changes into
 * foreground and background events. onCreate stores the singleton, initialises databases, Sentry,
 * analytics and push styling, registers a maintenance receiver and a connectivity receiver, then
 * routes Logger output through this class. BackgroundCheck watches activity resume and pause, uses
 * a 500 ms delay after each pause to decide when didEnterBackground runs, and calls
 * didEnterForeground on the first resume after that. Foreground entry refreshes data once an hour
 * has passed since the background date that didEnterBackground stores, then starts an update check
 * guarded by checkingForUpdate. Logger debug and error calls become Sentry breadcrumbs and events
 * plus CrashManager log lines.
 */
package com.torlano.fizzup.model.applicationState;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.multidex.MultiDexApplication;

import com.batch.android.Batch;
import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;
import com.facebook.appevents.AppEventsLogger;
import com.torlano.fizzup.R;
import com.torlano.fizzup.activity.UpdateActivity;
import com.torlano.fizzup.broadcastReceiver.NetworkStateReceiver;
import com.torlano.fizzup.model.analytics.FizzupAppsFlyer;
import com.torlano.fizzup.model.analytics.FizzupBatch;
import com.torlano.fizzup.model.analytics.FizzupKissMetrics;
import com.torlano.fizzup.model.apiweb.base.FizzupAPIBase;
import com.torlano.fizzup.model.apiweb.calls.APIVersion;
import com.torlano.fizzup.model.apiweb.returnStructures.APIResponse;
import com.torlano.fizzup.model.apiweb.returnStructures.LastAppVersion;
import com.torlano.fizzup.model.core.user.AuthentificationToken;
import com.torlano.fizzup.model.core.user.Member;
import com.torlano.fizzup.model.core.user.MonthMetric;
import com.torlano.fizzup.model.notifications.FizzupNotifications;
import com.torlano.fizzup.model.settings.AppSettings;
import com.torlano.fizzup.utils.AnalyticsManager;
import com.torlano.fizzup.utils.ChatUtils;
import com.torlano.fizzup.utils.CrashManager;
import com.torlano.fizzup.utils.ResourcesResolver;
import com.torlano.fizzup.utils.SystemUtils;
import com.torlano.fizzup.utils.dashboard.ConversationManager;
import com.torlano.utils.coroutines.CoroutinesAsyncTask;
import com.torlano.utils.errorManagement.ErrorManagementInterface;
import com.torlano.utils.errorManagement.Logger;
import com.jakewharton.threetenabp.AndroidThreeTen;

import io.realm.Realm;
import io.sentry.android.core.SentryAndroid;
import io.sentry.core.Breadcrumb;
import io.sentry.core.Sentry;
import io.sentry.core.SentryEvent;
import io.sentry.core.SentryLevel;
import io.sentry.core.protocol.Message;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.jdeferred.Promise;

public class FizzupApplication extends MultiDexApplication implements ErrorManagementInterface {

    /**
     * Bound to the main looper in onCreate. It is volatile so other threads see the assigned
     * handler, and it stays null until onCreate has run.
     */
    public static volatile Handler applicationHandler;

    /**
     * Assigned first in onCreate and never cleared; getInstance and instance() return the same
     * field.
     */
    public static FizzupApplication instance;

    private static final String TAG = "FizzupApplication";

    public static FizzupApplication getInstance() {
        return instance;
    }

    public static FizzupApplication instance() {
        return instance;
    }

    /**
     * Guards against overlapping update checks. It is cleared in onPostExecute, when the token
     * promise fails, or when getToken returns null, so only a token promise that never settles
     * blocks later checks for the rest of the process.
     */
    boolean checkingForUpdate;

    /**
     * Registered with LocalBroadcastManager for the "ServerInMaintenance" action, so only
     * in-process broadcasts reach it. It passes the intent's title, description, action and link
     * extras straight to the update screen.
     */
    private BroadcastReceiver displayMaintenance = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            UpdateActivity.Companion.show(context,
                    intent.getStringExtra("UpdateActivity.EXTRA_TITLE"),
                    intent.getStringExtra("UpdateActivity.EXTRA_DESCRIPTION"),
                    intent.getStringExtra("UpdateActivity.EXTRA_ACTION"),
                    intent.getStringExtra("UpdateActivity.EXTRA_LINK"));
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before anything else because later steps, such as building applicationHandler, read
        // it through getInstance.
        instance = this;

        SystemUtils.initializeDatabases(this);

        // Activity lifecycle breadcrumbs are turned off here; navigation context instead comes
        // from addDebug, which names the Sentry transaction after Navigation messages.
        SentryAndroid.init(this.getApplicationContext(), options -> {
            options.setDsn("https://SENTRY_PUBLIC_KEY@sentry.appdomain.example/3");
            options.setEnvironment(FizzupConstants.EnvironmentName);
            options.setMaxBreadcrumbs(200);
            options.setEnableActivityLifecycleBreadcrumbs(false);
        });

        AnalyticsManager.INSTANCE.init(this);

        // BackgroundCheck holds this application and calls its private didEnterForeground and
        // didEnterBackground.
        this.registerActivityLifecycleCallbacks(new BackgroundCheck(this));
        FizzupKissMetrics.enable(this.getApplicationContext());
        FizzupBatch.enable();

        Batch.Push.setSmallIconResourceId(R.drawable.icon_white_man);
        Batch.Push.setNotificationsColor(0xff0957ff);
        // Runs on every process start, but it changes settings only when the installed version
        // number is higher than the stored one.
        checkIfJustInstalledNewVersion();

        applicationHandler = new Handler(FizzupApplication.getInstance().getMainLooper());

        // Log 'install' and 'app activate' App Events
        AppEventsLogger.activateApp(this);

        // Facebook SDK debug logging and app-event logging are switched on only when the build
        // configuration is not PROD.
        if (!FizzupConstants.AppConfiguration.equals(FizzupConstants.Config.PROD)) {
            FacebookSdk.setIsDebugEnabled(true);
            FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS);
        }
        FizzupAppsFlyer.init();

        AndroidThreeTen.init(this);

        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);


        ResourcesResolver.sharedInstance().setTemporaryPrimaryColor(AppSettings.getPrimaryColor());
        ResourcesResolver.sharedInstance().setTemporarySecondaryColor(AppSettings.getSecondaryColor());

        LocalBroadcastManager.getInstance(this).registerReceiver(displayMaintenance, new IntentFilter("ServerInMaintenance"));
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        // The connectivity receiver is registered at runtime on the application context and is
        // never unregistered, so it lives as long as the process.
        registerReceiver(new NetworkStateReceiver(), filter);

        // From here on, Logger debug and error calls land in addDebug and reportError of this
        // object, so the "App Start" entry below is the first one sent through it.
        Logger.Companion.getINSTANCE().setErrorManagementInterface(this);
        Logger.Companion.getINSTANCE().addDebug(Logger.Category.Event, "App Start");
    }

    /**
     * Example: stored latest update 120 and installed version 121 resets the already-marked flag
     * and stores 121; a second start on 121 changes nothing.
     */
    private void checkIfJustInstalledNewVersion() {
        int versionNumber = SystemUtils.getVersionNumber();
        if (AppSettings.getLatestUpdate() < versionNumber) {
            AppSettings.setAppsAlreadyMarked(false);
            AppSettings.setLatestUpdate(versionNumber);
        }
    }

    private void didEnterForeground() {
        // REVISIT_TIME_INTERVAL is 3,600,000 ms, so the refresh happens only if at least one hour
        // passed since didEnterBackground last stored its date; a quick switch away and back skips
        // it.
        if (new Date().getTime() - AppSettings.getLastBackgroundDate() >= FizzupConstants.REVISIT_TIME_INTERVAL) {
            AppSettings.setLastSessionTimestamp(new Date().getTime());
            Member appMember = ApplicationState.sharedInstance().getAppMember();
            // Conversation and smart dashboard refreshes need a member with a non-zero coaching
            // program id; guests or members without a program skip them.
            if (appMember != null && appMember.getMemberCoachingProgramId() != 0) {
                ConversationManager.sharedInstance().refreshAll();
                FizzupNotifications.refreshSmartDashboard();
            }
            // try-with-resources closes the Realm instance after the transaction; clearing
            // fetchDate on every MonthMetric row leaves none of them marked with a fetch time.
            try (Realm refreshRealm = Realm.getDefaultInstance()) {
                refreshRealm.executeTransaction(realm -> realm.where(MonthMetric.class).findAll().setValue("fetchDate", null));
            }
        }
        Log.d(TAG, "didEnterForeground START");
        Logger.Companion.getINSTANCE().addDebug(Logger.Category.Event, "App Foreground");
        // Runs on every foreground entry, whether or not the hourly refresh above ran.
        checkForLastUpdate();
    }

    /**
     * Stores the check time, then asks the API for the latest version once a token is available.
     * versionNumber is read before the asynchronous work, so the comparison in onPostExecute uses
     * the version installed when the check started.
     */
    private void checkForLastUpdate() {
        if (checkingForUpdate) {
            return;
        }
        checkingForUpdate = true;
        AppSettings.setLastCheckUpdateDate(Calendar.getInstance().getTime().getTime());
        int versionNumber = SystemUtils.getVersionNumber();
        Promise<AuthentificationToken, Void, Void> tokenPromise = FizzupAPIBase.getToken();
        if (tokenPromise != null) {
            tokenPromise.done(authToken -> {

                // The network call runs in doInBackground and the result is handled in
                // onPostExecute.
                new CoroutinesAsyncTask<Void, Void, APIResponse<LastAppVersion>>() {

                    @Override
                    public APIResponse<LastAppVersion> doInBackground(Void... params) {
                        APIResponse<LastAppVersion> lastVersionR = APIVersion.getLastAppVersion(authToken);
                        return lastVersionR;
                    }

                    @Override
                    public void onPostExecute(APIResponse<LastAppVersion> lastVersionR) {
                        // All three conditions must hold. Example: installed 120, server reports
                        // 121 with updateMandatory true, so the update screen opens; if the server
                        // reports 121 but not mandatory, or 120, nothing is shown. Any error in
                        // the response also skips it.
                        if (lastVersionR.getError() == null && lastVersionR.getData().getVersionNumber() > versionNumber && lastVersionR.getData().isUpdateMandatory()) {
                            UpdateActivity.Companion.show(getApplicationContext(),
                                    lastVersionR.getData().getVersion().getTitle(),
                                    lastVersionR.getData().getVersion().getDescription(),
                                    lastVersionR.getData().getVersion().getAction(),
                                    lastVersionR.getData().getVersion().getLink());
                        }
                        // Reset after a response is handled, which lets the next foreground
                        // entry check again.
                        checkingForUpdate = false;
                    }

                }.execute();
            }).fail(rejection -> checkingForUpdate = false);
        } else {
            checkingForUpdate = false;
        }
    }

    /**
     * Runs only from the BackgroundCheck timer, after no activity has resumed for 500 ms following
     * a pause.
     */
    private void didEnterBackground() {
        Log.d(TAG, "didEnterBackground START");

        ChatUtils.disconnectChat(true);

        ApplicationState.sharedInstance().setCanDisplayPopUpCheckoutIncentive(true);

        AppSettings.setDateLog(ApplicationState.sharedInstance().getAppMember());

        // didEnterForeground compares the current time against this value to decide whether the
        // hourly refresh is due.
        AppSettings.setLastBackgroundDate(new Date().getTime());
        Logger.Companion.getINSTANCE().addDebug(Logger.Category.Event, "App Background");
    }

    /**
     * Every message becomes a DEBUG Sentry breadcrumb tagged with the category value; msg and
     * extras are attached only when non-null.
     */
    @Override
    public void addDebug(Logger.Category category, String msg, Map<String, String> extras) {
        Breadcrumb breadcrumb = new Breadcrumb();
        breadcrumb.setLevel(SentryLevel.DEBUG);
        if (msg != null) {
            breadcrumb.setMessage(msg);
        }
        if (extras != null) {
            breadcrumb.setData("extra", extras);
        }
        breadcrumb.setCategory(category.getValue());
        Sentry.addBreadcrumb(breadcrumb);


        // Navigation messages rename the current Sentry transaction instead of going to
        // CrashManager; every other category is also written to the CrashManager log.
        if (category == Logger.Category.Navigation) {
            if (msg != null) {
                Sentry.setTransaction(msg);
            }
        } else {
            // Extras are flattened with Map.toString, for example "Opened, extras: {id=3}".
            if (extras != null) {
                String extrasStr = extras.toString();
                CrashManager.INSTANCE.log(msg + ", extras: " + extrasStr);
            } else {
                CrashManager.INSTANCE.log(msg);
            }
        }
    }

    @Override
    public void addInfo(Logger.Category category, String msg, Map<String, String> extras) {

    }

    /**
     * Converts a Logger error into one Sentry event and also logs it to CrashManager, both as text
     * and as an exception.
     */
    @Override
    public void reportError(com.torlano.utils.errorManagement.Error error, HashMap<String, Object> extras) {

        // WARNING is the starting value, so it stays the level if the error's level matches none
        // of the cases.
        SentryLevel errorLevel = SentryLevel.WARNING;
        switch (error.getLevel()) {
            case Info: {
                errorLevel = SentryLevel.INFO;
                break;
            }
            case Debug: {
                errorLevel = SentryLevel.DEBUG;
                break;
            }
            case Warning: {
                errorLevel = SentryLevel.WARNING;
                break;
            }
            case Error: {
                errorLevel = SentryLevel.ERROR;
                break;
            }
            case Fatal: {
                errorLevel = SentryLevel.FATAL;
                break;
            }
        }

        SentryEvent event = new SentryEvent();
        Message message = new Message();
        message.setMessage(error.getDebugMessage());
        // Sentry groups events by fingerprint: with a debug message, errors of the same type code
        // but different messages form separate groups; with an empty or null message, all errors
        // of that type code share one group.
        if (!TextUtils.isEmpty(error.getDebugMessage())) {
            event.setFingerprints(Arrays.asList(String.valueOf(error.getType().code), error.getDebugMessage()));
        } else {
            event.setFingerprints(Collections.singletonList(String.valueOf(error.getType().code)));
        }

        event.setMessage(message);
        event.setLevel(errorLevel);
        event.setExtras(extras);
        Sentry.captureEvent(event);

        CrashManager.INSTANCE.log(error.toString());
        CrashManager.INSTANCE.logException(error);
    }

    /**
     * Approximates app-wide foreground and background state from individual activity callbacks.
     * The field named background is true while an activity has resumed and no background event has
     * fired, and paused tracks the most recent pause or resume.
     */
    private class BackgroundCheck implements Application.ActivityLifecycleCallbacks {

        private Runnable check;
        FizzupApplication application;

        private BackgroundCheck(FizzupApplication application) {
            this.application = application;
        }

        private boolean background = false;
        private boolean paused = true;
        /**
         * Created with no looper argument, so it uses the looper of the thread that builds
         * BackgroundCheck; onCreate runs on the main thread.
         */
        private Handler handler = new Handler();

        @Override
        public void onActivityCreated(Activity activity, Bundle bundle) {

        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {
            paused = false;
            // wasBackground is true only when background was false, that is on the very first
            // resume and on the first resume after didEnterBackground ran.
            boolean wasBackground = !background;
            background = true;

            // Cancelling the pending check means that going from one activity to another, a pause
            // followed by a resume within 500 ms, never counts as going to the background.
            if (check != null) {
                handler.removeCallbacks(check);
            }

            if (wasBackground) {
                application.didEnterForeground();
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
            paused = true;

            if (check != null) {
                handler.removeCallbacks(check);
            }

            // Only the most recent check is kept in the field; the earlier one is removed above so
            // at most one background check is pending.
            handler.postDelayed(check = new Runnable() {
                @Override
                public void run() {
                    // Both flags are checked again when the timer fires, because a resume during
                    // the delay sets paused to false; resetting background stops this firing
                    // twice.
                    if (background && paused) {
                        background = false;
                        application.didEnterBackground();
                    }
                }
            }, 500);
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
