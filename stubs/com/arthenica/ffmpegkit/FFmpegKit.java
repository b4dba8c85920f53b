/*
 * Stand-in for ffmpeg-kit's FFmpegKit (the library is not served): runs Debian's ffmpeg as a
 * process with the same argument list.
 */
package com.arthenica.ffmpegkit;

public class FFmpegKit {

    /** Starts ffmpeg on a worker thread; the callback gets the finished session on that thread. */
    public static FFmpegSession executeWithArgumentsAsync(String[] arguments, FFmpegSessionCompleteCallback completeCallback) {
        final FFmpegSession session = new FFmpegSession(arguments);
        Thread worker = new Thread(() -> {
            session.run();
            if (completeCallback != null) {
                completeCallback.apply(session);
            }
        }, "ffmpeg");
        worker.start();
        return session;
    }

    /** Cancels every running session. */
    public static void cancel() {
        FFmpegSession.cancelAll();
    }
}
