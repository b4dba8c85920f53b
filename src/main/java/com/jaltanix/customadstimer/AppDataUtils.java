/*
 * Sets up and fronts an ad library made of static calls. initialize stores the preferences file,
 * starts the TopOn SDK, starts install-referrer tracking, registers app-open and activity
 * lifecycle handlers and tags the install day. It must run before the other methods, because the
 * methods below read their flags and ids through SharePrefManager. Each show method runs its
 * checks in a fixed order (null activity, premium user, no internet, then placement), reports the
 * first failure through a *NotShown helper, and otherwise routes to AdClassTopOn or, in direct
 * custom mode, to AdClassCustom. Network and data work runs on single-thread executors, and
 * mainHandler carries results back to the UI thread.
 */
package com.jaltanix.customadstimer;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ProcessLifecycleOwner;

import app.video.converter.ads.InterstitialCloseListener;
import app.video.converter.ui.UpdateStatusListener;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.jaltanix.customadstimer.utils.InternetUtils;
import com.jaltanix.customadstimer.utils.LogUtils;
import com.thinkup.core.api.TUSDK;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

public class AppDataUtils extends AdManager {

    static {
        try {
            // Loads the native library behind appURL, defaultData and securityKey. Catching
            // UnsatisfiedLinkError keeps class initialization from failing when the library is
            // missing; those native calls then throw instead, and fetchAppData catches that.
            System.loadLibrary("AppData");
        } catch (UnsatisfiedLinkError ignored) {
            LogUtils.log("", "");
        }
    }

    /**
     * Bound to the main looper so that background work, such as referrer retries and the update
     * dialog, can post UI tasks. It is created with the class and never reassigned.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    public static String environment;
    public static boolean isTestAds;
    public static int adRetryCount;
    /**
     * Loader layout passed to every interstitial call below. It stays 0 until initialize assigns
     * the shimmer layout.
     */
    public static int adLayoutId;
    public static boolean isReady = false;
    public static final String topOnAppKey = "YOUR_TOPON_APP_KEY";

    public interface ConsentFormCallBack {
    }

    public interface PageCloseCallback {
    }

    public interface NewAppsCallback {
    }

    public interface TrendingAppsCallback {
    }

    public interface UserFeedBackCallback {
    }

    public interface APICallback {
    }

    public interface AdIdCallback {
    }

    public interface RemoteConfigCallbackNew {
    }

    public interface BannerAdCallbackLauncher {
    }

    public interface BannerAdCallbackPreLoaded {
    }

    public interface NativeAdCallbackLauncher {
    }

    public interface NativeAdCallbackPreLoaded {
    }

    public interface RewardedInterstitialCallback {
    }

    public interface RewardAdCallbackWithPosition {
    }

    public interface InterstitialCallback {
    }

    public interface InterstitialAdCloseCallbackWithPosition {
    }

    /**
     * With SOURCE retention the compiler drops this annotation, so it has no effect at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface EnvironmentDef {
    }

    public interface AppOpenAdCallback {
        void onAdClose();
    }

    public interface CustomInterstitialAdCallback {
        void onAdClose();
    }

    public interface InterstitialAdCallback {
        void onAdClose();
    }

    public interface InterstitialAdCloseCallback {
        void onAdShowFailed();

        void onAdShowSucceeded();

        void onAdClose();
    }

    public interface RemoteConfigCallback {
        void onSuccess(String value);

        void onFailed(String error);
    }

    public interface RemoteConfigCallbackExtraKeys {
        void onRemoteConfigFetched(FirebaseRemoteConfig mFirebaseRemoteConfig);
    }

    public interface DataCallback {
        void onDataReceived(String data);
    }

    public interface UpdateCallBack {
        void onUpdateChecked(boolean value);
    }

    public interface NativeAdCallback {
        void onAdLoaded();

        void onAdFailedToLoad();
    }

    public interface BannerAdCallback {
        void onAdLoaded();

        void onAdFailedToLoad();
    }

    public interface RewardAdCallback {
        void onAdLoaded();

        void onAdFailedToLoad();

        void onReward(boolean reward);
    }

    public interface VideoDataCallBack {
        void onSuccess();
    }

    public enum AdsProvider {
        GOOGLE, TOPON
    }


    /**
     * Passed through unchanged to AdManager.showBannerAd by showBannerAd and showNativeOrBannerAd.
     */
    public enum CustomBannerAdSize {
        BANNER,
        LARGE_BANNER,
        MEDIUM_RECTANGLE,
        INLINE,
        COLLAPSIBLE
    }

    /**
     * Call once, before any other method here. A null application only logs, and every field keeps
     * its default.
     */
    public static void initialize(Application application, String appKey, ArrayList customDataList) {
        if (application != null) {

            // Assigns the preferences object held by SharePrefManager, and the calls below read
            // and write it. For example, appKey "demo" gives the file "demo_preferences".
            SharePrefManager.sharedPreferences = application.getSharedPreferences(appKey + "_preferences", Context.MODE_PRIVATE);
            adLayoutId = R.layout.custom_native_ad_top_on_shimmer_loader;
            environment = "production";
            isTestAds = false;
            adRetryCount = 3;

            LogUtils.log("CustomAds","Ads from TopOn");
            TUSDK.init(application, "YOUR_TOPON_APP_ID", topOnAppKey);

            // The referrer lookup starts on each initialize until InstallReferrerListener stores
            // success_referrer as true after one successful read.
            if (!SharePrefManager.getBoolean("success_referrer", false)) {
                ExecutorService executorService = Executors.newSingleThreadExecutor();
                executorService.execute(new ReferrerRunnable(application, 1));
            }

            LogUtils.log("CustomAds","Set AppOpenAd New");
            // The same AppOpenManager instance is registered for activity callbacks and as a
            // process lifecycle observer, so it receives both activity events and process-wide
            // lifecycle events.
            AdManager.AppOpenManager appOpenManager = new AdManager.AppOpenManager();
            appOpenManager.customDataList = customDataList;
            appOpenManager.adPlacementName = "App_Open";
            application.registerActivityLifecycleCallbacks(appOpenManager);
            ProcessLifecycleOwner.get().getLifecycle().addObserver(appOpenManager);
            application.registerActivityLifecycleCallbacks(new AdManager.ActivityLifecycleHandler());

            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.DAY_OF_YEAR, 0);
            long currentDate = calendar.getTimeInMillis();
            // Only the first launch records the install time. Later launches see the flag and keep
            // the original timestamp.
            if (!SharePrefManager.getBoolean("is_installed_date_setted", false)) {
                SharePrefManager.putBoolean("is_installed_date_setted", true);
                SharedPreferences sharedPreferences = SharePrefManager.sharedPreferences;
                if (sharedPreferences != null) {
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putLong("installed_date", currentDate);
                    editor.apply();
                }
            }
            SharedPreferences sharedPreferences = SharePrefManager.sharedPreferences;
            long installedDate = sharedPreferences != null ? sharedPreferences.getLong("installed_date", 0L) : 0L;
            // Example: an install 3 days and 5 hours ago gives a diff of 277200000 ms, which
            // toDays truncates to 3, so ad_retention becomes "Day 3". Anything under 24 hours,
            // including the first launch where diff is 0, stores "New".
            long diff = currentDate - installedDate;
            int daySinceInstalled = (int) TimeUnit.MILLISECONDS.toDays(diff);
            LogUtils.log("DATE_CHECK", "Day " + daySinceInstalled);
            if (daySinceInstalled == 0) SharePrefManager.putString("ad_retention", "New");
            else SharePrefManager.putString("ad_retention", "Day " + daySinceInstalled);

        } else {
            LogUtils.log("CustomAds","Context is null");
        }
    }

    public static void setPremiumUser(boolean isPremiumUser) {
        SharePrefManager.putBoolean("is_premium_user", isPremiumUser);
    }

    public static boolean isPremiumUser() {
        return AdManager.isPremiumUser();
    }

    public static String getAppId() {
        return SharePrefManager.getString("app_id", "");
    }

    public static String getTermsAndConditions() {
        return SharePrefManager.getString("terms_and_conditions", "");
    }

    public static String getPrivacyPolicy() {
        return SharePrefManager.getString("privacy_policy", "");
    }

    public static int getWaitTimeInSeconds() {
        return SharePrefManager.getInt("wait_time_in_second", 0);
    }

    public static boolean isAdPlacementEnabled(String placement) {
        return AdManager.isAdPlacementEnabled(placement);
    }

    /**
     * Defaults to true until InstallReferrerListener stores a value, so a user whose referrer was
     * never read counts as organic.
     */
    public static boolean isOrganicUser() {
        return SharePrefManager.getBoolean("is_organic_user", true);
    }

    public static String getStoreApiKey() {
        return SharePrefManager.getString("store_api_key", "");
    }

    public static String getStoreDomain() {
        return SharePrefManager.getString("store_domain", "");
    }

    /**
     * Logs the message and completes any non-null callback, whether the fetch succeeded, failed or
     * was skipped. The callback carries no success flag.
     */
    public static void notifyCallback(AppDataCallback callback, String message) {
        LogUtils.log("CustomAds", message);
        if (callback != null) callback.onComplete();
    }

    public static void fetchCustomAdData(Context context, AppDataCallback callback) {
        // The fetch needs a delivery mode (direct or back-fill) and at least one custom format
        // (interstitial, banner, native or app open). For example, back-fill on with only the
        // custom banner flag on still fetches, while all four format flags off skips the fetch
        // even with direct mode on.
        if (context == null) notifyCallback(callback, "Failed to get custom ads (API not call) : Context is null");
        else if (isPremiumUser())
            notifyCallback(callback, "Failed to get custom ads (API not call) : Premium User");
        else if ((isShowDirectCustomAds() || isShowCustomAdsOnBackFill()) && (isShowCustomInterstitialAd() || isShowCustomBannerAd() || isShowCustomNativeAd() || SharePrefManager.getBoolean("show_custom_app_open_ad", false))) {
            // Runs on a new single thread. shutdown lets the queued task finish and then releases
            // the thread.
            ExecutorService executorService = Executors.newSingleThreadExecutor();
            executorService.execute(new CustomDataTask(1, context, callback));
            executorService.shutdown();
        } else notifyCallback(callback, "Failed to get custom ads data (API not call) : show_direct_custom_ads or show_custom_ads_on_back_fill or (show_custom_interstitial_ad or show_custom_banner_ad or show_custom_native_ad or show_custom_app_open_ad) flag is false");
    }

    public static void showBannerAd(Activity activity, ViewGroup adContainer, View view, String placement, CustomBannerAdSize adSize, BannerAdCallback callback) {
        AdManager.showBannerAd(activity, adContainer, view, placement, adSize, callback);
    }

    public static void showNativeAd(Activity activity, ViewGroup adContainer, View adLoadingLayout, String placement, int layoutId, NativeAdCallback callback) {

        // Placement is evaluated before the null checks. Only the first failing check is reported,
        // and the loading layout goes with it so the not-shown helper gets that view.
        boolean isNativeAdPlacement = isAdPlacementEnabled(placement);
        if (activity == null) nativeAdNotShown(callback, adLoadingLayout, "CustomNativeAd", "NativeAd not requested. Activity is null");
        else if (isPremiumUser()) nativeAdNotShown(callback, adLoadingLayout, "CustomNativeAd", "NativeAd not requested. Premium User");
        else if (!InternetUtils.isInternetAvailable(activity)) nativeAdNotShown(callback, adLoadingLayout, "CustomNativeAd", "NativeAd not requested. No internet connection");
        else if (adContainer == null) nativeAdNotShown(callback, adLoadingLayout, "CustomNativeAd", "NativeAd not requested. AdContainer is null");
        else if (!isNativeAdPlacement) nativeAdNotShown(callback, adLoadingLayout, "CustomNativeAd", "NativeAd not requested. AdPlacementName is null/empty ShowAd flag is false");
        else if (!isShowDirectCustomAds()) {
            // With direct custom ads off, TopOn loads using all three native ad ids. AdManager$10
            // receives the callback, loader, activity, layout and container.
            AdClassTopOn.loadNativeAd(activity, adContainer, nativeAdIdFirst, nativeAdIdSecond, nativeAdIdThird, layoutId, new AdManager$10(callback, adLoadingLayout, activity, layoutId, adContainer));
        } else {
            // Direct custom mode bypasses TopOn and shows the custom native ad only when its own
            // flag is on.
            if (isShowCustomNativeAd()) AdClassCustom.showNativeAd(activity, layoutId, adContainer, new AdManager$11(callback, adLoadingLayout));
            else nativeAdNotShown(callback, adLoadingLayout, "CustomNativeAd", "NativeAd(Custom) not show. ShowCustomNativeAd flag is false");
        }
    }

    /**
     * Tries native first and falls back to a banner only when the native placement is disabled. No
     * callback is exposed, so the outcome shows only through the two loader views.
     */
    public static void showNativeOrBannerAd(Activity activity, ViewGroup adContainer, View adLoadingLayout, View bannerShimmerFrameLayout, String placement, String bannerAndNativePlacement, int layoutId, CustomBannerAdSize adSize) {

        boolean isNativeAdPlacement = isAdPlacementEnabled(placement), isBannerAdPlacement = isAdPlacementEnabled(bannerAndNativePlacement);
        // Uses the same early checks as showNativeAd, but both loader views are passed to
        // nativeAndBannerAdNotShown.
        if (activity == null) nativeAndBannerAdNotShown(null, adLoadingLayout, bannerShimmerFrameLayout, "NativeAd & BannerAd not requested. Activity is null");
        else if (isPremiumUser()) nativeAndBannerAdNotShown(null, adLoadingLayout, bannerShimmerFrameLayout, "NativeAd & BannerAd not requested. Premium User");
        else if (!InternetUtils.isInternetAvailable(activity)) nativeAndBannerAdNotShown(null, adLoadingLayout, bannerShimmerFrameLayout, "NativeAd & BannerAd not requested. No internet connection");
        else if (adContainer == null) nativeAndBannerAdNotShown(null, adLoadingLayout, bannerShimmerFrameLayout, "NativeAd & BannerAd not requested. AdContainer is null");
        else {

            if (isNativeAdPlacement) {
                // In the native branch, the native loader is shown and the banner shimmer hidden
                // before loading starts.
                if (adLoadingLayout != null) adLoadingLayout.setVisibility(View.VISIBLE);
                if (bannerShimmerFrameLayout != null) bannerShimmerFrameLayout.setVisibility(View.GONE);

                if (!isShowDirectCustomAds()) {
                    // AdManager$16 also receives the banner placement, banner size and banner
                    // shimmer along with the native arguments.
                    AdClassTopOn.loadNativeAd(activity, adContainer, nativeAdIdFirst, nativeAdIdSecond, nativeAdIdThird, layoutId, new AdManager$16(adLoadingLayout, bannerShimmerFrameLayout, activity, adContainer, bannerAndNativePlacement, adSize));
                } else {
                    // The custom-path failure passes null for the banner shimmer, so only the
                    // native loader is handed over.
                    if (isShowCustomNativeAd()) AdClassCustom.showNativeAd(activity, layoutId, adContainer, new AdManager$17(adLoadingLayout));
                    else nativeAndBannerAdNotShown(null, adLoadingLayout, null, "NativeAd(Custom) not show. ShowCustomNativeAd flag is false");
                }
            } else if (isBannerAdPlacement) {
                LogUtils.log("CustomNativeAd", "NativeAd not requested. AdPlacement name of NativeAd is null/empty or showAd(NativeAd) flag is false");
                if (adLoadingLayout != null) adLoadingLayout.setVisibility(View.GONE);
                if (bannerShimmerFrameLayout != null) bannerShimmerFrameLayout.setVisibility(View.VISIBLE);

                // The banner fallback passes a null callback, and the banner shimmer serves as the
                // view argument.
                AdManager.showBannerAd(activity, adContainer, bannerShimmerFrameLayout, bannerAndNativePlacement, adSize, null);

            } else nativeAndBannerAdNotShown(null, adLoadingLayout, bannerShimmerFrameLayout, "NativeAd & BannerAd not requested. AdPlacement name of NativeAd and BannerAd is null/empty or showAd(NativeAd & BannerAd) flag is false");
        }
    }

    public static void showInterstitialAdWithLoader(Activity activity, String placement, InterstitialCloseListener callback) {
        // The loader flag defaults to false and loadingTime to 1500 ms when no values are stored.
        boolean isAdPlacementEnabled = isAdPlacementEnabled(placement), showLoader = SharePrefManager.getBoolean("show_loader_before_inter_ad", false);
        int loadingTime = SharePrefManager.getInt("loading_time_in_milliseconds_before_inter_ad", 1500);
        if (activity == null) interstitialAdNotShown(callback, "InterstitialAd is not show. Activity is null");
        else if (isPremiumUser()) interstitialAdNotShown(callback, "InterstitialAd is not show. Premium User");
        else if (!InternetUtils.isInternetAvailable(activity)) interstitialAdNotShown(callback, "InterstitialAd is not show. No internet connection");
        else if (!isAdPlacementEnabled) interstitialAdNotShown(callback, "InterstitialAd is not show. AdPlacementName is null/empty or ShowAd flag is false");
        else if (!isShowDirectCustomAds()) {
            // TopOn path used when direct custom ads are off. adLayoutId is the loader layout set
            // by initialize.
            AdClassTopOn.showInterstitialAd(activity, showLoader, adLayoutId, loadingTime, new AdManager$5(callback, activity, showLoader, loadingTime));
        } else {
            // In direct custom mode the custom interstitial runs only if its flag is on.
            // InterstitialCallbackWrapper mode 0 adapts the listener here, while
            // showInterstitialAdWithFallback uses mode 1.
            if (isShowCustomInterstitialAd()) AdClassCustom.showInterstitialAd(activity, showLoader, loadingTime, adLayoutId, new InterstitialCallbackWrapper(callback, 0));
            else interstitialAdNotShown(callback, "InterstitialAd(Custom) not show. ShowCustomInterstitialAd flag is false");
        }
    }

    /**
     * TopOn-only variant: with direct custom ads on, it reports not shown instead of trying a
     * custom interstitial.
     */
    public static void showInterstitialAdDirectCustom(Activity activity, String placement, InterstitialCloseListener callback) {
        boolean isAdPlacementEnabled = isAdPlacementEnabled(placement), showLoader = SharePrefManager.getBoolean("show_loader_before_inter_ad", false);
        int loadingTime = SharePrefManager.getInt("loading_time_in_milliseconds_before_inter_ad", 1500);
        if (activity == null) interstitialAdNotShown(callback, "InterstitialAd is not show. Activity is null");
        else if (isPremiumUser()) interstitialAdNotShown(callback, "InterstitialAd is not show. Premium User");
        else if (!InternetUtils.isInternetAvailable(activity)) interstitialAdNotShown(callback, "InterstitialAd is not show. No internet connection");
        else if (!isAdPlacementEnabled) interstitialAdNotShown(callback, "InterstitialAd is not show. AdPlacementName is null/empty or ShowAd flag is false");
        else if (!isShowDirectCustomAds()) {
            AdClassTopOn.showInterstitialAd(activity, showLoader, adLayoutId, loadingTime, new AdManager$9(callback, activity));
        } else {
            interstitialAdNotShown(callback, "InterstitialAd is not show. ShowDirectCustomAds flag is true");
        }
    }

    /**
     * Same checks and routing as showInterstitialAdWithLoader. Only the TopOn callback
     * (AdManager$3 instead of $5) and the wrapper mode (1 instead of 0) differ.
     */
    public static void showInterstitialAdWithFallback(Activity activity, String placement, InterstitialCloseListener callback) {
        boolean isAdPlacementEnabled = isAdPlacementEnabled(placement), showLoader = SharePrefManager.getBoolean("show_loader_before_inter_ad", false);
        int loadingTime = SharePrefManager.getInt("loading_time_in_milliseconds_before_inter_ad", 1500);
        if (activity == null) interstitialAdNotShown(callback, "InterstitialAd is not show. Activity is null");
        else if (isPremiumUser()) interstitialAdNotShown(callback, "InterstitialAd is not show. Premium User");
        else if (!InternetUtils.isInternetAvailable(activity)) interstitialAdNotShown(callback, "InterstitialAd is not show. No internet connection");
        else if (!isAdPlacementEnabled) interstitialAdNotShown(callback, "InterstitialAd is not show. AdPlacementName is null/empty or ShowAd flag is false");
        else if (!isShowDirectCustomAds()) {
            AdClassTopOn.showInterstitialAd(activity, showLoader, adLayoutId, loadingTime, new AdManager$3(callback, activity, showLoader, loadingTime));
        } else {
            if (isShowCustomInterstitialAd()) AdClassCustom.showInterstitialAd(activity, showLoader, loadingTime, adLayoutId, new InterstitialCallbackWrapper(callback, 1));
            else interstitialAdNotShown(callback, "InterstitialAd(Custom) not show. ShowCustomInterstitialAd flag is false");
        }
    }

    /**
     * Same TopOn-only rule as showInterstitialAdDirectCustom. The difference is the callback
     * class, AdManager$8 instead of $9.
     */
    public static void showInterstitialAdDirect(Activity activity, String adPlacementName, InterstitialCloseListener callback) {
        boolean isAdPlacementEnabled = isAdPlacementEnabled(adPlacementName), showLoader = SharePrefManager.getBoolean("show_loader_before_inter_ad", false);
        int loadingTime = SharePrefManager.getInt("loading_time_in_milliseconds_before_inter_ad", 1500);
        if (activity == null) interstitialAdNotShown(callback, "InterstitialAd is not show. Activity is null");
        else if (isPremiumUser()) interstitialAdNotShown(callback, "InterstitialAd is not show. Premium User");
        else if (!InternetUtils.isInternetAvailable(activity)) interstitialAdNotShown(callback, "InterstitialAd is not show. No internet connection");
        else if (!isAdPlacementEnabled) interstitialAdNotShown(callback, "InterstitialAd is not show. AdPlacementName is null/empty or ShowAd flag is false");
        else if (!isShowDirectCustomAds()) {
            AdClassTopOn.showInterstitialAd(activity, showLoader, adLayoutId, loadingTime, new AdManager$8(callback, activity));
        } else {
            interstitialAdNotShown(callback, "InterstitialAd is not show. ShowDirectCustomAds flag is true");
        }
    }

    /**
     * Rewarded ads always go through TopOn. Unlike the other show methods, this one never checks
     * the direct custom flag.
     */
    public static void showRewardAd(Activity activity, String rewardAdPlacement, RewardAdCallback callback) {
        boolean isAdPlacementEnabled = isAdPlacementEnabled(rewardAdPlacement);
        if (activity == null) rewardAdNotShown(callback, "RewardAd not requested. Activity is null");
        else if (isPremiumUser()) rewardAdNotShown(callback, "RewardAd not requested. Premium User");
        else if (!InternetUtils.isInternetAvailable(activity)) rewardAdNotShown(callback, "RewardAd not requested. No internet connection");
        else if (!isAdPlacementEnabled) rewardAdNotShown(callback, "RewardAd not requested. AdPlacement name is null/empty or ShowAd flag is false");
        else {
            String firstAdId = rewardAdIdFirst, secondAdId = rewardAdIdSecond, thirdAdId = rewardAdIdThird;
            // Resets the shared id pointer to FIRST, so each request starts from the first reward
            // id rather than a value left by an earlier call.
            AdClassTopOn.currentAdId = AdClassTopOn.AD_ID.FIRST;
            AdClassTopOn.showRewardAd(activity, firstAdId, secondAdId, thirdAdId, callback);
        }
    }

    public static void checkAppUpdate(Activity activity, UpdateStatusListener callback) {
        try {
            // A missing entry reads as "" and throws JSONException, as does any missing field, so
            // the listener gets false.
            String jsonString = SharePrefManager.getString("update_app", "");
            JSONObject jsonObject = new JSONObject(jsonString);
            int version = jsonObject.getInt("version");
            String updateMessage = jsonObject.getString("update_message"), redirectLink = jsonObject.getString("redirect_link");
            // A version newer than this build is available
            if (46 < version && mainHandler != null) {
                // For example, a stored version of 47 posts UpdateDialogTask to the main thread,
                // while 46 or lower reports false right away on the calling thread.
                mainHandler.post(new UpdateDialogTask(activity, updateMessage, redirectLink, callback));
            } else callback.onUpdateChecked(false);
        } catch (JSONException ignored) {
            callback.onUpdateChecked(false);
        }
    }

    /**
     * Stores the key even when context is null, so applyStoredLanguage can apply it later. The
     * change updates Locale.getDefault and this context's Resources.
     */
    public static void setLanguage(Context context, String langKey) {
        SharePrefManager.putString("language_key", langKey);
        if (context != null) {
            Locale locale = new Locale(langKey); // e.g., "en", "fr", etc.
            Locale.setDefault(locale);
            Resources resources = context.getResources();
            Configuration config = resources.getConfiguration();
            config.setLocale(locale);
            resources.updateConfiguration(config, resources.getDisplayMetrics());
        }
    }

    public static void applyStoredLanguage(Context context) {
        // Reads the key that setLanguage stored, falling back to "en" when none exists, and
        // applies it the same way.
        String langKey = SharePrefManager.getString("language_key", "en");
        if (context != null) {
            Locale locale = new Locale(langKey);
            Locale.setDefault(locale);
            Resources resources = context.getResources();
            Configuration config = resources.getConfiguration();
            config.setLocale(locale);
            resources.updateConfiguration(config, resources.getDisplayMetrics());
        }
    }

    /**
     * Example: 1080 px wide at density 2.75 gives 392.7, which truncates to 392 dp. A null
     * activity returns 700.
     */
    public static int getScreenWidthDp(Activity activity) {
        if (activity != null) {
            Display display = activity.getWindowManager().getDefaultDisplay();
            DisplayMetrics outMetrics = new DisplayMetrics();
            display.getMetrics(outMetrics);
            float density = outMetrics.density;
            return (int) (outMetrics.widthPixels / density);
        } else return 700;
    }

    /**
     * Uses stored app_data when present. Otherwise it decrypts the native default data and saves
     * it. Either way, the data goes to AppDataTask on a background thread.
     */
    public static void fetchAppData(Activity activity, UpdateStatusListener listener) {
        String data;
        if (SharePrefManager.getString("app_data", "").isEmpty()) {
            try {
                String key = securityKey();
                // defaultData returns hex text, which becomes the ciphertext bytes. The Blowfish
                // key comes from the bytes of securityKey.
                byte[] bytes = hexStringToBytes(defaultData());
                SecretKeySpec secretKeySpec = new SecretKeySpec(key.getBytes(), "Blowfish");
                Cipher cipher = Cipher.getInstance("Blowfish");
                cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);
                data = new String(cipher.doFinal(bytes));
            } catch (GeneralSecurityException | UnsatisfiedLinkError e) {
                LogUtils.log("", "");
                data = "";
            }
            if (!data.isEmpty()) LogUtils.log("CustomAds", "Set default app data.");
            else LogUtils.log("CustomAds", "Default app data is empty. App Data not set.");
            // An empty result is saved as well, so the next call again finds app_data empty and
            // retries decryption.
            SharePrefManager.putString("app_data", data);

            String finalData = data;
            ExecutorService executorService = Executors.newSingleThreadExecutor();
            executorService.execute(new AppDataTask(activity, listener, finalData));
            executorService.shutdown();
        } else {
            LogUtils.log("CustomAds", "Set already stored data.");
            data = SharePrefManager.getString("app_data", "");
            String finalData = data;
            ExecutorService executorService = Executors.newSingleThreadExecutor();
            executorService.execute(new AppDataTask(activity, listener, finalData));
            executorService.shutdown();
        }
    }

    /**
     * Converts each pair of hex digits into one byte, high nibble first. For example, "1aFf" gives
     * 0x1a (26) and 0xff (stored as -1). Null or odd-length input returns null, and non-hex
     * characters are not rejected: Character.digit returns -1 for them and the sum is used as is.
     */
    public static byte[] hexStringToBytes(String hexString) {
        if (hexString == null || hexString.length() % 2 != 0) return null;
        int sz = hexString.length();
        byte[] bs = new byte[sz / 2];
        for (int i = 0; i < sz; i += 2)
            bs[i / 2] = (byte) ((Character.digit(hexString.charAt(i), 16) << 4) + Character.digit(hexString.charAt(i + 1), 16));

        return bs;
    }

    /**
     * These three are implemented in the library loaded by the static block and throw
     * UnsatisfiedLinkError if it failed to load.
     */
    public static native String appURL();

    public static native String defaultData();

    public static native String securityKey();
}
