package app.video.converter.base;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

import app.video.converter.R;

/**
 * Posted by the result screens a few seconds after they open, while "isRated" is not set: asks the
 * user to rate the app. Rating sets "isRated", so the prompt does not come back.
 */
public class RatingPromptRunnable implements Runnable {

    private final Activity activity;

    public RatingPromptRunnable(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.rate_title)
                .setMessage(R.string.rate_message)
                .setPositiveButton(R.string.rate_now, (dialog, which) -> {
                    activity.getSharedPreferences("video_compressor_shared_pref", Context.MODE_PRIVATE)
                            .edit().putBoolean("isRated", true).apply();
                    try {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + activity.getPackageName())));
                    } catch (ActivityNotFoundException ignored) {
                    }
                })
                .setNegativeButton(R.string.rate_later, null)
                .show();
    }
}
