/*
 * Stand-in for the maker's ad helper (banner, native and interstitial ads over AdMob), which is not
 * served by any registry. No ad network is reached: nothing is loaded or shown, and the callback
 * that follows an interstitial runs at once, and a rewarded ad is never shown.
 */
package thirdparty.ads.helper;

import android.app.Activity;
import android.view.View;

import com.google.android.gms.ads.AdSize;

public final class AdManager {

    /** Called when an interstitial has been shown and closed, or when none is shown. */
    public interface AdCallback {
        void onComplete();
    }

    private AdManager() {
    }

    public static void loadInterstitial(Activity activity, String id1, String id2, String id3, String timer) {
    }

    public static void showInterstitial(Activity activity, String showKey, AdCallback callback) {
        callback.onComplete();
    }

    /** Answers a rewarded ad: onRewarded after one is watched, onFailed when none is shown. */
    public interface RewardCallback {
        void onRewarded();

        void onFailed();
    }

    /** No rewarded ad can be had: the callback hears at once that none was shown. */
    public static void showRewarded(Activity activity, String id1, String id2, String id3, String showKey,
                                    RewardCallback callback) {
        callback.onFailed();
    }

    /** The banner container and its loading shimmer stay hidden: there is no ad to show. */
    public static void loadBanner(Activity activity, View container, View shimmer, String id1, String id2,
                                  String id3, String showKey, AdSize size, AdCallback callback) {
        container.setVisibility(View.GONE);
        if (shimmer != null) shimmer.setVisibility(View.GONE);
    }

    /** The ad container and its loading shimmer stay hidden: there is no ad to show. */
    public static void loadNativeAd(Activity activity, View container, View shimmer, String id1, String id2,
                                    String id3, String showKey, int layoutRes, AdCallback callback) {
        container.setVisibility(View.GONE);
        if (shimmer != null) shimmer.setVisibility(View.GONE);
    }
}
