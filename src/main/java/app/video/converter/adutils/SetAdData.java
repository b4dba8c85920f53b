/*
 * Holds the app's ad configuration in static, mutable fields. The SHOW_* fields record a provider
 * choice for each placement, and the ID and timer fields hold three ad unit IDs per ad format. Two
 * JSON arrays cached in SharedPreferences fill them: the "show_key_of_ads" array goes through
 * fillAdIds into the SHOW_* fields, and the "key_ads_id" array goes through setAdIds into the ID
 * and timer fields. getAdDataFromConfig runs both in that order and can then ask the splash screen
 * to load an interstitial. When no show data is stored, every SHOW_* field falls back to GOOGLE.
 */
package app.video.converter.adutils;

import android.content.Context;

import androidx.annotation.Keep;

import app.video.converter.activity.SplashScreenActivity;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;

@Keep
public class SetAdData {
        /**
         * Provider values a SHOW_* field can hold; the offline fallback assigns GOOGLE to every
         * placement.
         */
        public static final String FACEBOOK = "Facebook";
        public static final String GOOGLE = "Google";
        public static final String ANY = "Any";

        public static final String DEFAULT_SHOW_KEY = GOOGLE;

        /**
         * Ad unit IDs, here and in the interstitial, banner, reward and app-open groups below, are
         * written only by setAdIds, so they stay empty until a non-empty "key_ads_id" value has
         * been parsed.
         */
        public static String NATIVE_ID_1 = "";
        public static String NATIVE_ID_2 = "";
        public static String NATIVE_ID_3 = "";

        public static String INTERSTITIAL_ID_1 = "";
        public static String INTERSTITIAL_ID_2 = "";
        public static String INTERSTITIAL_ID_3 = "";

        public static String BANNER_ID_1 = "";
        public static String BANNER_ID_2 = "";
        public static String BANNER_ID_3 = "";

        public static String REWARD_ID_1 = "";
        public static String REWARD_ID_2 = "";
        public static String REWARD_ID_3 = "";

        public static String APP_OPEN_ID_1 = "";
        public static String APP_OPEN_ID_2 = "";
        public static String APP_OPEN_ID_3 = "";

    /**
     * Timers are kept as the raw strings from the JSON. Only the Native and Interstitial entries
     * in setAdIds replace them, so each keeps "00" until such an entry is parsed.
     */
    public static String INTERSTITIAL_TIMER = "00";
    public static String NATIVE_TIMER = "00";



    /**
     * Provider choice per placement, written by fillAdIds from the matching placement name or set
     * to GOOGLE by the offline fallback; each field stays empty until one of those runs.
     */
    public static String SHOW_INTER_FILE_PICKER_ACTIVITY_COMPRESS_BUTTON = "";
    public static String SHOW_INTER_VIDEO_COMPRESSOR_ACTIVITY_COMPRESS = "";
    public static String SHOW_INTER_CONFIRM_VIDEO_NAME_DIALOG = "";
    public static String SHOW_INTER_CONVERTED_VIDEO_LIST_ITEM_CLICK = "";
    public static String SHOW_INTER_HOME_SCREEN_ACTIVITY = "";
    public static String SHOW_INTER_SPLASH_ACTIVITY = "";
    public static String SHOW_INTER_VIDEO_CROP_ACTIVITY= "";
    public static String SHOW_INTER_VIDEO_TRIM_ACTIVITY= "";
    public static String SHOW_INTER_VIDEO_PLAYBACK_SPEED_ACTIVITY= "";
    public static String SHOW_INTER_VIDEO_TO_AUDIO_ACTIVITY= "";

    public static String SHOW_REWARD_GOOGLE = "";

    public static String SHOW_NATIVE_PROCESSING_ACTIVITY= "";
    public static String SHOW_NATIVE_SHARE_ACTIVITY= "";
    public static String SHOW_NATIVE_HOME_SCREEN_ACTIVITY= "";
    public static String SHOW_NATIVE_CONVERTED_VIDEO_LIST_ACTIVITY= "";
    public static String SHOW_NATIVE_CONVERTING_VIDEO_LIST_ACTIVITY= "";
    public static String SHOW_NATIVE_COMPRESSED_VIDEO_LIST_ACTIVITY= "";
    public static String SHOW_NATIVE_AUDIO_PLAY_ACTIVITY= "";
    public static String SHOW_NATIVE_AUDIO_LIST_ACTIVITY= "";


    public static String SHOW_BANNER_FILE_PICKER_ACTIVITY= "";
    public static String SHOW_BANNER_VIDEO_COMPRESSOR_ACTIVITY= "";
    public static String SHOW_BANNER_VIDEO_SELECTION_CONFIRMATION_SCREEN= "";
    public static String SHOW_BANNER_SQUARE_PROCESSING_ACTIVITY= "";
    public static String SHOW_BANNER_SQUARE_CONVERTING_VIDEO_ITEM_PROCESSING_SCREEN= "";
    public static String SHOW_BANNER_VIDEO_CROP_ACTIVITY= "";
    public static String SHOW_BANNER_VIDEO_TRIM_ACTIVITY= "";
    public static String SHOW_BANNER_VIDEO_PLAYBACK_SPEED_ACTIVITY= "";
    public static String SHOW_BANNER_VIDEO_TO_AUDIO_ACTIVITY= "";

    public static String SHOW_APP_OPEN ="";

    /**
     * Parses data as a JSON array of AdsDataModel and copies each entry's show value into the
     * SHOW_* field that matches its placement name. Unrecognised names are skipped, a later
     * duplicate overwrites an earlier one, and placements missing from the array keep whatever
     * value they already had. context is used only when isLoad is true, and in that case it must
     * be a SplashScreenActivity.
     */
    public static void fillAdIds(Context context, String data, boolean isLoad) {
        Gson gson = new Gson();
        // data must be a JSON array: Gson throws on malformed text, and a literal null gives a
        // null array that Arrays.asList rejects with a NullPointerException.
        ArrayList<AdsDataModel> ls = new ArrayList<>(Arrays.asList(gson.fromJson(data, AdsDataModel[].class)));

        for (int i=0; i<ls.size(); i++) {
            // A switch on a String throws NullPointerException for a null placement name, so every
            // entry needs one. Matching is exact and case-sensitive, so a name such as
            // "Native_ConvertingvideoListActivity" must arrive spelled exactly as in its case
            // label.
            switch (ls.get(i).getPlacementName()) {
                case "Interstitial_FilePickerActivity_Compress_btn":
                    SHOW_INTER_FILE_PICKER_ACTIVITY_COMPRESS_BUTTON = ls.get(i).getShow();
                    break;
                case "Interstitial_VideoCompressorActivity_Compress":
                    SHOW_INTER_VIDEO_COMPRESSOR_ACTIVITY_COMPRESS = ls.get(i).getShow();
                    break;
                case "Interstitial_ConfirmVideoName_dialog":
                    SHOW_INTER_CONFIRM_VIDEO_NAME_DIALOG = ls.get(i).getShow();
                    break;
                case "Interstitial_ConvertedVideoListActivity_item_click":
                    SHOW_INTER_CONVERTED_VIDEO_LIST_ITEM_CLICK = ls.get(i).getShow();
                    break;
                case "Interstitial_HomeScreenActivity":
                    SHOW_INTER_HOME_SCREEN_ACTIVITY = ls.get(i).getShow();
                    break;
                case "Interstitial_SplashActivity":
                    SHOW_INTER_SPLASH_ACTIVITY = ls.get(i).getShow();
                    break;
                case "Interstitial_VideoCropActivity":
                    SHOW_INTER_VIDEO_CROP_ACTIVITY = ls.get(i).getShow();
                    break;
                case "Interstitial_VideoTrimActivity":
                    SHOW_INTER_VIDEO_TRIM_ACTIVITY = ls.get(i).getShow();
                    break;
                case "Interstitial_VideoPlayBackSpeedActivity":
                    SHOW_INTER_VIDEO_PLAYBACK_SPEED_ACTIVITY = ls.get(i).getShow();
                    break;
                case "Interstitial_VideoToAudioActivity":
                    SHOW_INTER_VIDEO_TO_AUDIO_ACTIVITY = ls.get(i).getShow();
                    break;


                case "Native_ProcessingActivity":
                    SHOW_NATIVE_PROCESSING_ACTIVITY = ls.get(i).getShow();
                    break;
                case "Native_ShareActivity":
                    SHOW_NATIVE_SHARE_ACTIVITY = ls.get(i).getShow();
                    break;
                case "Native_HomeScreenActivity":
                    SHOW_NATIVE_HOME_SCREEN_ACTIVITY = ls.get(i).getShow();
                    break;
                case "Native_ConvertedVideoListActivity":
                    SHOW_NATIVE_CONVERTED_VIDEO_LIST_ACTIVITY = ls.get(i).getShow();
                    break;
                case "Native_ConvertingvideoListActivity":
                    SHOW_NATIVE_CONVERTING_VIDEO_LIST_ACTIVITY = ls.get(i).getShow();
                    break;
                case "Native_CompressedVideoListActivity":
                    SHOW_NATIVE_COMPRESSED_VIDEO_LIST_ACTIVITY = ls.get(i).getShow();
                    break;
                case "Native_AudioPlayActivity":
                    SHOW_NATIVE_AUDIO_PLAY_ACTIVITY = ls.get(i).getShow();
                    break;
                case "Native_AudioListActivity":
                    SHOW_NATIVE_AUDIO_LIST_ACTIVITY = ls.get(i).getShow();
                    break;

                case "Banner_FilePickerActivity":
                    SHOW_BANNER_FILE_PICKER_ACTIVITY = ls.get(i).getShow();
                    break;
                case "Banner_VideoCompressorActivity":
                    SHOW_BANNER_VIDEO_COMPRESSOR_ACTIVITY = ls.get(i).getShow();
                    break;
                case "Banner_VideoSelectionConfirmationScreen":
                    SHOW_BANNER_VIDEO_SELECTION_CONFIRMATION_SCREEN = ls.get(i).getShow();
                    break;
                case "Banner_square_ProcessingActivity":
                    SHOW_BANNER_SQUARE_PROCESSING_ACTIVITY = ls.get(i).getShow();
                    break;
                case "Banner_square_CovertingVideoItem_Processingscreen":
                    SHOW_BANNER_SQUARE_CONVERTING_VIDEO_ITEM_PROCESSING_SCREEN = ls.get(i).getShow();
                    break;
                case "Banner_VideoCropActivity":
                    SHOW_BANNER_VIDEO_CROP_ACTIVITY = ls.get(i).getShow();
                    break;
                case "Banner_VideoTrimActivity":
                    SHOW_BANNER_VIDEO_TRIM_ACTIVITY = ls.get(i).getShow();
                    break;
                case "Banner_VideoPlayBackSpeedActivity":
                    SHOW_BANNER_VIDEO_PLAYBACK_SPEED_ACTIVITY = ls.get(i).getShow();
                    break;
                case "Banner_VideoToAudioActivity":
                    SHOW_BANNER_VIDEO_TO_AUDIO_ACTIVITY = ls.get(i).getShow();
                    break;


                // Reward and app-open ads each have a single placement flag rather than one per
                // screen.
                case "Reward_Google":
                    SHOW_REWARD_GOOGLE = ls.get(i).getShow();
                    break;



                case "App_Open":
                    SHOW_APP_OPEN = ls.get(i).getShow();
                    break;
            }
        }

        // The load request comes after every field is set, so the splash screen sees the new
        // choices; the cast throws ClassCastException for any other Context.
        if(isLoad){
            ((SplashScreenActivity)context).loadInterstitialAd();
        }
    }

    /**
     * Reads the cached show-config JSON and parses it through fillAdIds. When nothing is stored,
     * it sets every SHOW_* field to GOOGLE instead. It also initialises SharePrefUtils, which
     * fillAdsId depends on.
     */
    public static void fillAdIdsOffline(Context context, boolean isLoad){
        SharePrefUtils.init(context);
        String  showAds = SharePrefUtils.getString("show_key_of_ads", "");
        // Each branch requests the interstitial load only when isLoad is true, the first through
        // fillAdIds and the second below, so each call makes at most one request.
        if(!showAds.equals("")){
            fillAdIds(context, showAds, isLoad);
        }else {
            SetAdData.SHOW_INTER_FILE_PICKER_ACTIVITY_COMPRESS_BUTTON = SetAdData.GOOGLE;
            SetAdData.SHOW_INTER_VIDEO_COMPRESSOR_ACTIVITY_COMPRESS = SetAdData.GOOGLE;
            SetAdData.SHOW_INTER_CONFIRM_VIDEO_NAME_DIALOG = SetAdData.GOOGLE;
            SetAdData.SHOW_INTER_SPLASH_ACTIVITY = SetAdData.GOOGLE;
            SetAdData.SHOW_INTER_HOME_SCREEN_ACTIVITY = SetAdData.GOOGLE;
            SetAdData.SHOW_INTER_CONVERTED_VIDEO_LIST_ITEM_CLICK = SetAdData.GOOGLE;
            SetAdData.SHOW_INTER_VIDEO_CROP_ACTIVITY= SetAdData.GOOGLE;
            SetAdData.SHOW_INTER_VIDEO_TRIM_ACTIVITY= SetAdData.GOOGLE;
            SetAdData.SHOW_INTER_VIDEO_PLAYBACK_SPEED_ACTIVITY= SetAdData.GOOGLE;

            SetAdData.SHOW_INTER_VIDEO_TO_AUDIO_ACTIVITY= SetAdData.GOOGLE;

            SetAdData.SHOW_NATIVE_PROCESSING_ACTIVITY= SetAdData.GOOGLE;
            SetAdData.SHOW_NATIVE_SHARE_ACTIVITY= SetAdData.GOOGLE;
            SetAdData.SHOW_NATIVE_HOME_SCREEN_ACTIVITY= SetAdData.GOOGLE;
            SetAdData.SHOW_NATIVE_CONVERTED_VIDEO_LIST_ACTIVITY= SetAdData.GOOGLE;
            SetAdData.SHOW_NATIVE_CONVERTING_VIDEO_LIST_ACTIVITY= SetAdData.GOOGLE;
            SetAdData.SHOW_NATIVE_COMPRESSED_VIDEO_LIST_ACTIVITY= SetAdData.GOOGLE;
            SetAdData.SHOW_NATIVE_AUDIO_PLAY_ACTIVITY= SetAdData.GOOGLE;
            SetAdData.SHOW_NATIVE_AUDIO_LIST_ACTIVITY= SetAdData.GOOGLE;

            SetAdData.SHOW_BANNER_FILE_PICKER_ACTIVITY= SetAdData.GOOGLE;
            SetAdData.SHOW_BANNER_VIDEO_COMPRESSOR_ACTIVITY= SetAdData.GOOGLE;
            SetAdData.SHOW_BANNER_VIDEO_SELECTION_CONFIRMATION_SCREEN= SetAdData.GOOGLE;
            SetAdData.SHOW_BANNER_SQUARE_PROCESSING_ACTIVITY= SetAdData.GOOGLE;
            SetAdData.SHOW_BANNER_SQUARE_CONVERTING_VIDEO_ITEM_PROCESSING_SCREEN= SetAdData.GOOGLE;
            SetAdData.SHOW_BANNER_VIDEO_CROP_ACTIVITY= SetAdData.GOOGLE;
            SetAdData.SHOW_BANNER_VIDEO_TRIM_ACTIVITY= SetAdData.GOOGLE;
            SetAdData.SHOW_BANNER_VIDEO_PLAYBACK_SPEED_ACTIVITY= SetAdData.GOOGLE;
            SetAdData.SHOW_BANNER_VIDEO_TO_AUDIO_ACTIVITY= SetAdData.GOOGLE;

            SetAdData.SHOW_REWARD_GOOGLE = SetAdData.GOOGLE;
            SetAdData.SHOW_APP_OPEN = SetAdData.GOOGLE;

            if(isLoad){
                ((SplashScreenActivity)context).loadInterstitialAd();
            }
        }
    }

    /**
     * Applies the cached ad-ID JSON through setAdIds; an empty or absent value leaves every ID and
     * timer unchanged. SharePrefUtils must already be initialised, as it is after fillAdIdsOffline
     * runs.
     */
    public static void fillAdsId() {
        String adsId = SharePrefUtils.getString("key_ads_id", "");
        if (!adsId.equals("")) {
            setAdIds(adsId);
        }
    }

    /**
     * The order matters: fillAdIdsOffline initialises SharePrefUtils, and fillAdsId reads from it
     * without initialising. The interstitial load waits for both, so it uses the stored ad IDs.
     */
    public static void getAdDataFromConfig(Context context, boolean isLoad) {
        // Passing false moves the load request to the end of this method, so it happens at most
        // once and only after the ad IDs are set.
        fillAdIdsOffline(context, false);
        fillAdsId();
        if(isLoad){
            ((SplashScreenActivity)context).loadInterstitialAd();
        }
    }

    /**
     * Returns a value in [min, max), using a new Random on each call. max must be greater than
     * min, or nextInt throws IllegalArgumentException. For example, min 3 and max 6 call
     * nextInt(3), which gives 0 to 2, so the result is 3 to 5.
     */
    public static int getRandomNumber(int min,int max) {
        return (new Random()).nextInt(max - min) + min;
    }

    /**
     * Parses a JSON array of AdDataTimer and stores the three Google IDs for each recognised
     * format name. Unknown names are ignored, a later duplicate overwrites an earlier one, and the
     * same rules as in fillAdIds apply to malformed JSON and null placement names.
     */
    public static void setAdIds(String data) {

        Gson gson = new Gson();
        ArrayList<AdDataTimer> ls = new ArrayList<>(Arrays.asList(gson.fromJson(data, AdDataTimer[].class)));

        for (int i=0; i<ls.size(); i++) {
            switch (ls.get(i).getPlacementName()) {

                case "Native":
                    NATIVE_ID_1 = ls.get(i).getGoogleId1();
                    NATIVE_ID_2 = ls.get(i).getGoogleId2();
                    NATIVE_ID_3 = ls.get(i).getGoogleId3();
                    // Only the Native and Interstitial cases read a timer; the Banner, Reward and
                    // AppOpen cases set IDs alone.
                    NATIVE_TIMER = ls.get(i).getTimer();
                    break;

                case "Interstitial":
                    INTERSTITIAL_ID_1 = ls.get(i).getGoogleId1();
                    INTERSTITIAL_ID_2 = ls.get(i).getGoogleId2();
                    INTERSTITIAL_ID_3 = ls.get(i).getGoogleId3();
                    INTERSTITIAL_TIMER = ls.get(i).getTimer();
                    break;

                case "Banner":
                    BANNER_ID_1 = ls.get(i).getGoogleId1();
                    BANNER_ID_2 = ls.get(i).getGoogleId2();
                    BANNER_ID_3 = ls.get(i).getGoogleId3();
                    break;

                case "Reward":
                    REWARD_ID_1 = ls.get(i).getGoogleId1();
                    REWARD_ID_2 = ls.get(i).getGoogleId2();
                    REWARD_ID_3 = ls.get(i).getGoogleId3();
                    break;

                case "AppOpen":
                    APP_OPEN_ID_1 = ls.get(i).getGoogleId1();
                    APP_OPEN_ID_2 = ls.get(i).getGoogleId2();
                    APP_OPEN_ID_3 = ls.get(i).getGoogleId3();
                    break;
            }
        }
    }
}
