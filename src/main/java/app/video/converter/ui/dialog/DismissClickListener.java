/*
 * DialogInterface click listener that dismisses the dialog it is handed, whichever button was
 * pressed.
 */
package app.video.converter.ui.dialog;

import android.content.DialogInterface;

public final class DismissClickListener implements DialogInterface.OnClickListener {
    public final int mode;

    public DismissClickListener(int mode) {
        this.mode = mode;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Mode 0 and every other mode both dismiss the passed dialog directly, not the shared
        // DialogManager instance.
        switch (mode) {
            case 0: {
                dialog.dismiss();
                break;
            }
            default: {
                dialog.dismiss();
                break;
            }
        }
    }
}
