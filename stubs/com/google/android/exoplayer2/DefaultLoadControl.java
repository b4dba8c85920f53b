/* Stand-in for ExoPlayer 2's DefaultLoadControl (see SimpleExoPlayer): nothing is buffered. */
package com.google.android.exoplayer2;

public class DefaultLoadControl {
}
