/* Stand-in for ExoPlayer 2's ExtractorMediaSource (see SimpleExoPlayer): holds the media's uri. */
package com.google.android.exoplayer2.source;

import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;

public class ExtractorMediaSource {
    public final Uri uri;

    public ExtractorMediaSource(Uri uri, DefaultDataSourceFactory dataSourceFactory,
                                DefaultExtractorsFactory extractorsFactory, Handler eventHandler, Object eventListener) {
        // Unlike ExoPlayer's, this keeps only the uri and ignores the factories and listener.
        this.uri = uri;
    }
}
