/* Stand-in for ExoPlayer 2's AdaptiveTrackSelection (see SimpleExoPlayer): only its factory is named. */
package com.google.android.exoplayer2.trackselection;

public class AdaptiveTrackSelection {
    public static final class Factory {
    }
}
