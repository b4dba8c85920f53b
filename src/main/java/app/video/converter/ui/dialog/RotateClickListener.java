/*
 * Click listener that maps a dialog option index to a rotation angle in degrees, hands the angle
 * to the callback, then dismisses the shared dialog.
 */
package app.video.converter.ui.dialog;

import android.view.View;

import app.video.converter.ui.tools.VideoFormatCallback;

public final class RotateClickListener implements View.OnClickListener {
    public final int index;
    public final VideoFormatCallback callback;

    public RotateClickListener(VideoFormatCallback callback, int index) {
        this.index = index;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        // Index 0 gives 0, 1 gives 90, 2 gives -90, and any other index gives 180; for example,
        // index 2 passes -90.
        if (index == 0) {
            callback.invoke(0);
            // The callback runs before dismissal in every branch.
            DialogManager.dismiss(DialogManager.instance);
        } else if (index == 1) {
            callback.invoke(90);
            DialogManager.dismiss(DialogManager.instance);
        } else if (index == 2) {
            callback.invoke(-90);
            DialogManager.dismiss(DialogManager.instance);
        } else {
            callback.invoke(180);
            DialogManager.dismiss(DialogManager.instance);
        }
    }
}
