/*
 * A ViewBinding with no bound views, whose getRoot returns null.
 */
package app.video.converter.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class PhFeaturesTableBinding implements ViewBinding {

  @NonNull
  @Override
  public final View getRoot() {
    return null;
  }
}
