package com.arthenica.ffmpegkit;

/** Stand-in for ffmpeg-kit's statistics callback. */
public interface StatisticsCallback {
    void apply(Statistics statistics);
}
