package com.arthenica.ffmpegkit;

/** Stand-in for ffmpeg-kit's completion callback. */
public interface FFmpegSessionCompleteCallback {
    void apply(FFmpegSession session);
}
