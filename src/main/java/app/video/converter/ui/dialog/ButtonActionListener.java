/*
 * Click listener that calls DialogManager.dismiss on the shared DialogManager.instance when a
 * dialog button is clicked.
 */
package app.video.converter.ui.dialog;

import android.view.View;

public final class ButtonActionListener implements View.OnClickListener {
    /**
     * Any int is accepted; values outside 0 to 4 fall through to the default branch.
     */
    public final int action;

    public ButtonActionListener(int action) {
        this.action = action;
    }

    @Override
    public void onClick(View v) {
        // Every case, 0 through 4 and default, makes the same dismiss call, so the stored action
        // value does not change what a click does.
        switch (action) {
            case 0: {
                DialogManager.dismiss(DialogManager.instance);
                break;
            }
            case 1: {
                DialogManager.dismiss(DialogManager.instance);
                break;
            }
            case 2: {
                DialogManager.dismiss(DialogManager.instance);
                break;
            }
            case 3: {
                DialogManager.dismiss(DialogManager.instance);
                break;
            }
            case 4: {
                DialogManager.dismiss(DialogManager.instance);
                break;
            }
            default: {
                DialogManager.dismiss(DialogManager.instance);
                break;
            }
        }
    }
}
