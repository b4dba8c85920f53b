package app.video.converter.base;

import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewbinding.ViewBinding;

import app.video.converter.MyApplication;
import app.video.converter.fileinfo.FileDatabase;
import app.video.converter.service.ConnectivityReceiver;
import converter.core.base.di.AppComponent;

/**
 * The plain base of the app's screens; each screen sets its own content view. A screen that
 * returns a binding from createBinding() gets it set as its content, then its texts and listeners
 * bound through the hooks below.
 */
public class BaseActivity extends AppCompatActivity {

    public ViewBinding binding;

    /**
     * Shows the no-internet dialog while the screen is in front; null where the screen shows its
     * own offline dialog.
     */
    protected ConnectivityReceiver connectivityReceiver = new ConnectivityReceiver(this);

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

    @Override
    protected void onResume() {
        super.onResume();
        if (connectivityReceiver != null) {
            registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    @Override
    protected void onPause() {
        if (connectivityReceiver != null) {
            unregisterReceiver(connectivityReceiver);
        }
        super.onPause();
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

    /** The app's service locator (Kotlin callers read it as appComponent). */
    public AppComponent getAppComponent() {
        return ((MyApplication) getApplication()).getAppComponent();
    }

    /** Told by ConnectivityReceiver when the connection is lost (false) or back (true). */
    public void onNetworkChanged(boolean isConnected) {
    }

    /** The store of picked files (the picker counts them against its limit). */
    public FileDatabase getDatabase() {
        return new FileDatabase();
    }
}
