/*
 * Stand-in for CastSession of play-services-cast-framework (Google Cast): a session with the stand-in cast device
 * (LocalCastDevice), which SessionManager (stand-in) starts when the device's route is chosen; the real one talks to
 * a device through the Google Play services app's Cast service, which no machine here has. Its RemoteMediaClient is
 * the device's player; messages on the app's own channel reach the device, whose receiver answers none and whose
 * standby state never changes. Only the members that the app calls; Session is the library's.
 */
package com.google.android.gms.cast.framework;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.cast.Cast;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.PendingResults;
import com.google.android.gms.common.api.Status;

public class CastSession extends Session {
    final String id;
    private RemoteMediaClient remoteMediaClient;

    CastSession(Context context, String category, String sessionId) {
        super(context, category, sessionId);
        id = sessionId;
    }

    public RemoteMediaClient getRemoteMediaClient() {
        return remoteMediaClient;
    }

    public void setMessageReceivedCallbacks(String namespace, Cast.MessageReceivedCallback callbacks) {
        // The stand-in device's receiver sends no messages.
    }

    public void addCastListener(Cast.Listener listener) {
        // The stand-in device's standby and volume never change.
    }

    public void removeCastListener(Cast.Listener listener) {
    }

    public PendingResult<Status> sendMessage(String namespace, String message) {
        return PendingResults.immediatePendingResult(Status.RESULT_SUCCESS);
    }

    @Override
    protected void start(Bundle routeInfoExtra) {
        remoteMediaClient = new RemoteMediaClient();
    }

    @Override
    protected void resume(Bundle routeInfoExtra) {
        start(routeInfoExtra);
    }

    @Override
    protected void end(boolean stopCasting) {
        remoteMediaClient = null;
    }
}
