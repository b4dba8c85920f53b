/* Stand-in for ExoPlayer 2's DefaultRenderersFactory (see SimpleExoPlayer): no renderer is built. */
package com.google.android.exoplayer2;

import android.content.Context;

public class DefaultRenderersFactory {
    public DefaultRenderersFactory(Context context) {
    }
}
