// Stand-in for AppsFlyer's optional LVL module (com.appsflyer.lvl: Google Play licence verification), which no Maven
// registry serves. The AppsFlyer SDK calls it inside a catch-all, so on Android its absence is harmless, but the JVM's
// verifier needs the types. Like an unreachable licence server, it always refuses.
package com.appsflyer.lvl;

import android.content.Context;

public final class AppsFlyerLVL {
    public interface resultListener {
        void onLvlResult(String signedData, String signature);

        void onLvlFailure(Exception e);
    }

    public static void checkLicense(long nonce, Context context, resultListener listener) {
        listener.onLvlFailure(new Exception("licence verification is not available here"));
    }
}
