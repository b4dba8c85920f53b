/*
 * View binding for a codec list row. inflate creates the row under the given parent without
 * attaching it, then requires nine child views by ID in a fixed order, stopping at the first
 * missing one and naming it in the exception. Seven views reach the constructor; a LinearLayout
 * and two TextViews are checked only for presence and then dropped.
 */
package app.video.converter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemCodecViewBinding implements ViewBinding {

    public final ConstraintLayout container;
    public final ImageView checkView;
    public final AppCompatImageView iconView;
    public final LinearLayout rootView;
    public final TextView subtitleView;
    public final TextView titleView;
    public final TextView valueView;

    public ItemCodecViewBinding(LinearLayout rootView, ConstraintLayout container, AppCompatImageView iconView, ImageView checkView, TextView titleView, TextView subtitleView, TextView valueView) {
        this.rootView = rootView;
        this.container = container;
        this.iconView = iconView;
        this.checkView = checkView;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.valueView = valueView;
    }

    @NonNull
    public static ItemCodecViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent) {
        // Passing parent with attach false lets the parent supply layout params while the row
        // stays unattached until the caller adds it.
        View inflate = inflater.inflate(2131558523, parent, false);
        int i = 2131362109;
        ConstraintLayout constraintLayout = ViewBindings.findChildViewById(inflate, i);
        if (constraintLayout != null) {
            int i2 = 2131362455;
            AppCompatImageView appCompatImageView = ViewBindings.findChildViewById(inflate, i2);
            if (appCompatImageView != null) {
                int i3 = 2131362427;
                ImageView imageView = ViewBindings.findChildViewById(inflate, i3);
                if (imageView != null) {
                    int i4 = 2131362474;
                    // Found but never stored: this LinearLayout and the two TextViews after it
                    // only have to exist for the binding to succeed.
                    LinearLayout linearLayout = ViewBindings.findChildViewById(inflate, i4);
                    if (linearLayout != null) {
                        // These two IDs are written inline, so their failure branches assign the
                        // same literals to i.
                        TextView textView = ViewBindings.findChildViewById(inflate, 2131362574);
                        if (textView != null) {
                            TextView textView2 = ViewBindings.findChildViewById(inflate, 2131362697);
                            if (textView2 != null) {
                                int i5 = 2131362989;
                                TextView textView3 = ViewBindings.findChildViewById(inflate, i5);
                                if (textView3 != null) {
                                    int i6 = 2131362994;
                                    TextView textView4 = ViewBindings.findChildViewById(inflate, i6);
                                    if (textView4 != null) {
                                        int i7 = 2131363076;
                                        TextView textView5 = ViewBindings.findChildViewById(inflate, i7);
                                        if (textView5 != null) {
                                            // Views map in lookup order: the third, fourth and
                                            // fifth TextViews become titleView, subtitleView and
                                            // valueView, and the root must be a LinearLayout.
                                            return new ItemCodecViewBinding((LinearLayout) inflate, constraintLayout, appCompatImageView, imageView, textView3, textView4, textView5);
                                        }
                                        // Each else branch records the ID that failed; for
                                        // example, if every view up to the subtitle exists but the
                                        // subtitle is missing, i becomes i6.
                                        i = i7;
                                    } else {
                                        i = i6;
                                    }
                                } else {
                                    i = i5;
                                }
                            } else {
                                i = 2131362697;
                            }
                        } else {
                            i = 2131362574;
                        }
                    } else {
                        i = i4;
                    }
                } else {
                    i = i3;
                }
            } else {
                i = i2;
            }
        }
        // Throws with the resource name of the first missing ID; i keeps the container's ID only
        // when the container itself is missing.
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(i)));
    }

    @Override
    @NonNull
    public final View getRoot() {
        return this.rootView;
    }
}
