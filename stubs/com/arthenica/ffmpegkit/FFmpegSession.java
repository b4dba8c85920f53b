/*
 * Stand-in for ffmpeg-kit's FFmpegSession: one run of /usr/bin/ffmpeg with the given arguments.
 * ffmpeg is asked for machine-readable progress on stdout ("-progress pipe:1"), which becomes
 * Statistics; stderr is the session output.
 */
package com.arthenica.ffmpegkit;

import com.arthenica.mobileffmpeg.Config;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class FFmpegSession {

    private static final Set<FFmpegSession> RUNNING = ConcurrentHashMap.newKeySet();
    private static volatile FFmpegSession last;

    private final String[] arguments;
    private final StringBuffer output = new StringBuffer();
    private volatile Process process;
    private volatile boolean cancelled;
    private volatile ReturnCode returnCode;

    /** A new session counts as running at once, so that a cancel before ffmpeg starts stops it too. */
    FFmpegSession(String[] arguments) {
        this.arguments = arguments;
        last = this;
        RUNNING.add(this);
    }

    public static FFmpegSession getLastSession() {
        return last;
    }

    static void cancelAll() {
        for (FFmpegSession session : RUNNING) {
            session.cancel();
        }
    }

    public void cancel() {
        cancelled = true;
        Process p = process;
        if (p != null) {
            p.destroy();
        }
    }

    public ReturnCode getReturnCode() {
        return returnCode;
    }

    public String getOutput() {
        return output.toString();
    }

    void run() {
        try {
            List<String> command = new ArrayList<>(Arrays.asList("ffmpeg", "-nostdin", "-progress", "pipe:1"));
            command.addAll(Arrays.asList(arguments));
            process = new ProcessBuilder(command).start();
            if (cancelled) {
                process.destroy();
            }
            Thread errors = new Thread(() -> copy(process.getErrorStream()));
            errors.start();
            readProgress(process.getInputStream());
            int exit = process.waitFor();
            errors.join();
            returnCode = new ReturnCode(cancelled ? ReturnCode.CANCEL : exit);
        } catch (Exception e) {
            // e.g. a null argument or no ffmpeg on the PATH
            output.append(e).append('\n');
            returnCode = new ReturnCode(cancelled ? ReturnCode.CANCEL : 1);
        } finally {
            RUNNING.remove(this);
        }
    }

    private void copy(InputStream in) {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                output.append(line).append('\n');
            }
        } catch (Exception ignored) {
        }
    }

    /** Reads the key=value blocks of -progress; each block ends with a "progress=" line. */
    private void readProgress(InputStream in) throws Exception {
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
        double timeMs = 0;
        long size = 0;
        String line;
        while ((line = reader.readLine()) != null) {
            int eq = line.indexOf('=');
            if (eq < 0) continue;
            String key = line.substring(0, eq).trim();
            String value = line.substring(eq + 1).trim();
            try {
                if (key.equals("out_time_us")) {
                    timeMs = Long.parseLong(value) / 1000.0;
                } else if (key.equals("total_size")) {
                    size = Long.parseLong(value);
                } else if (key.equals("progress")) {
                    Config.statistics(new Statistics(timeMs, size));
                }
            } catch (NumberFormatException ignored) {
                // "N/A" before the first frame
            }
        }
    }
}
