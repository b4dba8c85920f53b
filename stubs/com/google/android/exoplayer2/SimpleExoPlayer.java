/*
 * Stand-in for ExoPlayer 2's SimpleExoPlayer (a renderer; ExoPlayer 2.9, which the code calls, is not
 * served). No frame or sound is decoded: prepare() reads the media's duration (as the VideoView
 * stand-in does) and the player keeps a position by the clock, going through the real player's states
 * (buffering, ready, ended) and telling its listeners on the main looper.
 */
package com.google.android.exoplayer2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.devbrackets.android.exomedia.ui.widget.VideoView;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.source.ExtractorMediaSource;

import java.util.concurrent.CopyOnWriteArraySet;

public class SimpleExoPlayer implements Player {
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable end = this::end;
    private final CopyOnWriteArraySet<EventListener> listeners = new CopyOnWriteArraySet<>();
    private int state = STATE_IDLE;
    private boolean playWhenReady;
    private long duration;
    private long position;
    private long startedAt;

    public SimpleExoPlayer(Context context) {
        this.context = context;
    }

    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    public void removeListener(EventListener listener) {
        listeners.remove(listener);
    }

    /**
     * The empty body ignores both arguments, unlike ExoPlayer, which applies the attributes and
     * can manage audio focus.
     */
    public void setAudioAttributes(AudioAttributes audioAttributes, boolean handleAudioFocus) {
    }

    public void prepare(ExtractorMediaSource mediaSource) {
        // The duration is read at once on the calling thread, while ExoPlayer loads media on its
        // own thread and knows the duration only later.
        duration = VideoView.durationOf(context, mediaSource.uri);
        position = 0;
        setState(STATE_BUFFERING);
        handler.post(() -> setState(STATE_READY));
    }

    public int getPlaybackState() {
        return state;
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady == playWhenReady) return;
        position = getCurrentPosition();
        this.playWhenReady = playWhenReady;
        schedule();
        for (EventListener listener : listeners) listener.onPlayerStateChanged(playWhenReady, state);
    }

    public void seekTo(long positionMs) {
        handler.removeCallbacks(end);
        boolean reload = state == STATE_ENDED || state == STATE_READY;
        if (reload) state = STATE_BUFFERING;
        position = Math.max(0, Math.min(positionMs, duration));
        if (reload) {
            setState(STATE_BUFFERING);
            handler.post(() -> setState(STATE_READY));
        }
    }

    public long getCurrentPosition() {
        if (!isRunning()) return position;
        return Math.min(SystemClock.uptimeMillis() - startedAt, duration);
    }

    public long getDuration() {
        return duration;
    }

    public void release() {
        handler.removeCallbacksAndMessages(null);
        listeners.clear();
        state = STATE_IDLE;
    }

    private boolean isRunning() {
        return playWhenReady && state == STATE_READY;
    }

    private void setState(int newState) {
        position = getCurrentPosition();
        state = newState;
        schedule();
        for (EventListener listener : listeners) listener.onPlayerStateChanged(playWhenReady, state);
    }

    private void schedule() {
        handler.removeCallbacks(end);
        if (isRunning()) {
            startedAt = SystemClock.uptimeMillis() - position;
            handler.postDelayed(end, duration - position);
        }
    }

    private void end() {
        position = duration;
        setState(STATE_ENDED);
    }
}
