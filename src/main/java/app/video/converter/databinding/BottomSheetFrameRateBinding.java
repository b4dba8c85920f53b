/*
 * View binding for a bottom sheet that holds a frame container, a list and two text views. inflate
 * builds the layout, checks each required child by resource ID in a fixed order, and stops at the
 * first one missing, naming it in the exception.
 */
package app.video.converter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class BottomSheetFrameRateBinding implements ViewBinding {

    public final FrameLayout frameLayout;

    public final TextView actionView;
    public final TextView titleView;

    public final RecyclerView recyclerView;
    public final LinearLayout rootView;

    public BottomSheetFrameRateBinding(LinearLayout rootView, FrameLayout frameLayout, RecyclerView recyclerView, TextView titleView, TextView actionView) {
        this.rootView = rootView;
        this.frameLayout = frameLayout;
        this.recyclerView = recyclerView;
        this.titleView = titleView;
        this.actionView = actionView;
    }

    @NonNull
    public static BottomSheetFrameRateBinding inflate(@NonNull LayoutInflater inflater) {
        int i = 2131558459;
        // With no parent and no attachment, the root gets no parent layout params, and the caller
        // must add getRoot to a container itself.
        View inflate = inflater.inflate(i, null, false);
        int i2 = 2131362257;
        FrameLayout frameLayout = ViewBindings.findChildViewById(inflate, i2);
        if (frameLayout != null) {
            int i3 = 2131362792;
            RecyclerView recyclerView = ViewBindings.findChildViewById(inflate, i3);
            if (recyclerView != null) {
                int i4 = 2131362996;
                TextView textView = ViewBindings.findChildViewById(inflate, i4);
                if (textView != null) {
                    int i5 = 2131363107;
                    TextView textView2 = ViewBindings.findChildViewById(inflate, i5);
                    if (textView2 != null) {
                        // The root must be a LinearLayout; the first text view found becomes
                        // titleView and the second becomes actionView.
                        return new BottomSheetFrameRateBinding((LinearLayout) inflate, frameLayout, recyclerView, textView, textView2);
                    }
                    // Each failure branch moves the missing view's ID into i2; for example, if the
                    // list is found but the first text view is missing, i2 is left as i4.
                    i2 = i5;
                } else {
                    i2 = i4;
                }
            } else {
                i2 = i3;
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(i2)));
    }

    @Override
    @NonNull
    public final View getRoot() {
        return this.rootView;
    }
}
