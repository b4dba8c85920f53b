/*
 * Wraps a layout whose root is an ImageView: inflate casts the inflated result directly, with no
 * child lookups, so image and getRoot refer to the same view.
 */
package app.video.converter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import app.video.converter.R;

/** One page of the image preview: the layout is the image itself. */
public final class ItemPreviewImageBinding implements ViewBinding {
    @NonNull
    public final ImageView image;

    private ItemPreviewImageBinding(@NonNull ImageView image) {
        this.image = image;
    }

    @NonNull
    public static ItemPreviewImageBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attach) {
        // attach is handed straight to LayoutInflater, which adds the inflated view to parent only
        // when attach is true.
        return new ItemPreviewImageBinding((ImageView) inflater.inflate(R.layout.item_preview_image, parent, attach));
    }

    @Override
    @NonNull
    public final View getRoot() {
        return image;
    }
}
