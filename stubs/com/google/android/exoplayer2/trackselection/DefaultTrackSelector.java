/* Stand-in for ExoPlayer 2's DefaultTrackSelector (see SimpleExoPlayer): no track is selected. */
package com.google.android.exoplayer2.trackselection;

public class DefaultTrackSelector {
    public DefaultTrackSelector(AdaptiveTrackSelection.Factory adaptiveTrackSelectionFactory) {
    }
}
