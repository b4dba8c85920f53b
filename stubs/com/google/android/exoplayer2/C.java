/* Stand-in for ExoPlayer 2's constants (see SimpleExoPlayer): the audio attribute codes called. */
package com.google.android.exoplayer2;

public final class C {
    public static final int CONTENT_TYPE_MOVIE = 3;
    public static final int USAGE_MEDIA = 1;

    private C() {
    }
}
