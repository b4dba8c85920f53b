/*
 * Routes clicks from many screens through one listener by casting target to the type its kind
 * number expects, so a mismatched pair fails with ClassCastException at click time. Kinds 0 and 3
 * run a lambda, and 6 runs one after dismissing the current dialog. Kinds 1 and 4 expand or
 * collapse a codec row, 2 forwards to an aspect checkbox, 5 starts a permission request, 7 may
 * save a preference, 8 schedules a delayed task and 12 handles a logs screen. Any value without
 * its own branch advances onboarding.
 */
package app.video.converter.adapter

import android.app.Activity
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.activity.ComponentActivity
import app.video.converter.R
import app.video.converter.databinding.ActivityOnboardingBinding
import app.video.converter.databinding.ItemGetDetailsBinding
import app.video.converter.ui.HomeActivity
import app.video.converter.ui.dialog.DialogManager
import app.video.converter.ui.onboarding.OnBoardingActivity
import app.video.converter.ui.queue.ProcessingPage
import app.video.converter.ui.queue.ProcessingPageInitListenerPostDelayed
import app.video.converter.utils.PermissionManager
import app.video.converter.utils.data.SharedPref
import app.video.converter.utils.needsPermissionCheck
import com.applovin.mediation.nativeAds.MaxNativeAd
import com.applovin.mediation.nativeAds.MaxNativeAdView
import com.google.android.material.datepicker.MaterialDatePicker
import com.yandex.mobile.ads.features.debugpanel.ui.IntegrationInspectorActivity
import com.telriro.premiumhelper.ui.settings.secret.fragments.LogsFragment
import kotlin.jvm.internal.Ref

class SwitchClickListener(
    private val target: Any,
    private val kind: Int,
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                val action = target as () -> Unit
                action()
            }
            1 -> {
                val holder = target as AudioCodecAdapter.AudioCodecViewHolder
                with(holder.binding) {
                    // The visibility of detailsContainer is the only toggle state. Showing it sets
                    // the icon to a resource given by numeric ID, and hiding it restores
                    // ic_arrow_down.
                    if (detailsContainer.visibility == View.VISIBLE) {
                        detailsContainer.visibility = View.GONE
                        iconView.setImageResource(R.drawable.ic_arrow_down)
                    } else {
                        detailsContainer.visibility = View.VISIBLE
                        iconView.setImageResource(2131231257)
                    }
                }
            }
            2 -> {
                val binding = target as ItemGetDetailsBinding
                // Forwards the click to the aspect ratio checkbox as if it had been tapped
                val checkBox: View = binding.aspectCheckBox
                // Pressed is set only around performClick so DetailsCheckListener, which ignores
                // unpressed changes, handles this as a tap. performClick toggles the checkbox and
                // fires that listener before pressed is cleared.
                checkBox.isPressed = true
                checkBox.performClick()
                checkBox.isPressed = false
            }
            3 -> {
                val action = target as () -> Unit
                action()
            }
            4 -> {
                val holder = target as VideoCodecAdapter.VideoCodecViewHolder
                with(holder.binding) {
                    if (detailsContainer.visibility == View.VISIBLE) {
                        detailsContainer.visibility = View.GONE
                        iconView.setImageResource(R.drawable.ic_arrow_down)
                    } else {
                        detailsContainer.visibility = View.VISIBLE
                        iconView.setImageResource(2131231444)
                    }
                }
            }
            5 -> {
                val activity = target as Activity
                // Nothing happens unless needsPermissionCheck returns true, and the target must
                // then be a HomeActivity.
                if (needsPermissionCheck()) {
                    // With hasPermission true, the notification request runs only on TIRAMISU or
                    // later when postNotificationsRequired is set; otherwise the storage request
                    // runs. With it false, the general permission launcher is used.
                    if (PermissionManager.hasPermission(activity as HomeActivity)) {
                        if (activity.postNotificationsRequired && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            PermissionManager.requestNotificationPermission(activity.notificationLauncher)
                        } else {
                            PermissionManager.requestStoragePermission(activity.storageLauncher)
                        }
                    } else {
                        PermissionManager.requestPermission(activity.permissionLauncher)
                    }
                }
            }
            6 -> {
                val function = target as () -> Unit
                DialogManager.dismissDialog()
                function()
            }
            7 -> {
                val ref = target as Ref.BooleanRef
                // The shared BooleanRef is read at click time, so the caller's latest value
                // counts. The flag is written only when it is true and preferences is not null,
                // and the dialog closes either way.
                if (ref.element) {
                    SharedPref.preferences?.edit()?.putBoolean("dont_show_again", true)?.apply()
                }
                DialogManager.dismissDialog()
            }
            8 -> {
                val page = target as ProcessingPage
                val mainLooper = Looper.getMainLooper()
                // The page init runs 200 ms later on the main thread, and nothing is posted if the
                // main looper is null.
                if (mainLooper != null) {
                    Handler(mainLooper).postDelayed(ProcessingPageInitListenerPostDelayed(page), 200L)
                }
            }
            9 -> MaxNativeAdView.b(target as MaxNativeAd, view)
            10 -> {
                val picker = target as MaterialDatePicker<*>
                picker.B.isEnabled = picker.f().h0()
                picker.z.toggle()
                picker.o = if (picker.o == 1) 0 else 1
                picker.j(picker.z)
                picker.i()
            }
            11 -> IntegrationInspectorActivity.d(target as IntegrationInspectorActivity, view)
            12 -> {
                val fragment = target as LogsFragment
                // A visible logsOpenLayout is hidden together with ivShareLog. Otherwise the click
                // acts as back through the host activity's dispatcher, and it does nothing while
                // the fragment has no activity.
                if (fragment.binding.logsOpenLayout.visibility == View.VISIBLE) {
                    fragment.binding.logsOpenLayout.visibility = View.GONE
                    fragment.binding.ivShareLog.visibility = View.GONE
                    fragment.binding.e.clearHistory()
                    fragment.binding.e.loadUrl("about:blank")
                } else {
                    val activity: ComponentActivity? = fragment.activity
                    if (activity != null) {
                        val onBackPressedDispatcher = activity.onBackPressedDispatcher
                        if (onBackPressedDispatcher != null) {
                            onBackPressedDispatcher.onBackPressed()
                        }
                    }
                }
            }
            else -> {
                val activity = target as OnBoardingActivity
                with(activity.binding!! as ActivityOnboardingBinding) {
                    // Item index 3 counts as the last page, where the click completes onboarding
                    // instead of moving one page forward.
                    if (viewPager.currentItem == 3) {
                        activity.completeOnboarding()
                    } else {
                        viewPager.currentItem = viewPager.currentItem + 1
                    }
                }
            }
        }
    }
}
