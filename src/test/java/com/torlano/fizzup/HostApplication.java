package com.torlano.fizzup;

import android.content.ContentProvider;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

import com.torlano.fizzup.model.applicationState.FizzupApplication;

/**
 * The manifest's FizzupApplication, started as Android starts it: Android creates the manifest's content providers
 * (the libraries' start-up providers) before Application.onCreate, and Robolectric does not (robolectric#8461).
 */
public class HostApplication extends FizzupApplication {
    @Override
    public void onCreate() {
        // Android names the app's process after its package when the manifest names none; Robolectric leaves the
        // name out, and WorkManager would take this process for a secondary one and run no work.
        if (getApplicationInfo().processName == null) getApplicationInfo().processName = getPackageName();
        try {
            ProviderInfo[] providers = getPackageManager()
                    .getPackageInfo(getPackageName(), PackageManager.GET_PROVIDERS).providers;
            if (providers != null) {
                for (ProviderInfo info : providers) {
                    ((ContentProvider) Class.forName(info.name).getDeclaredConstructor().newInstance()).attachInfo(this, info);
                }
            }
        } catch (ReflectiveOperationException | PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
