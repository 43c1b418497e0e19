// Stand-in for the listener type of Xiaomi's GetApps install-referrer client (com.miui.referrer, not served by Maven
// Central). The AppsFlyer SDK uses that client only when its class is present, which it isn't here; the JVM's
// verifier still needs this one type.
package com.miui.referrer.api;

public interface GetAppsReferrerStateListener {
    void onGetAppsReferrerSetupFinished(int responseCode);

    void onGetAppsServiceDisconnected();
}
