/*
 * Stand-in for Play Core's AppUpdateManagerFactory (com.google.android.play:core, in-app updates). The real manager
 * asks the Play Store app, which no machine here has (its update check fails with ERROR_PLAY_STORE_NOT_FOUND), so
 * the update screen never got past it. This one answers as a store that has no newer version of the app: the
 * library's own offline manager (FakeAppUpdateManager), which reports UPDATE_NOT_AVAILABLE. Only create() is called.
 */
package com.google.android.play.core.appupdate;

import android.content.Context;

import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager;

public class AppUpdateManagerFactory {
    public static AppUpdateManager create(Context context) {
        return new FakeAppUpdateManager(context);
    }
}
