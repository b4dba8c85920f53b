/*
 * Wraps an ExoPlayer for the crop preview and keeps its own isPlaying flag, which the click
 * listeners read instead of asking the player. setPlaybackActive sets that flag and the player's
 * play-when-ready together. onPlayerStateChanged clears the flag when the player reports the end.
 */
package app.video.converter.crop.player;

import android.content.Context;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

/**
 * The crop screen's preview player: an ExoPlayer (playerCore, also read as exoPlayer, null once
 * released) and whether the preview plays (isPlaying, cleared when playback ends).
 */
public class VideoPlayer implements Player.EventListener {

    public interface PlayerListener {
        void onAdLoadProgress(long adPausePosition, long adTotalDuration);

        void onSeekProgress(long seekPosition, long adPausePosition, long duration);
    }

    public SimpleExoPlayer playerCore;
    public PlayerListener listener;
    public boolean isPlaying;

    public VideoPlayer(Context context) {
        playerCore = ExoPlayerFactory.newSimpleInstance(context, new DefaultRenderersFactory(context),
                new DefaultTrackSelector(new AdaptiveTrackSelection.Factory()), new DefaultLoadControl());
    }

    public SimpleExoPlayer getExoPlayer() {
        return playerCore;
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    public void setPlaybackActive(boolean active) {
        isPlaying = active;
        if (playerCore != null) playerCore.setPlayWhenReady(active);
    }

    /**
     * Takes milliseconds; callers that hold seconds multiply by 1000, as the play button does with
     * startSec.
     */
    public void seekTo(long positionMs) {
        if (playerCore != null) playerCore.seekTo(positionMs);
    }

    /**
     * Detaches this object as the player's event listener, drops the callback listener and clears
     * the playing flag.
     */
    public void release() {
        if (playerCore != null) playerCore.removeListener(this);
        listener = null;
        isPlaying = false;
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // Only the ended state clears the flag; buffering or idle leave it as set, and
        // playWhenReady is not read.
        if (playbackState == Player.STATE_ENDED) isPlaying = false;
    }
}
