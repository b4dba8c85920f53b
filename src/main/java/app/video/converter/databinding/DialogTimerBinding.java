/*
 * Holds a timer dialog's root and its hour, minute and second pickers. The constructor also takes
 * four AppCompatTextView labels but keeps none of them, so only the root and the pickers can be
 * reached. There is no inflate or bind method here, so the caller supplies every view.
 */
package app.video.converter.databinding;

import android.view.View;
import android.widget.NumberPicker;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class DialogTimerBinding implements ViewBinding {

    public final NumberPicker hourPicker;
    public final NumberPicker minutePicker;
    public final NumberPicker secondPicker;
    public final ConstraintLayout rootView;

    public DialogTimerBinding(ConstraintLayout rootView, NumberPicker hourPicker, NumberPicker minutePicker, NumberPicker secondPicker, AppCompatTextView labelHour, AppCompatTextView labelMinute, AppCompatTextView labelSecond, AppCompatTextView labelExtra) {
        this.rootView = rootView;
        this.hourPicker = hourPicker;
        this.minutePicker = minutePicker;
        this.secondPicker = secondPicker;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return this.rootView;
    }
}
