/*
 * Binds a thumbnail layout that is already inflated: bind looks up three image views and a
 * ViewPager2 under the given root by ID, in order, casts the root to ConstraintLayout, and keeps
 * all five. It inflates nothing, so the caller is responsible for inflating and attaching the
 * root.
 */
package app.video.converter.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

public final class LayoutThumbBinding implements ViewBinding {

    public final AppCompatImageView firstImage;
    public final ViewPager2 pager;

    public final ConstraintLayout rootView;
    public final AppCompatImageView secondImage;
    public final AppCompatImageView thirdImage;

    public LayoutThumbBinding(ConstraintLayout rootView, AppCompatImageView firstImage, AppCompatImageView secondImage, AppCompatImageView thirdImage, ViewPager2 pager) {
        this.rootView = rootView;
        this.firstImage = firstImage;
        this.secondImage = secondImage;
        this.thirdImage = thirdImage;
        this.pager = pager;
    }

    @NonNull
    public static LayoutThumbBinding bind(@NonNull View rootView) {
        int i = 2131361973;
        AppCompatImageView appCompatImageView = ViewBindings.findChildViewById(rootView, i);
        if (appCompatImageView != null) {
            int i2 = 2131362399;
            AppCompatImageView appCompatImageView2 = ViewBindings.findChildViewById(rootView, i2);
            if (appCompatImageView2 != null) {
                int i3 = 2131362409;
                AppCompatImageView appCompatImageView3 = ViewBindings.findChildViewById(rootView, i3);
                if (appCompatImageView3 != null) {
                    int i4 = 2131363173;
                    ViewPager2 viewPager2 = ViewBindings.findChildViewById(rootView, i4);
                    if (viewPager2 != null) {
                        // IDs map in lookup order to firstImage, secondImage and thirdImage, then
                        // the pager; the root cast happens only once all four are found.
                        return new LayoutThumbBinding((ConstraintLayout) rootView, appCompatImageView, appCompatImageView2, appCompatImageView3, viewPager2);
                    }
                    // On a miss, i takes the failing ID; for example, it is i4 when the images
                    // exist but the pager does not.
                    i = i4;
                } else {
                    i = i3;
                }
            } else {
                i = i2;
            }
        }
        // The message uses the bound root's resources to turn the ID into a resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }

    @Override
    @NonNull
    public final View getRoot() {
        return this.rootView;
    }
}
