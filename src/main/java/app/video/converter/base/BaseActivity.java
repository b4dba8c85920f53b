package app.video.converter.base;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewbinding.ViewBinding;

/**
 * The plain base of the app's screens; each screen sets its own content view. A screen that
 * returns a binding from createBinding() gets it set as its content, then its texts and listeners
 * bound through the hooks below.
 */
public class BaseActivity extends AppCompatActivity {

    public ViewBinding binding;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = createBinding();
        if (binding != null) {
            setContentView(binding.getRoot());
            applyWindowInsets();
            bindTexts();
            setupClickListeners();
        }
    }

    protected ViewBinding createBinding() {
        return null;
    }

    protected void applyWindowInsets() {
    }

    protected void bindTexts() {
    }

    protected void setupClickListeners() {
    }

    protected void onLoadingChanged(boolean isLoading) {
    }
}
