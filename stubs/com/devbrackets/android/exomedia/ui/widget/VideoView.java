/*
 * Stand-in for ExoMedia 4.x's VideoView (a renderer; the served exomedia 5.0.0 lacks the 4.x calls the
 * app makes and pulls media3 1.1.0, which is not served). No frame is decoded or drawn: it is a plain
 * view that reads the media's duration (MediaMetadataRetriever, else Debian's ffprobe) and keeps a play
 * position by the clock, with the prepared and completion callbacks of the real view.
 */
package com.devbrackets.android.exomedia.ui.widget;

import android.content.Context;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.devbrackets.android.exomedia.listener.OnCompletionListener;
import com.devbrackets.android.exomedia.listener.OnPreparedListener;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class VideoView extends RelativeLayout {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable completion = this::complete;
    private OnPreparedListener preparedListener;
    private OnCompletionListener completionListener;
    private Uri uri;
    private long duration;
    private long position;
    private long startedAt;
    private boolean playing;

    public VideoView(Context context) {
        super(context);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        preparedListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        completionListener = listener;
    }

    /** Loads the media: the duration is read now, the prepared callback comes on the main looper. */
    public void setVideoURI(Uri uri) {
        stopPlayback(false);
        this.uri = uri;
        position = 0;
        duration = uri == null ? 0 : durationOf(getContext(), uri);
        handler.post(() -> {
            if (preparedListener != null && uri != null && uri.equals(this.uri)) preparedListener.onPrepared();
        });
    }

    public void start() {
        if (uri == null || playing) return;
        if (position >= duration) position = 0;
        playing = true;
        startedAt = SystemClock.uptimeMillis() - position;
        handler.postDelayed(completion, duration - position);
    }

    public void pause() {
        pause(false);
    }

    /**
     * transientFocusLoss is ignored here, while ExoMedia's view uses it to decide how audio focus
     * is kept for a later resume.
     */
    public void pause(boolean transientFocusLoss) {
        if (!playing) return;
        position = getCurrentPosition();
        playing = false;
        handler.removeCallbacks(completion);
    }

    public void seekTo(long milliseconds) {
        boolean wasPlaying = playing;
        pause();
        position = Math.max(0, Math.min(milliseconds, duration));
        if (wasPlaying) start();
    }

    public boolean isPlaying() {
        return playing;
    }

    public long getDuration() {
        return duration;
    }

    public long getCurrentPosition() {
        if (!playing) return position;
        return Math.min(SystemClock.uptimeMillis() - startedAt, duration);
    }

    /**
     * clearSurface is ignored because there is no surface; ExoMedia's view stops its player and,
     * when asked, clears the last drawn frame.
     */
    public void stopPlayback(boolean clearSurface) {
        pause();
        position = 0;
    }

    public void release() {
        stopPlayback(true);
        uri = null;
    }

    private void complete() {
        playing = false;
        position = duration;
        if (completionListener != null) completionListener.onCompletion();
    }

    /** The media's length in ms: MediaMetadataRetriever's, else ffprobe's, else 0. */
    public static long durationOf(Context context, Uri uri) {
        String path = "content".equals(uri.getScheme()) ? dataPath(context, uri) : uri.getPath();
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            if (path != null) retriever.setDataSource(path); else retriever.setDataSource(context, uri);
            String value = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            if (value != null) return Long.parseLong(value);
        } catch (RuntimeException ignored) {
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
        return path == null ? 0 : probeDuration(path);
    }

    private static String dataPath(Context context, Uri uri) {
        try (Cursor cursor = context.getContentResolver()
                .query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) return cursor.getString(0);
        } catch (RuntimeException ignored) {
        }
        return null;
    }

    private static long probeDuration(String path) {
        try {
            Process process = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "format=duration",
                    "-of", "csv=p=0", path).redirectErrorStream(true).start();
            String line;
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
                line = reader.readLine();
            }
            process.waitFor();
            return line == null ? 0 : Math.round(Double.parseDouble(line.trim()) * 1000);
        } catch (Exception e) {
            return 0;
        }
    }
}
