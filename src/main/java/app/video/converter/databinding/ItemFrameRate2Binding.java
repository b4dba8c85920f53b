/*
 * View binding for a frame rate row: inflate creates the row under the given parent without
 * attaching it, requires an image and two text views by ID in that order, and wraps them with the
 * ConstraintLayout root.
 */
package app.video.converter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemFrameRate2Binding implements ViewBinding {

    public final ImageView iconView;

    public final ConstraintLayout rootView;
    public final TextView titleView;
    public final TextView valueView;

    public ItemFrameRate2Binding(ConstraintLayout rootView, ImageView iconView, TextView titleView, TextView valueView) {
        this.rootView = rootView;
        this.iconView = iconView;
        this.titleView = titleView;
        this.valueView = valueView;
    }

    @NonNull
    public static ItemFrameRate2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent) {
        View inflate = inflater.inflate(2131558529, parent, false);
        // The image uses the same resource ID as the check image in the codec row binding.
        int i = 2131362427;
        ImageView imageView = ViewBindings.findChildViewById(inflate, i);
        if (imageView != null) {
            int i2 = 2131363024;
            TextView textView = ViewBindings.findChildViewById(inflate, i2);
            if (textView != null) {
                int i3 = 2131363066;
                TextView textView2 = ViewBindings.findChildViewById(inflate, i3);
                if (textView2 != null) {
                    // The first TextView found becomes titleView and the second becomes valueView;
                    // a root that is not a ConstraintLayout fails this cast.
                    return new ItemFrameRate2Binding((ConstraintLayout) inflate, imageView, textView, textView2);
                }
                // A miss leaves i at the failing ID, for example i3 when only the value view is
                // absent, for the exception message below.
                i = i3;
            } else {
                i = i2;
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(i)));
    }

    @Override
    @NonNull
    public final View getRoot() {
        return this.rootView;
    }
}
