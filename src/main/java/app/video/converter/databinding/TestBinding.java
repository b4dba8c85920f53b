package app.video.converter.databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

// Binding without a root view.
public final class TestBinding implements ViewBinding {
    @Override
    public final View getRoot() {
        // Callers always get null, so check before using it as a view.
        return null;
    }
}
