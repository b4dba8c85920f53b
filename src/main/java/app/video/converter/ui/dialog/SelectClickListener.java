/*
 * Click listener that passes a selection code to the callback and then dismisses the shared
 * dialog.
 */
package app.video.converter.ui.dialog;

import android.view.View;

import app.video.converter.ui.tools.VideoFormatCallback;

public final class SelectClickListener implements View.OnClickListener {
    public final int index;
    public final VideoFormatCallback callback;

    public SelectClickListener(VideoFormatCallback callback, int index) {
        this.index = index;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        // Indexes 0 and 1 pass through unchanged; any other index, such as 5 or -1, becomes 2.
        if (index == 0) {
            callback.invoke(0);
            DialogManager.dismiss(DialogManager.instance);
        } else if (index == 1) {
            callback.invoke(1);
            DialogManager.dismiss(DialogManager.instance);
        } else {
            callback.invoke(2);
            DialogManager.dismiss(DialogManager.instance);
        }
    }
}
