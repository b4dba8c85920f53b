/*
 * Binds a RelativeLayout root that must contain both a LinearLayout and a ShimmerFrameLayout,
 * exposing the root and the shimmer view. bind checks the two children in order and reports
 * whichever one is missing first, and getRoot returns the stored root. The LinearLayout must be
 * present for binding to succeed, but it is not stored.
 */
package app.video.converter.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.shimmer.ShimmerFrameLayout;

public final class ShimmerNative150Binding implements ViewBinding {
   @NonNull
   public final RelativeLayout rootLayout;

   @NonNull
   public final ShimmerFrameLayout shimmerLayout;

   public ShimmerNative150Binding(@NonNull RelativeLayout rootLayout, @NonNull ShimmerFrameLayout shimmerLayout) {
      this.rootLayout = rootLayout;
      this.shimmerLayout = shimmerLayout;
   }

   @NonNull
   public static ShimmerNative150Binding bind(@NonNull View view) {
      int id = 2131362283;
      LinearLayout container = ViewBindings.findChildViewById(view, 2131362283);
      if (container != null) {
         // id is reassigned before the second lookup so the shared error path names the view that
         // actually failed: if the LinearLayout is missing, the message names 2131362283; if it is
         // found but the shimmer view is not, it names 2131362808.
         id = 2131362808;
         ShimmerFrameLayout shimmerLayout = ViewBindings.findChildViewById(view, 2131362808);
         if (shimmerLayout != null) {
            return new ShimmerNative150Binding((RelativeLayout)view, shimmerLayout);
         }
      }

      String resourceName = view.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
   }

   @Override
   @NonNull
   public final View getRoot() {
      return this.rootLayout;
   }
}
