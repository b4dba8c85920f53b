/*
 * Reacts to key events on a dialog by calling DialogManager.dismiss on the shared instance when
 * Back is released.
 */
package app.video.converter.ui.dialog;

import android.content.DialogInterface;
import android.view.KeyEvent;

public final class BackKeyDismissListener implements DialogInterface.OnKeyListener {
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            DialogManager.dismiss(DialogManager.instance);
        }
        // Returning false leaves the event unconsumed, so normal key handling still runs.
        return false;
    }
}
