/* Stand-in for ExoPlayer 2's PlaybackParameters (see SimpleExoPlayer): the stand-in plays at speed 1. */
package com.google.android.exoplayer2;

public final class PlaybackParameters {
}
