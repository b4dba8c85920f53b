package app.video.converter.base;

import androidx.appcompat.app.AppCompatActivity;

import app.video.converter.fileinfo.FileDatabase;

/** The plain base of the app's screens; each screen sets its own content view. */
public class BaseActivity extends AppCompatActivity {

    /** Told by ConnectivityReceiver when the connection is lost (false) or back (true). */
    public void onNetworkChanged(boolean isConnected) {
    }

    /** The store of picked files (the picker counts them against its limit). */
    public FileDatabase getDatabase() {
        return new FileDatabase();
    }
}
