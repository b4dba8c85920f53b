/*
 * Stand-in for mobile-ffmpeg's Config (the library is not served): the global statistics
 * callback of the running ffmpeg, its last output, and the version of Debian's ffmpeg.
 */
package com.arthenica.mobileffmpeg;

import com.arthenica.ffmpegkit.FFmpegSession;
import com.arthenica.ffmpegkit.Statistics;
import com.arthenica.ffmpegkit.StatisticsCallback;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class Config {

    private static volatile StatisticsCallback statisticsCallback;
    private static volatile Statistics lastReceivedStatistics;

    public static void enableStatisticsCallback(StatisticsCallback callback) {
        statisticsCallback = callback;
    }

    public static void resetStatistics() {
        lastReceivedStatistics = null;
    }

    /** Called by a running session for each progress block of ffmpeg. */
    public static void statistics(Statistics statistics) {
        lastReceivedStatistics = statistics;
        StatisticsCallback callback = statisticsCallback;
        if (callback != null) {
            callback.apply(statistics);
        }
    }

    /** The output (log) of the last ffmpeg run. */
    public static String getLastCommandOutput() {
        FFmpegSession session = FFmpegSession.getLastSession();
        return session != null ? session.getOutput() : "";
    }

    /** e.g. "5.1.6-0+deb12u1", from the first line of "ffmpeg -version". */
    public static String getFFmpegVersion() {
        try {
            Process process = new ProcessBuilder("ffmpeg", "-version").start();
            String first = new BufferedReader(new InputStreamReader(process.getInputStream())).readLine();
            process.waitFor();
            String[] words = first != null ? first.split(" ") : new String[0];
            return words.length > 2 ? words[2] : null;
        } catch (Exception e) {
            return null;
        }
    }
}
