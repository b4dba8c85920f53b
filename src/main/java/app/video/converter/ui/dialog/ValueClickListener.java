/*
 * Click listener that turns a zero-based option index into a one-based value for the callback,
 * then dismisses the shared dialog.
 */
package app.video.converter.ui.dialog;

import android.view.View;

import app.video.converter.ui.tools.VideoFormatCallback;

public final class ValueClickListener implements View.OnClickListener {
    /**
     * Zero-based position of the option this listener is attached to.
     */
    public final int index;
    public final VideoFormatCallback callback;

    public ValueClickListener(VideoFormatCallback callback, int index) {
        this.index = index;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        // Indexes 0 through 3 send index plus one, so index 2 sends 3; every other index,
        // negatives included, sends 5.
        if (index == 0) {
            callback.invoke(1);
            DialogManager.dismiss(DialogManager.instance);
        } else if (index == 1) {
            callback.invoke(2);
            DialogManager.dismiss(DialogManager.instance);
        } else if (index == 2) {
            callback.invoke(3);
            DialogManager.dismiss(DialogManager.instance);
        } else if (index == 3) {
            callback.invoke(4);
            DialogManager.dismiss(DialogManager.instance);
        } else {
            callback.invoke(5);
            DialogManager.dismiss(DialogManager.instance);
        }
    }
}
