/*
 * Click listener that dismisses the shared dialog, then reports to the callback whether the
 * clicked button's index was nonzero.
 */
package app.video.converter.ui.dialog;

import android.view.View;

import app.video.converter.ui.ProcessResultHandler;

public final class BooleanClickListener implements View.OnClickListener {
    public final int index;
    public final ProcessResultHandler callback;

    public BooleanClickListener(ProcessResultHandler callback, int index) {
        this.index = index;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        // Index 0 maps to false; any other index, negatives included, maps to true, and dismissal
        // comes before the callback in both branches.
        if (index == 0) {
            DialogManager.dismiss(DialogManager.instance);
            callback.invoke(false);
        } else {
            DialogManager.dismiss(DialogManager.instance);
            callback.invoke(true);
        }
    }
}
