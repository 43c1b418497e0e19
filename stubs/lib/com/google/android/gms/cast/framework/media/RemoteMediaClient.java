/*
 * Stand-in for RemoteMediaClient of play-services-cast-framework (Google Cast): the media player of the stand-in cast
 * device (see CastSession), where the real one drives a device's player through the Google Play services app. It
 * keeps the media loaded, its player state (playing, paused) and position, and tells the registered callbacks and
 * progress listeners of each change. Only the members that the app calls, and getMediaInfo (what is loaded).
 */
package com.google.android.gms.cast.framework.media;

import com.google.android.gms.cast.MediaError;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaLoadOptions;
import com.google.android.gms.cast.MediaSeekOptions;
import com.google.android.gms.cast.MediaStatus;

import java.util.ArrayList;
import java.util.List;

public class RemoteMediaClient {
    private final List<Callback> callbacks = new ArrayList<>();
    private final List<ProgressListener> progressListeners = new ArrayList<>();
    private MediaInfo mediaInfo;
    private int playerState = MediaStatus.PLAYER_STATE_IDLE;
    private long position;

    public MediaInfo getMediaInfo() {
        return mediaInfo;
    }

    public int getPlayerState() {
        return playerState;
    }

    public void load(MediaInfo mediaInfo, MediaLoadOptions options) {
        this.mediaInfo = mediaInfo;
        update(options.getAutoplay() ? MediaStatus.PLAYER_STATE_PLAYING : MediaStatus.PLAYER_STATE_PAUSED, options.getPlayPosition());
    }

    public void play() {
        if (mediaInfo != null) update(MediaStatus.PLAYER_STATE_PLAYING, position);
    }

    public void pause() {
        if (mediaInfo != null) update(MediaStatus.PLAYER_STATE_PAUSED, position);
    }

    public void seek(MediaSeekOptions options) {
        if (mediaInfo != null) update(playerState, options.getPosition());
    }

    public void registerCallback(Callback callback) {
        callbacks.add(callback);
    }

    public void unregisterCallback(Callback callback) {
        callbacks.remove(callback);
    }

    public boolean addProgressListener(ProgressListener listener, long updateIntervalMs) {
        return progressListeners.add(listener);
    }

    public void removeProgressListener(ProgressListener listener) {
        progressListeners.remove(listener);
    }

    private void update(int playerState, long position) {
        this.playerState = playerState;
        this.position = position;
        for (Callback callback : new ArrayList<>(callbacks)) callback.onStatusUpdated();
        for (ProgressListener listener : new ArrayList<>(progressListeners)) listener.onProgressUpdated(position, mediaInfo.getStreamDuration());
    }

    public abstract static class Callback {
        public void onStatusUpdated() {}

        public void onMediaError(MediaError mediaError) {}

        public void onPreloadStatusUpdated() {}
    }

    public interface ProgressListener {
        void onProgressUpdated(long progressMs, long durationMs);
    }
}
