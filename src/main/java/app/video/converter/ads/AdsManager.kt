/*
 * Forwards banner, interstitial and native ad requests to AppDataUtils, turning a caller's
 * InterstitialAdCallback into a close lambda that only calls onAdClose. The four interstitial
 * wrappers differ only in which AppDataUtils show method they call. showRewardDialog builds a
 * reward prompt in the shared DialogManager.dialog slot, with go-premium, watch-ad and close
 * buttons. The watch-ad path requests a reward ad and reports the outcome through onRewardGot.
 * Nothing is shown when the activity is finishing or DialogManager already reports a dialog
 * showing.
 */
package app.video.converter.ads

import android.app.Activity
import android.app.Dialog
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import app.video.converter.R
import app.video.converter.databinding.DialogRewardBinding
import app.video.converter.ui.dialog.DialogManager
import app.video.converter.utils.hide
import app.video.converter.utils.logEvent
import app.video.converter.utils.data.Constants
import com.facebook.shimmer.ShimmerFrameLayout
import com.jaltanix.customadstimer.AppDataUtils

object AdsManager {

    fun loadAndShowBannerAd(
        activity: Activity,
        layout: LinearLayout,
        shimmer: ShimmerFrameLayout,
        key: String,
        size: AppDataUtils.CustomBannerAdSize,
        callback: AppDataUtils.BannerAdCallback? = null
    ) {
        AppDataUtils.showBannerAd(activity, layout, shimmer, key, size, callback)
    }

    fun showInterstitialAdRedirectWhenAdClose(
        activity: Activity?,
        key: String?,
        callback: AppDataUtils.InterstitialAdCallback?
    ) {
        // The safe call means a null callback still lets the ad run, but nobody is told when it
        // closes.
        AppDataUtils.showInterstitialAdWithLoader(activity, key) { callback?.onAdClose() }
    }

    fun showInterstitialAdRedirectWhenAdCloseWithoutCustomAd(
        activity: Activity?,
        key: String?,
        callback: AppDataUtils.InterstitialAdCallback?
    ) {
        AppDataUtils.showInterstitialAdDirectCustom(activity, key) { callback?.onAdClose() }
    }

    fun showInterstitialAdRedirectWhileAdShowing(
        activity: Activity?,
        key: String?,
        callback: AppDataUtils.InterstitialAdCallback?
    ) {
        AppDataUtils.showInterstitialAdWithFallback(activity, key) { callback?.onAdClose() }
    }

    fun showInterstitialAdRedirectWhileAdShowingWithoutCustomAd(
        activity: Activity?,
        key: String?,
        callback: AppDataUtils.InterstitialAdCallback?
    ) {
        AppDataUtils.showInterstitialAdDirect(activity, key) { callback?.onAdClose() }
    }

    fun loadAndShowNativeAd(
        activity: Activity,
        layout: LinearLayout,
        shimmer: ShimmerFrameLayout,
        key: String,
        layoutResId: Int,
        callback: AppDataUtils.NativeAdCallback? = null
    ) {
        AppDataUtils.showNativeAd(activity, layout, shimmer, key, layoutResId, callback)
    }

    fun showNativeAdFailBanner(
        activity: Activity,
        layout: LinearLayout,
        shimmerNative: ShimmerFrameLayout,
        shimmerBanner: ShimmerFrameLayout,
        keyNative: String,
        keyBanner: String,
        nativeLayout: Int
    ) {
        // This overload fixes the banner size to INLINE, so callers who need another size must use
        // the overload that takes a bannerSize.
        AppDataUtils.showNativeOrBannerAd(
            activity,
            layout,
            shimmerNative,
            shimmerBanner,
            keyNative,
            keyBanner,
            nativeLayout,
            AppDataUtils.CustomBannerAdSize.INLINE
        )
    }

    // Hides the banner shimmer and loads only the native ad.
    fun showNativeAdFailBanner(
        activity: Activity,
        layout: LinearLayout,
        shimmerNative: ShimmerFrameLayout,
        shimmerBanner: ShimmerFrameLayout,
        keyNative: String,
        keyBanner: String,
        nativeLayout: Int,
        bannerSize: AppDataUtils.CustomBannerAdSize
    ) {
        hide(shimmerBanner)
        AppDataUtils.showNativeAd(activity, layout, shimmerNative, keyNative, nativeLayout, null)
    }

    fun showRewardDialog(
        activity: Activity,
        title: String,
        onRewardGot: (Boolean) -> Unit
    ) {
        // Logs an analytics event only when the title equals one of two string resources exactly,
        // then always opens the premium screen; any other title skips the logging.
        val onGoPremium: () -> Unit = {
            if (title == activity.getString(R.string.multi_watch_ad_title)) {
                logEvent(
                    activity,
                    "multiple_file_go_premium",
                    "msg",
                    "Tap on watch ads button (While select multiple files)"
                )
            } else if (title == activity.getString(R.string.watch_ad_title)) {
                logEvent(
                    activity,
                    "crop_go_premium",
                    "msg",
                    "Tap on go premium (Go through video crop module)"
                )
            }
            Constants.openPremiumScreen(
                activity,
                null
            )
        }
        // Uses the same title matching as onGoPremium for its event names, then requests a reward
        // ad with the SHOW_REWARD_GOOGLE key.
        val onWatchAd: () -> Unit = {
            if (title == activity.getString(R.string.multi_watch_ad_title)) {
                logEvent(
                    activity,
                    "multiple_file_reward_ad",
                    "msg",
                    "Tap on watch ads button (While select multiple files)"
                )
            } else if (title == activity.getString(R.string.watch_ad_title)) {
                logEvent(
                    activity,
                    "crop_reward_ad",
                    "msg",
                    "Tap on watch ads (Go through video crop module)"
                )
            }

            AppDataUtils.showRewardAd(
                activity,
                AdsKeyData.SHOW_REWARD_GOOGLE,
                object : AppDataUtils.RewardAdCallback {
                    // Reports false and closes the dialog, so the loader shown by the watch-ad tap
                    // does not stay on screen.
                    override fun onAdFailedToLoad() {
                        onRewardGot(false)
                        DialogManager.dismissDialog()
                    }

                    // Closing the dialog here lets the loaded ad take the screen; the reward
                    // result arrives later through onReward.
                    override fun onAdLoaded() {
                        DialogManager.dismissDialog()
                    }

                    override fun onReward(rewarded: Boolean) {
                        // Only a granted reward is passed on, so when rewarded is false
                        // onRewardGot is never called and the caller gets no result.
                        if (rewarded) {
                            onRewardGot(true)
                        }
                    }
                })
        }
        // This guard keeps a second prompt from replacing a dialog that is already open, and
        // avoids showing a dialog on a finishing activity.
        if (!activity.isFinishing && !DialogManager.isDialogShowing()) {
            // Storing the dialog in DialogManager lets dismissDialog and isDialogShowing act on
            // it, and makes the non-null assertion two lines below hold.
            DialogManager.dialog = Dialog(activity, R.style.DialogTheme)
            val binding = DialogRewardBinding.inflate(LayoutInflater.from(activity), null, false)
            val dialog = DialogManager.dialog!!
            // Touches outside the dialog do not close it, so it closes through its buttons or the
            // ad callbacks.
            dialog.setCanceledOnTouchOutside(false)
            dialog.setContentView(binding.root)
            DialogManager.setupDialogWindow(dialog, binding.root)
            binding.tvTitle.text = title
            binding.clGoPremium.setOnClickListener {
                // Dismisses the prompt before opening the premium screen so it is not left behind
                // that screen.
                DialogManager.dismissDialog()
                onGoPremium()
            }
            binding.clWatchAd.setOnClickListener {
                // The dialog stays open with a loader until the reward ad loads or fails.
                binding.pbLoading.visibility = View.VISIBLE
                // Disabling the button stops repeated taps from requesting more than one reward ad
                // while the first is loading.
                binding.clWatchAd.isEnabled = false
                onWatchAd()
            }
            binding.ivClose.setOnClickListener { DialogManager.dismissDialog() }
            dialog.show()
        }
    }


    interface AdsManagerCallback {
        fun performAction(clicked: Boolean)
    }

}
