/*
 * Runs the launch screen. It counts launches, hides the system bars, and then either starts a
 * remote-config fetch or, on an offline run before is_first_time is set, shows a blocking
 * no-internet dialog. The fetched value is one JSON string whose fields are copied into
 * preferences. After that, syncSubscriptionState derives the is_sunscribed flag from the billing
 * processor, ad data is loaded and an ad is shown. Separately, a 5-second timer hides the Lottie
 * loader and reveals the start button, and the button's click path depends on whatever
 * is_sunscribed holds at the moment of the tap.
 */
package app.video.converter.activity

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.content.res.XmlResourceParser
import android.net.ConnectivityManager
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.ProgressBar
import app.video.converter.MyApplication
import app.video.converter.R
import app.video.converter.adutils.SetAdData
import app.video.converter.adutils.SharePrefUtils
import app.video.converter.base.BaseActivity
import app.video.converter.constants.ResourceStrings
import com.airbnb.lottie.LottieAnimationView
import com.anjlab.android.iab.v3.PurchaseInfo
import com.anjlab.android.iab.v3.PurchaseState
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.Task
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import thirdparty.ads.helper.AdManager as AdHelper
import videoconverter.app.core.AdManager
import videoconverter.app.core.activity.BillingEventListener
import videoconverter.app.core.activity.ButtonClickListener
import videoconverter.app.core.activity.DialogKeyListener
import videoconverter.app.core.activity.InterstitialRunnable
import videoconverter.app.core.utils.PreferenceUtils
import videoconverter.app.core.view.ButtonTouchListener
import java.io.IOException
import java.util.HashMap
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException

class SplashScreenActivity : BaseActivity() {

    /**
     * Assigned in onCreate before initRemoteConfig is called, and the fetch callback calls showAd
     * on it, so that order has to be kept.
     */
    lateinit var  adManager : AdManager
    /**
     * Assigned at the start of initRemoteConfig; the delayed fetch and its listeners read it
     * through the outer instance.
     */
    lateinit var remoteConfig: FirebaseRemoteConfig
    /**
     * Looked up after setContentView; the 5-second timer hides it and the safe calls skip that
     * step if the view was not found.
     */
    var splashLottie: LottieAnimationView? = null
    companion object {
        /**
         * Works in two stages that both write is_sunscribed with commit(). First, the first of
         * sunscription_1, _2 and _3 that the billing processor reports as subscribed sets it true;
         * if none is, it becomes false. Second, an expired or canceled purchase can turn it back
         * to false. Example: if _1 has purchase info in state Canceled and _2 is subscribed, stage
         * one writes true and stage two writes false.
         */
        fun syncSubscriptionState(activity: SplashScreenActivity) {
            val billingProcessor = MyApplication.getInstance()!!.billingProcessor!!
            // Only starts the load; the isSubscribed checks below run straight after it and do not
            // wait for BillingEventListener.
            billingProcessor.loadOwnedPurchasesFromGoogleAsync(BillingEventListener())
            val billingProcessor2 = MyApplication.getInstance()!!.billingProcessor!!
            // Each ID is read from preferences with an empty-string fallback, so an ID never
            // stored by the fetch callback is passed as "".
            if (billingProcessor2.isSubscribed(PreferenceUtils.getPrefs(activity).getString("sunscription_1", ""))) {
                val editor = PreferenceUtils.getPrefs(activity).edit()
                editor.putBoolean("is_sunscribed", true)
                editor.commit()
            } else {
                val billingProcessor3 = MyApplication.getInstance()!!.billingProcessor!!
                if (billingProcessor3.isSubscribed(PreferenceUtils.getPrefs(activity).getString("sunscription_2", ""))) {
                    val editor = PreferenceUtils.getPrefs(activity).edit()
                    editor.putBoolean("is_sunscribed", true)
                    editor.commit()
                } else {
                    val billingProcessor4 = MyApplication.getInstance()!!.billingProcessor!!
                    if (billingProcessor4.isSubscribed(PreferenceUtils.getPrefs(activity).getString("sunscription_3", ""))) {
                        val editor = PreferenceUtils.getPrefs(activity).edit()
                        editor.putBoolean("is_sunscribed", true)
                        editor.commit()
                    } else {
                        val editor = PreferenceUtils.getPrefs(activity).edit()
                        editor.putBoolean("is_sunscribed", false)
                        editor.commit()
                    }
                }
            }
            var purchaseInfo : PurchaseInfo? = null
            var purchaseInfo1 : PurchaseInfo? = null
            // The names are out of order: purchaseInfo2 holds sunscription_1, purchaseInfo holds
            // sunscription_2 and purchaseInfo1 holds sunscription_3.
            var purchaseInfo2: PurchaseInfo?  = MyApplication.getInstance()!!.billingProcessor!!.getSubscriptionPurchaseInfo(PreferenceUtils.getPrefs(activity).getString("sunscription_1", ""))
             purchaseInfo = MyApplication.getInstance()!!.billingProcessor!!.getSubscriptionPurchaseInfo(PreferenceUtils.getPrefs(activity).getString("sunscription_2", ""))
             purchaseInfo1 = MyApplication.getInstance()!!.billingProcessor!!.getSubscriptionPurchaseInfo(PreferenceUtils.getPrefs(activity).getString("sunscription_3", ""))
            // Only the first non-null purchase info, in the order _1, _2, _3, is checked. A later
            // ID is never examined once an earlier one has info, whatever that earlier state is.
            if (purchaseInfo2 != null) {
                val subscriptionStatus = purchaseInfo2.purchaseData.purchaseState
                // Any other state leaves the flag as stage one set it; this stage can only clear
                // it, never set it.
                if (    subscriptionStatus == PurchaseState.SubscriptionExpired ||
                        subscriptionStatus == PurchaseState.Canceled
                ) {
                    val editor = PreferenceUtils.getPrefs(activity).edit()
                    editor.putBoolean("is_sunscribed", false)
                    editor.commit()
                }
            }
            else if (purchaseInfo != null){
                val subscriptionStatus = purchaseInfo.purchaseData.purchaseState
                if (    subscriptionStatus == PurchaseState.SubscriptionExpired ||
                        subscriptionStatus == PurchaseState.Canceled
                ) {
                    val editor = PreferenceUtils.getPrefs(activity).edit()
                    editor.putBoolean("is_sunscribed", false)
                    editor.commit()
                }
            }else if (purchaseInfo1 != null){
                val subscriptionStatus = purchaseInfo1.purchaseData.purchaseState
                if (    subscriptionStatus == PurchaseState.SubscriptionExpired ||
                        subscriptionStatus == PurchaseState.Canceled
                ) {
                    val editor = PreferenceUtils.getPrefs(activity).edit()
                    editor.putBoolean("is_sunscribed", false)
                    editor.commit()
                }
            }
        }
    }

    /**
     * Builds in-app defaults from XML, registers them, then posts the fetch. A fetch failure and
     * each JSONException path end in SetAdData.getAdDataFromConfig, and only a config whose keys
     * all parse through "update" reaches syncSubscriptionState and showAd.
     */
    fun initRemoteConfig() {
        this.remoteConfig = FirebaseRemoteConfig.getInstance()
        // An unmodified builder, so remote config keeps its default fetch settings.
        this.remoteConfig.setConfigSettingsAsync(FirebaseRemoteConfigSettings.Builder().build())
        // Reads key/value entries from res/xml/remote_config_defaults as in-app defaults
        val defaults = HashMap<String, String>()
        try {
            val resources: Resources? = this.resources
            if (resources == null) {
                Log.e("FirebaseRemoteConfig",
                        "Could not find the resources of the current context while trying to set defaults from an XML.")
            } else {
                val xml: XmlResourceParser = resources.getXml(R.xml.remote_config_defaults)
                var eventType = xml.eventType
                var tagName: String? = null
                var key: String? = null
                var value: String? = null
                // A small state machine. START_TAG remembers the tag name, TEXT is routed into key
                // or value by that name, and END_TAG of entry stores the pair. Example:
                // <entry><key>a</key><value>b</value></entry> yields defaults["a"] = "b".
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    if (eventType == XmlPullParser.START_TAG) {
                        tagName = xml.name
                    } else if (eventType == XmlPullParser.END_TAG) {
                        // An entry missing either part is logged and dropped; key and value are
                        // then reset so nothing leaks into the next entry.
                        if (xml.name == "entry") {
                            if (key != null && value != null) {
                                // A repeated key overwrites the earlier value in the map, so the
                                // last entry in the file wins.
                                defaults[key] = value
                            } else {
                                Log.w("FirebaseRemoteConfig",
                                        "An entry in the defaults XML has an invalid key and/or value tag.")
                            }
                            key = null
                            value = null
                        }
                        // Cleared on every closing tag, so whitespace text between tags is not
                        // taken as a key or value.
                        tagName = null
                    } else if (eventType == XmlPullParser.TEXT && tagName != null) {
                        when (tagName) {
                            "key" -> key = xml.text
                            "value" -> value = xml.text
                            else -> Log.w("FirebaseRemoteConfig",
                                    "Encountered an unexpected tag while parsing the defaults XML.")
                        }
                    }
                    eventType = xml.next()
                }
            }
        } catch (e: XmlPullParserException) {
            // A parse error stops the loop, but entries collected before it are still passed to
            // setDefaultsAsync below.
            Log.e("FirebaseRemoteConfig", "Encountered an error while parsing the defaults XML file.", e)
        } catch (e: IOException) {
            Log.e("FirebaseRemoteConfig", "Encountered an error while parsing the defaults XML file.", e)
        }
        try {
            this.remoteConfig.setDefaultsAsync(defaults)
        } catch (e: JSONException) {
            Log.e("FirebaseRemoteConfig", "The provided defaults map could not be processed.", e)
        }
        // With a delay of 0 the Runnable still goes through the main looper, so the fetch starts
        // only after onCreate and the current message finish.
        Handler().postDelayed(object : Runnable {
            override fun run() {
                // Both listeners are bound to this activity. A completion listener also fires
                // after a failure, so on failure getAdDataFromConfig runs here and then onComplete
                // runs as well.
                this@SplashScreenActivity.remoteConfig.fetchAndActivate().addOnFailureListener(this@SplashScreenActivity, object : OnFailureListener {
                    override fun onFailure(exc: Exception) {
                        SetAdData.getAdDataFromConfig(this@SplashScreenActivity, true)
                    }
                }).addOnCompleteListener(this@SplashScreenActivity, object : OnCompleteListener<Boolean> {
                    override fun onComplete(task: Task<Boolean>) {
                        try {
                            // Active value of "video_converter" first, then the default, else empty
                            val configValue: String = this@SplashScreenActivity.remoteConfig.getString("video_converter")
                            // A value that is not a JSON object throws here and lands in the outer
                            // catch, so no field is stored.
                            val configJson: JSONObject = JSONObject(configValue)
                            // getString throws on a missing key, so the first required key that is
                            // absent skips every later step, including the count, update and ad-id
                            // handling.
                            val privacyPolicyUrl: String = configJson.getString("privacy_policy_url")
                            Log.e("dwushd", ": $privacyPolicyUrl")
                            PreferenceUtils.putString(this@SplashScreenActivity, "privacy_policy_url", privacyPolicyUrl)
                            val googleUpdateKey: String = configJson.getString("google_update_key")
                            PreferenceUtils.putString(this@SplashScreenActivity, "google_update_key", googleUpdateKey)
                            val subscriptionId1: String = configJson.getString("subscription_id_1")
                            // An empty ID is not stored, so the ID kept from an earlier run stays
                            // in effect for syncSubscriptionState.
                            if (subscriptionId1 != null && !subscriptionId1.equals("", ignoreCase = true)) {
                                PreferenceUtils.putString(this@SplashScreenActivity, "sunscription_1", subscriptionId1)
                            }
                            val subscriptionId2: String = configJson.getString("subscription_id_2")
                            if (subscriptionId2 != null && !subscriptionId2.equals("", ignoreCase = true)) {
                                PreferenceUtils.putString(this@SplashScreenActivity, "sunscription_2", subscriptionId2)
                            }
                            val subscriptionId3: String = configJson.getString("subscription_id_3")
                            if (subscriptionId3 != null && !subscriptionId3.equals("", ignoreCase = true)) {
                                PreferenceUtils.putString(this@SplashScreenActivity, "sunscription_3", subscriptionId3)
                            }
                            val inHouseAds: String = configJson.getString("in_house_ads")
                            System.out.println("in_house_ads++$inHouseAds")
                            if (inHouseAds != null && !inHouseAds.equals("", ignoreCase = true)) {
                                PreferenceUtils.putString(this@SplashScreenActivity, "in_house_ads", inHouseAds)
                            }
                            val termsUrl: String = configJson.getString("terms_and_condition_url")
                            Log.e("dwushd", ": $termsUrl")
                            System.out.println("terms_and_condition_url++$termsUrl")
                            if (termsUrl != null && !termsUrl.equals("", ignoreCase = true)) {
                                PreferenceUtils.putString(this@SplashScreenActivity, "terms_and_condition_url", termsUrl)
                            }
                            // optString yields "" for a missing key. Parsing that throws, the
                            // catch below skips all three counts, and execution continues with the
                            // "update" block.
                            val countData: String = configJson.optString("count_data")
                            try {
                                val countJson: JSONObject = JSONObject(countData)
                                val appLaunchCount: String = countJson.getString("app_launch_count")
                                try {
                                    if (appLaunchCount != null && !appLaunchCount.equals("", ignoreCase = true)) {
                                        // Example: "3" is stored as 3. A value such as "3.5"
                                        // throws NumberFormatException and skips the counts after
                                        // it, while those already stored stay.
                                        PreferenceUtils.putInt(this@SplashScreenActivity, "app_launch_count", appLaunchCount.toInt())
                                    }
                                    val multipleSelectionCount: String = countJson.getString("multiple_selection_count")
                                    if (multipleSelectionCount != null && !multipleSelectionCount.equals("", ignoreCase = true)) {
                                        PreferenceUtils.putInt(this@SplashScreenActivity, "multiple_selection_count", multipleSelectionCount.toInt())
                                    }
                                    val addToQueueCount: String = countJson.getString("add_to_queue_count")
                                    if (addToQueueCount != null && !addToQueueCount.equals("", ignoreCase = true)) {
                                        PreferenceUtils.putInt(this@SplashScreenActivity, "add_to_queue_count", addToQueueCount.toInt())
                                    }
                                } catch (e: JSONException) {
                                    e.printStackTrace()
                                } catch (e: NumberFormatException) {
                                    e.printStackTrace()
                                }
                            } catch (e: JSONException) {
                                e.printStackTrace()
                            }
                            try {
                                // If "update" is missing, control jumps to the catch that only
                                // loads ad data, skipping the ad ids, subscription sync and
                                // showAd.
                                val updateValue : String = configJson.getString("update")
                                val sharedPreferences = getSharedPreferences("video_compressor_shared_pref", Context.MODE_PRIVATE)
                                sharedPreferences.edit().apply {
                                    putString("update", updateValue)
                                }.commit()


                                // Guarded with has(), so these two keys never throw; a missing key
                                // stores "" and replaces any earlier value.
                                if (configJson.has("ad_data_id"))
                                    SharePrefUtils.putString("key_ads_id", configJson.getString("ad_data_id"))
                                else
                                    SharePrefUtils.putString("key_ads_id", "")

                                if (configJson.has("ad_data_timer"))
                                    SharePrefUtils.putString("show_key_of_ads", configJson.getString("ad_data_timer"))
                                else
                                    SharePrefUtils.putString("show_key_of_ads", "")

                                // Runs after the sunscription_* IDs above are stored, so it checks
                                // this fetch's IDs when they were non-empty.
                                syncSubscriptionState(this@SplashScreenActivity)

                                SetAdData.getAdDataFromConfig(this@SplashScreenActivity, true)


                                // Reached only after every step above succeeded; it uses the
                                // adManager assigned in onCreate.
                                adManager.showAd(this@SplashScreenActivity)


                            } catch (e: JSONException) {
                                SetAdData.getAdDataFromConfig(this@SplashScreenActivity, true)

                            }
                        } catch (e: JSONException) {
                            // Also catches JSONExceptions from before the count block, such as a
                            // malformed config or a missing required key.
                            SetAdData.getAdDataFromConfig(this@SplashScreenActivity, true)
                        }
                    }
                })
            }
        }, 0)
    }

    /**
     * Called before super.onCreate and again on each focus gain.
     */
    fun hideSystemUi() {
        var decorView: View = getWindow().getDecorView()
        // Immersive fullscreen: hides the status and navigation bars
        val uiOptions = 3846
        decorView.setSystemUiVisibility(uiOptions)
    }

    fun isNetworkAvailable(): Boolean {
        val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetworkInfo = connectivityManager.activeNetworkInfo
        // Returns false when there is no active network, and also when a network exists but is not
        // yet connected.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected
    }

    /**
     * Sets up the window, bumps the launch counter, picks between fetching config and showing the
     * offline dialog, starts the 5-second reveal timer and wires up the start button.
     */
    public override fun onCreate(bundle: Bundle?) {
        // Applied before super.onCreate and setContentView, so the window is already fullscreen
        // when the layout attaches.
        hideSystemUi()
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        super.onCreate(bundle)

        val sharedPreferences = getSharedPreferences("video_compressor_shared_pref", Context.MODE_PRIVATE)
        // A missing counter reads as 0, so the first launch stores 1 and each later launch adds
        // one.
        val i = sharedPreferences.getInt("launch_count", 0) + 1
        val editor = getSharedPreferences("video_compressor_shared_pref", Context.MODE_PRIVATE).edit()
        editor.putInt("launch_count", i)
        editor.commit()
        setContentView(R.layout.layout_splash_screen)
        // Must come before initRemoteConfig, whose callback calls showAd on this field.
        adManager = AdManager()

        // Once is_first_time is set, config is fetched on every launch whatever the network state;
        // before that, only when a network is available.
        if (getSharedPreferences("video_compressor_shared_pref", Context.MODE_PRIVATE).getBoolean(
                "is_first_time",
                false
            )
        ) {
            initRemoteConfig()
        } else if (isNetworkAvailable()) {
            initRemoteConfig()
        } else {
            // Shown only on an offline run before the flag is set. It is not cancelable, so
            // leaving it depends on the key and button listeners. It stands in for the
            // receiver's no-internet dialog, so that one dialog shows at a time.
            connectivityReceiver = null
            val dialog = Dialog(this, R.style.ThemeWithCorners)
            dialog.setContentView(R.layout.no_internet_dialog)
            dialog.setCancelable(false)
            val button = dialog.findViewById<Button>(R.id.btn_ok)
            val progressBar = dialog.findViewById<ProgressBar>(R.id.pbInternetLoading)
            dialog.setOnKeyListener(DialogKeyListener(this, dialog))
            button.setOnClickListener(ButtonClickListener(this, progressBar, button, dialog))
            // If the window token is no longer valid, show() throws BadTokenException, which is
            // swallowed, so the dialog simply does not appear.
            if (!isFinishing && !this.isFinishing) {
                try {
                    dialog.show()
                } catch (e: WindowManager.BadTokenException) {
                }
            }
            // Hidden on this path; the 5-second timer reveals it only if a network is available by
            // then.
            findViewById<Button?>(R.id.btn_start)?.visibility = View.GONE
        }

        splashLottie = findViewById(R.id.loader_lottie)

        // A bare reference to the object, which makes it initialize here if it has not been
        // already.
        ResourceStrings

        // A non-null lookup, so the layout must contain btn_start.
        findViewById<Button>(R.id.btn_start).setOnTouchListener(ButtonTouchListener(this))
        splashLottie?.visibility = View.VISIBLE
        val handler = Handler()
        // Fires 5000 ms after onCreate, independent of the fetch, so the button can appear before
        // the config and subscription state arrive.
        handler.postDelayed(object : Runnable {
            override fun run() {
                splashLottie?.visibility = View.GONE
                val sharedPreferences =
                    getSharedPreferences("video_compressor_shared_pref", Context.MODE_PRIVATE)
                // Read fresh here rather than reused from onCreate, since this is the only place
                // that sets the flag.
                if (sharedPreferences.getBoolean("is_first_time", false)) {
                    findViewById<Button?>(R.id.btn_start)?.visibility = View.VISIBLE
                    val buttonAnimation = AnimationUtils.loadAnimation(this@SplashScreenActivity, R.anim.btn_press)
                    buttonAnimation.repeatCount = Animation.INFINITE
                    findViewById<Button>(R.id.btn_start).startAnimation(buttonAnimation)
                } else if (isNetworkAvailable()) {
                    findViewById<Button?>(R.id.btn_start)?.visibility = View.VISIBLE
                    val buttonAnimation = AnimationUtils.loadAnimation(this@SplashScreenActivity, R.anim.btn_press)
                    buttonAnimation.repeatCount = Animation.INFINITE
                    findViewById<Button>(R.id.btn_start).startAnimation(buttonAnimation)
                    val editor =
                        getSharedPreferences("video_compressor_shared_pref", Context.MODE_PRIVATE).edit()
                    // Set only here, after a run that reached 5 seconds with a network, and from
                    // then on onCreate skips the offline dialog.
                    editor.putBoolean("is_first_time", true)
                    editor.commit()
                }
            }
        }, 5000)

        // Reads is_sunscribed at tap time, so a subscription state written by a fetch that has not
        // finished yet does not affect this tap.
        findViewById<Button?>(R.id.btn_start)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val sharedPreferences =
                    getSharedPreferences("video_compressor_shared_pref", Context.MODE_PRIVATE)
                // Subscribers go straight to the home screen. Others reach it only when the
                // callback's onComplete() is invoked.
                if (sharedPreferences.getBoolean("is_sunscribed", false)) {
                    val activity = this@SplashScreenActivity
                    val intent = Intent(activity, HomeScreenActivity::class.java)
                    // Both paths pass the same extra and finish this activity, so the splash
                    // screen is not left on the back stack.
                    intent.putExtra("is_from_splash", true)
                    activity.startActivity(intent)
                    activity.finish()
                } else {
                    AdHelper.showInterstitial(this@SplashScreenActivity,SetAdData.SHOW_INTER_SPLASH_ACTIVITY, object  : AdHelper.AdCallback {
                        override fun onComplete() {
                            // Started before finish(), passing SetAdData.INTERSTITIAL_TIMER, while
                            // loadInterstitialAd passes an empty string in that position.
                            AdHelper.loadInterstitial(this@SplashScreenActivity, SetAdData.INTERSTITIAL_ID_1,SetAdData.INTERSTITIAL_ID_2,SetAdData.INTERSTITIAL_ID_3, SetAdData.INTERSTITIAL_TIMER)
                            val activity = this@SplashScreenActivity
                            val intent = Intent(activity, HomeScreenActivity::class.java)
                            intent.putExtra("is_from_splash", true)
                            activity.startActivity(intent)
                            activity.finish()
                        }
                    })
                }

            }
        })

    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Reapplied on each focus gain, for example after the no-internet dialog closes.
        if (hasFocus) {
            hideSystemUi()
        }
    }

    /**
     * Subscribers skip the load, but InterstitialRunnable is posted 2000 ms later in every case.
     */
    fun loadInterstitialAd() {
        val sharedPreferences = getSharedPreferences("video_compressor_shared_pref", Context.MODE_PRIVATE)
        if (!sharedPreferences.getBoolean("is_sunscribed", false))
            AdHelper.loadInterstitial(this, SetAdData.INTERSTITIAL_ID_1,SetAdData.INTERSTITIAL_ID_2,SetAdData.INTERSTITIAL_ID_3, "")
        Handler().postDelayed(InterstitialRunnable(this), 2000)
    }
}
