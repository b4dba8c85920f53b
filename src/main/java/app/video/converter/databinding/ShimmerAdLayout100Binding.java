/*
 * Binds a layout whose root is a RelativeLayout holding a ShimmerFrameLayout, giving callers typed
 * access to both views. The static bind looks up the shimmer child by resource id and wraps the
 * root and that child in a new instance, and getRoot returns the stored root.
 */
package app.video.converter.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.shimmer.ShimmerFrameLayout;

public final class ShimmerAdLayout100Binding implements ViewBinding {
   @NonNull
   public final RelativeLayout rootLayout;

   @NonNull
   public final ShimmerFrameLayout shimmerLayout;

   public ShimmerAdLayout100Binding(@NonNull RelativeLayout rootLayout, @NonNull ShimmerFrameLayout shimmerLayout) {
      this.rootLayout = rootLayout;
      this.shimmerLayout = shimmerLayout;
   }

   @NonNull
   public static ShimmerAdLayout100Binding bind(@NonNull View view) {
      // The id is kept in a local so the failure branch can turn it into a resource name for the
      // exception message.
      int id = 2131362804;
      ShimmerFrameLayout shimmerLayout = ViewBindings.findChildViewById(view, 2131362804);
      if (shimmerLayout == null) {
         String resourceName = view.getResources().getResourceName(id);
         throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
      } else {
         // The cast requires the passed view to be the RelativeLayout root; any other view type
         // throws ClassCastException.
         return new ShimmerAdLayout100Binding((RelativeLayout)view, shimmerLayout);
      }
   }

   @Override
   @NonNull
   public final View getRoot() {
      return this.rootLayout;
   }
}
