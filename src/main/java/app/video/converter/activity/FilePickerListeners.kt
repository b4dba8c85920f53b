package app.video.converter.activity

import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import app.video.converter.MyApplication
import app.video.converter.R
import app.video.converter.adutils.SetAdData
import app.video.converter.picker.FilePickerFragment
import thirdparty.ads.helper.AdManager

/** The fragment's listener: hands each event to the picker screen. */
class PickerListenerImpl(activity: FilePickerActivity) :
    FilePickerFragment.FileSelectionListener by activity

/** Lets the picker open a folder or an editor again, 500 ms after the last one. */
class NavigationUnlockRunnable(private val activity: FilePickerActivity) : Runnable {
    override fun run() {
        activity.isNavigating = false
    }
}

/** Shows the progress indicator while the next screen opens; onResume keeps it while isProcessing. */
class LaunchUiRunnable(private val activity: FilePickerActivity) : Runnable {
    override fun run() {
        activity.isProcessing = true
        activity.findViewById<View>(R.id.progress_indicator).visibility = View.VISIBLE
    }
}

/** A shared file whose path could not be read. */
class MissingPathRunnable(private val activity: FilePickerActivity) : Runnable {
    override fun run() {
        Toast.makeText(activity, R.string.file_path_not_found, Toast.LENGTH_SHORT).show()
    }
}

/** A shared file that is not on the device. */
class MissingFileRunnable(private val activity: FilePickerActivity) : Runnable {
    override fun run() {
        Toast.makeText(activity, R.string.file_not_found, Toast.LENGTH_SHORT).show()
    }
}

/** A shared file that is not one of the video formats. */
class UnsupportedFileRunnable(private val activity: FilePickerActivity) : Runnable {
    override fun run() {
        Toast.makeText(activity, R.string.unsupported_file_msg, Toast.LENGTH_SHORT).show()
    }
}

/** Closes the "process ongoing" warning and the picker with it: the shared file is not taken. */
class OngoingProcessCloseListener(private val activity: FilePickerActivity, private val dialog: Dialog) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismiss()
        activity.finish()
    }
}

/**
 * Plays a rewarded ad; once it is watched, the selection limit is lifted until the selection is
 * next processed ("is_rewarded").
 */
class WatchRewardClickListener(
    private val activity: FilePickerActivity,
    private val progressBar: ProgressBar,
    private val button: Button
) : View.OnClickListener {
    override fun onClick(v: View?) {
        progressBar.visibility = View.VISIBLE
        button.isEnabled = false
        AdManager.showRewarded(
            activity, SetAdData.REWARD_ID_1, SetAdData.REWARD_ID_2, SetAdData.REWARD_ID_3,
            SetAdData.SHOW_REWARD_GOOGLE, object : AdManager.RewardCallback {
                override fun onRewarded() {
                    MyApplication.getInstance().getSharedPreferences(PREF_FILENAME, Context.MODE_PRIVATE)
                        .edit().putBoolean("is_rewarded", true).commit()
                    progressBar.visibility = View.GONE
                    Toast.makeText(activity, R.string.reward_granted, Toast.LENGTH_SHORT).show()
                }

                override fun onFailed() {
                    progressBar.visibility = View.GONE
                    button.isEnabled = true
                    Toast.makeText(activity, R.string.reward_not_available, Toast.LENGTH_SHORT).show()
                }
            })
    }
}

/**
 * Replaces the reward dialog with the premium offer: three plans with their store prices, the
 * chosen one bordered, and a subscribe button for the chosen plan.
 */
class GoPremiumClickListener(private val activity: FilePickerActivity, private val rewardDialog: Dialog) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        rewardDialog.dismiss()
        val dialog = Dialog(activity, R.style.ThemeWithCorners_reward)
        dialog.setContentView(R.layout.dialog_premium_plans)
        activity.dialog = dialog
        val plans = listOf(
            Triple(R.id.con_one_week, R.id.tv_price_one_week, "oneWeek") to activity.oneWeekSku,
            Triple(R.id.con_one_month, R.id.tv_price_one_month, "oneMonth") to activity.oneMonthSku,
            Triple(R.id.con_six_month, R.id.tv_price_six_month, "sixMonth") to activity.sixMonthSku
        )
        for ((ids, price) in plans) {
            dialog.findViewById<TextView>(ids.second).text = price ?: activity.getString(R.string.price_unavailable)
            dialog.findViewById<View>(ids.first).setOnClickListener {
                activity.selectedPlan = ids.third
                FilePickerActivity.updatePlanBackgrounds(activity)
            }
        }
        dialog.findViewById<View>(R.id.btn_subscribe).setOnClickListener {
            FilePickerActivity.subscribeSelectedPlan(activity)
        }
        dialog.findViewById<View>(R.id.btn_close_premium).setOnClickListener { dialog.dismiss() }
        FilePickerActivity.updatePlanBackgrounds(activity)
        dialog.show()
    }
}

private const val PREF_FILENAME = "video_compressor_shared_pref"
