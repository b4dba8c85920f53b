/*
 * Holds a RelativeLayout root and its ShimmerFrameLayout child, with getRoot returning the root.
 * There is no bind method, so instances come only from the constructor, whose caller supplies both
 * views.
 */
package app.video.converter.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.facebook.shimmer.ShimmerFrameLayout;

public final class ShimmerNative150LanguageBinding implements ViewBinding {
   @NonNull
   public final RelativeLayout rootLayout;

   @NonNull
   public final ShimmerFrameLayout shimmerLayout;

   public ShimmerNative150LanguageBinding(@NonNull RelativeLayout rootLayout, @NonNull ShimmerFrameLayout shimmerLayout) {
      this.rootLayout = rootLayout;
      this.shimmerLayout = shimmerLayout;
   }

   @Override
   @NonNull
   public final View getRoot() {
      return this.rootLayout;
   }
}
