// Stand-in for ExoPlayer 2 (not the real library): a player that decodes and renders nothing. It keeps the
// play-when-ready flag, playback state, position, volume and repeat mode, and tells its listeners of changes:
// prepare() goes to STATE_BUFFERING at once and to STATE_READY on the main looper, as a real load would.
package com.google.android.exoplayer2;

import android.os.Handler;
import android.os.Looper;

import com.google.android.exoplayer2.source.MediaSource;

import java.util.concurrent.CopyOnWriteArrayList;

public class SimpleExoPlayer implements Player {

    private final CopyOnWriteArrayList<Player.EventListener> listeners = new CopyOnWriteArrayList<>();
    private boolean playWhenReady;
    private int playbackState = STATE_IDLE;
    private int repeatMode = REPEAT_MODE_OFF;
    private long positionMs;
    private float volume = 1f;

    public void addListener(Player.EventListener listener) {
        listeners.addIfAbsent(listener);
    }

    public void removeListener(Player.EventListener listener) {
        listeners.remove(listener);
    }

    public void prepare(MediaSource mediaSource) {
        positionMs = 0;
        setPlaybackState(STATE_BUFFERING);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (playbackState == STATE_BUFFERING) setPlaybackState(STATE_READY);
        });
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady == playWhenReady) return;
        this.playWhenReady = playWhenReady;
        for (Player.EventListener listener : listeners) listener.onPlayerStateChanged(playWhenReady, playbackState);
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public void setRepeatMode(int repeatMode) {
        if (this.repeatMode == repeatMode) return;
        this.repeatMode = repeatMode;
        for (Player.EventListener listener : listeners) listener.onRepeatModeChanged(repeatMode);
    }

    public void seekTo(long positionMs) {
        this.positionMs = positionMs;
        for (Player.EventListener listener : listeners) listener.onSeekProcessed();
    }

    public void setVolume(float volume) {
        this.volume = volume;
    }

    public void release() {
        playbackState = STATE_IDLE;
        listeners.clear();
    }

    private void setPlaybackState(int state) {
        playbackState = state;
        for (Player.EventListener listener : listeners) listener.onPlayerStateChanged(playWhenReady, state);
    }
}
