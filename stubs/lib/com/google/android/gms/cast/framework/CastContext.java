/*
 * Stand-in for CastContext of play-services-cast-framework (Google Cast). The real one loads its implementation from
 * the Google Play services app (module com.google.android.gms.cast.framework.dynamite), which no machine here has,
 * and finds cast devices and talks to them through that app's Cast service. This one reads the app's OptionsProvider
 * from the manifest as the real one does, offers MediaRouter one stand-in cast device (LocalCastDevice) for the app's
 * receiver, and hands out the SessionManager whose sessions start when that device's route is chosen. Only the
 * members that the app and the library's CastButtonFactory (zza, getMergedSelector, getCastOptions) call; the rest
 * of the Cast framework is the real library.
 */
package com.google.android.gms.cast.framework;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.mediarouter.media.MediaRouteSelector;
import androidx.mediarouter.media.MediaRouter;

import com.google.android.gms.cast.CastMediaControlIntent;

public class CastContext {
    public static final String OPTIONS_PROVIDER_CLASS_NAME_KEY = "com.google.android.gms.cast.framework.OPTIONS_PROVIDER_CLASS_NAME";
    private static CastContext sharedInstance;

    private final CastOptions castOptions;
    private final MediaRouteSelector mergedSelector;
    private final SessionManager sessionManager;
    private final MediaRouter router;

    private CastContext(Context context, CastOptions castOptions) {
        this.castOptions = castOptions;
        String category = CastMediaControlIntent.categoryForCast(castOptions.getReceiverApplicationId());
        mergedSelector = new MediaRouteSelector.Builder().addControlCategory(category).build();
        sessionManager = new SessionManager(context, mergedSelector);
        // Kept: MediaRouter holds its routers, and so their callbacks, weakly.
        router = MediaRouter.getInstance(context);
        router.addProvider(new LocalCastDevice(context, category));
        router.addCallback(mergedSelector, sessionManager.routeCallback);
    }

    public static CastContext getSharedInstance(Context context) throws IllegalStateException {
        if (sharedInstance == null) {
            Context app = context.getApplicationContext();
            try {
                Bundle metaData = app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA).metaData;
                String provider = metaData == null ? null : metaData.getString(OPTIONS_PROVIDER_CLASS_NAME_KEY);
                if (provider == null)
                    throw new IllegalStateException("The manifest names no OptionsProvider (meta-data " + OPTIONS_PROVIDER_CLASS_NAME_KEY + ")");
                OptionsProvider options = (OptionsProvider) Class.forName(provider).getDeclaredConstructor().newInstance();
                sharedInstance = new CastContext(app, options.getCastOptions(app));
            } catch (PackageManager.NameNotFoundException | ReflectiveOperationException e) {
                throw new IllegalStateException("Failed to initialize CastContext", e);
            }
        }
        return sharedInstance;
    }

    /** The shared instance, or null where it can't be had (the library's CastButtonFactory asks so). */
    public static CastContext zza(Context context) {
        try {
            return getSharedInstance(context);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public CastOptions getCastOptions() {
        return castOptions;
    }

    public MediaRouteSelector getMergedSelector() {
        return mergedSelector;
    }

    public SessionManager getSessionManager() {
        return sessionManager;
    }

    public void addCastStateListener(CastStateListener listener) {
        sessionManager.castStateListeners.add(listener);
    }

    public void removeCastStateListener(CastStateListener listener) {
        sessionManager.castStateListeners.remove(listener);
    }
}
