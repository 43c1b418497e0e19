/*
 * The stand-in cast device that CastContext (stand-in) offers to MediaRouter; real ones are found on the network by
 * the Google Play services app's Cast service, which no machine here has. One remote playback route, a TV, for the
 * app's receiver (the control category of its receiver application id), so the cast button's chooser lists it;
 * choosing it selects it, and SessionManager (stand-in) starts a cast session on it.
 */
package com.google.android.gms.cast.framework;

import android.content.Context;
import android.content.IntentFilter;

import androidx.mediarouter.media.MediaRouteDescriptor;
import androidx.mediarouter.media.MediaRouteProvider;
import androidx.mediarouter.media.MediaRouteProviderDescriptor;
import androidx.mediarouter.media.MediaRouter;

final class LocalCastDevice extends MediaRouteProvider {
    LocalCastDevice(Context context, String category) {
        super(context);
        IntentFilter receiver = new IntentFilter();
        receiver.addCategory(category);
        setDescriptor(new MediaRouteProviderDescriptor.Builder()
                .addRoute(new MediaRouteDescriptor.Builder("local-cast-device", "Living room TV")
                        .addControlFilter(receiver)
                        .setPlaybackType(MediaRouter.RouteInfo.PLAYBACK_TYPE_REMOTE)
                        .setDeviceType(MediaRouter.RouteInfo.DEVICE_TYPE_TV)
                        .setEnabled(true)
                        .build())
                .build());
    }

    @Override
    public RouteController onCreateRouteController(String routeId) {
        return new RouteController() {};
    }
}
