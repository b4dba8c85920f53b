/*
 * Keeps direct references to the views of one item layout (a LinearLayout root, an image icon and
 * a text label), so callers can change the icon and text without repeated view lookups.
 */
package app.video.converter.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

public final class ItemNewYearPremiumBinding implements ViewBinding {

    @NonNull
    public final LinearLayout root;
    @NonNull
    public final AppCompatImageView icon;
    @NonNull
    public final TextView label;

    /**
     * Takes views that already exist and only stores them; nothing is inflated or validated here,
     * so a null argument would end up in a field.
     */
    public ItemNewYearPremiumBinding(
            @NonNull LinearLayout root,
            @NonNull AppCompatImageView icon,
            @NonNull TextView label) {
        this.root = root;
        this.icon = icon;
        this.label = label;
    }

    @NonNull
    @Override
    public View getRoot() {
        // Returns the LinearLayout typed as View, as ViewBinding requires, giving callers the
        // single view to attach.
        return root;
    }
}
