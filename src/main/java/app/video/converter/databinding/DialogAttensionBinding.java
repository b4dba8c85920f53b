/*
 * View binding with no fields; getRoot returns null, so it exposes no views at all.
 */
package app.video.converter.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class DialogAttensionBinding implements ViewBinding {
    @Override
    @NonNull
    public final View getRoot() {
        return null;
    }
}
