/*
 * A ViewBinding with no fields whose getRoot returns null.
 */
package app.video.converter.databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

public final class ShimmerLanguageBinding implements ViewBinding {
   @Override
   public final View getRoot() {
      return null;
   }
}
