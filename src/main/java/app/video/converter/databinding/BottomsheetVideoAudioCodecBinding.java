/*
 * View binding for a bottom sheet with two lists and a title: inflate creates the layout with no
 * parent, casts its root to LinearLayout before any lookup, then requires both RecyclerViews and
 * the title TextView by ID, in that order.
 */
package app.video.converter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class BottomsheetVideoAudioCodecBinding implements ViewBinding {

    public final RecyclerView firstList;
    public final RecyclerView secondList;
    public final LinearLayout rootView;
    public final TextView titleView;

    public BottomsheetVideoAudioCodecBinding(LinearLayout rootView, RecyclerView firstList, RecyclerView secondList, TextView titleView) {
        this.rootView = rootView;
        this.firstList = firstList;
        this.secondList = secondList;
        this.titleView = titleView;
    }

    @NonNull
    public static BottomsheetVideoAudioCodecBinding inflate(@NonNull LayoutInflater inflater) {
        View inflate = inflater.inflate(2131558460, null, false);
        LinearLayout linearLayout = (LinearLayout) inflate;
        int i = 2131362785;
        RecyclerView recyclerView = ViewBindings.findChildViewById(inflate, i);
        if (recyclerView != null) {
            int i2 = 2131362804;
            RecyclerView recyclerView2 = ViewBindings.findChildViewById(inflate, i2);
            if (recyclerView2 != null) {
                int i3 = 2131362990;
                TextView textView = ViewBindings.findChildViewById(inflate, i3);
                if (textView != null) {
                    // The first list looked up becomes firstList and the second becomes
                    // secondList.
                    return new BottomsheetVideoAudioCodecBinding(linearLayout, recyclerView, recyclerView2, textView);
                }
                // On a miss, i takes the ID that failed so the message names it; for example, a
                // missing title sets i to i3.
                i = i3;
            } else {
                i = i2;
            }
        }
        // Turns the ID into its resource name through the inflated view's resources, then throws a
        // NullPointerException.
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(i)));
    }

    @Override
    @NonNull
    public final View getRoot() {
        return this.rootView;
    }
}
