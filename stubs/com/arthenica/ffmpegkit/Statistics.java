/* Stand-in for ffmpeg-kit's Statistics: one block of ffmpeg's -progress output. */
package com.arthenica.ffmpegkit;

public class Statistics {
    private final double time;
    private final long size;

    public Statistics(double time, long size) {
        this.time = time;
        this.size = size;
    }

    /** Output time reached, in milliseconds. */
    public double getTime() {
        return time;
    }

    /** Output bytes written so far. */
    public long getSize() {
        return size;
    }
}
