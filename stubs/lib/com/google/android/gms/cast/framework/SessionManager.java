/*
 * Stand-in for SessionManager of play-services-cast-framework (Google Cast), which the Cast framework's
 * implementation in the Google Play services app runs (see CastContext). Here a cast session starts when the route of
 * the stand-in device (LocalCastDevice) is selected in MediaRouter, as the cast button's chooser does, and ends when
 * another route is selected; the session listeners and cast state listeners hear each step. Only the members that
 * the app calls.
 */
package com.google.android.gms.cast.framework;

import android.content.Context;
import android.content.Intent;

import androidx.mediarouter.media.MediaRouteSelector;
import androidx.mediarouter.media.MediaRouter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

public class SessionManager {
    final List<CastStateListener> castStateListeners = new ArrayList<>();
    private final Map<SessionManagerListener<?>, Class<?>> listeners = new LinkedHashMap<>();
    private final Context context;
    private final MediaRouteSelector selector;
    private CastSession currentSession;
    private int sessionCount;

    final MediaRouter.Callback routeCallback = new MediaRouter.Callback() {
        @Override
        public void onRouteSelected(MediaRouter router, MediaRouter.RouteInfo route) {
            CastSession session = new CastSession(context, selector.getControlCategories().get(0), "session-" + ++sessionCount);
            notifyListeners(session, listener -> listener.onSessionStarting(session));
            notifyCastState(CastState.CONNECTING);
            session.start(route.getExtras());
            currentSession = session;
            notifyListeners(session, listener -> listener.onSessionStarted(session, session.id));
            notifyCastState(CastState.CONNECTED);
        }

        @Override
        public void onRouteUnselected(MediaRouter router, MediaRouter.RouteInfo route) {
            CastSession session = currentSession;
            if (session == null) return;
            notifyListeners(session, listener -> listener.onSessionEnding(session));
            session.end(true);
            currentSession = null;
            notifyListeners(session, listener -> listener.onSessionEnded(session, 0));
            notifyCastState(CastState.NOT_CONNECTED);
        }
    };

    SessionManager(Context context, MediaRouteSelector selector) {
        this.context = context;
        this.selector = selector;
    }

    public CastSession getCurrentCastSession() {
        return currentSession;
    }

    public <T extends Session> void addSessionManagerListener(SessionManagerListener<T> listener, Class<T> sessionClass) {
        listeners.put(listener, sessionClass);
    }

    public <T extends Session> void removeSessionManagerListener(SessionManagerListener<T> listener, Class<T> sessionClass) {
        listeners.remove(listener);
    }

    /** Joins the cast device from a join intent: its route is selected, and the session starts. */
    public void startSession(Intent intent) {
        for (MediaRouter.RouteInfo route : MediaRouter.getInstance(context).getRoutes())
            if (route.matchesSelector(selector) && !route.isSelected()) {
                route.select();
                return;
            }
    }

    @SuppressWarnings("unchecked")
    private void notifyListeners(CastSession session, Consumer<SessionManagerListener<CastSession>> event) {
        for (Map.Entry<SessionManagerListener<?>, Class<?>> listener : new ArrayList<>(listeners.entrySet()))
            if (listener.getValue().isInstance(session)) event.accept((SessionManagerListener<CastSession>) listener.getKey());
    }

    private void notifyCastState(int state) {
        for (CastStateListener listener : new ArrayList<>(castStateListeners)) listener.onCastStateChanged(state);
    }
}
