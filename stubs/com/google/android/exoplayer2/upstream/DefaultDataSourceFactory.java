/* Stand-in for ExoPlayer 2's DefaultDataSourceFactory (see SimpleExoPlayer): media is read by path. */
package com.google.android.exoplayer2.upstream;

import android.content.Context;

public class DefaultDataSourceFactory {
    public DefaultDataSourceFactory(Context context, String userAgent) {
    }
}
