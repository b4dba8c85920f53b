package app.video.converter;

import android.app.Application;
import android.content.Context;

import com.anjlab.android.iab.v3.BillingProcessor;

import app.video.converter.adutils.SharePrefUtils;
import converter.core.base.di.AppComponent;

/**
 * The application: holds the singleton, the billing processor and the feature the user chose on
 * the home screen.
 */
public class MyApplication extends Application {

    /** The tools of the home screen; FilePickerActivity labels them by ordinal. */
    public enum Feature {
        COMPRESS, CONVERT, BOTH, VIDEO_TO_MP3, VIDEO_TRIM, VIDEO_CROP, VIDEO_SLOW, VIDEO_FAST, VIDEO_REVERSE
    }

    public static MyApplication instance;

    public BillingProcessor billingProcessor;

    public Feature feature;

    private AppComponent appComponent;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        appComponent = new AppComponent();
        SharePrefUtils.init(this);
        // no licence key is shipped: purchases are only what the store reports (it binds at once)
        billingProcessor = new BillingProcessor(this, null, null);
    }

    public void setFeature(Feature feature) {
        this.feature = feature;
    }

    public AppComponent getAppComponent() {
        return appComponent;
    }

    public static Context getAppContext() {
        return instance;
    }
}
