package app.video.converter.base;

import androidx.appcompat.app.AppCompatActivity;

/** The plain base of the app's screens; each screen sets its own content view. */
public class BaseActivity extends AppCompatActivity {

    /** Told by ConnectivityReceiver when the connection is lost (false) or back (true). */
    public void onNetworkChanged(boolean isConnected) {
    }
}
