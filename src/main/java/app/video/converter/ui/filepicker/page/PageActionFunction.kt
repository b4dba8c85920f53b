/*
 * Dispatches on kind to one of several unrelated actions, each casting target to the type that
 * kind expects, so a kind paired with the wrong target fails with ClassCastException. Some kinds
 * build and return data, such as tab page lists, package info or millisecond values. The rest
 * perform a side effect and return Unit. The caller picks the action at construction and triggers
 * it with invoke().
 */
package app.video.converter.ui.filepicker.page

import android.app.Activity
import android.os.Build
import android.os.Bundle
import androidx.core.os.bundleOf
import app.video.converter.R
import app.video.converter.model.predefine.PROCESS
import app.video.converter.ui.dialog.DialogDefaultsProvider
import app.video.converter.ui.filepicker.FilePickerActivity
import app.video.converter.ui.mycreation.CreationPage
import app.video.converter.ui.mycreation.MyCreationActivity
import app.video.converter.ui.queue.AddToQueueActivity
import app.video.converter.ui.queue.CompletedPage
import app.video.converter.ui.queue.ProcessingPage
import app.video.converter.utils.data.Constants
import app.video.converter.utils.indicator.BaseDotsIndicator
import com.telriro.premiumhelper.BuildConfig
import com.telriro.premiumhelper.PremiumHelper
import com.telriro.premiumhelper.performance.PurchasesPerformanceTracker
import com.telriro.premiumhelper.ui.happymoment.HappyMoment
import com.telriro.premiumhelper.util.PermissionsAnalytics
import dots.DotsIndicatorUpdater
import kotlin.jvm.internal.Ref
import timber.log.Timber

class PageActionFunction(private val target: Any, private val kind: Int) : () -> Any? {
    override fun invoke(): Any? {
        when (kind) {
            0 -> {
                val page = target as VideoPage
                // a single pick goes straight on unless the process needs the selection screen
                if (FilePickerActivity.selectedFiles.isNotEmpty() && (page.videoAdapter!!.selectionLimit == 1) && !(Constants.currentProcess == PROCESS.VIDEO_COMPRESS || Constants.currentProcess == PROCESS.VIDEO_CONVERT)) {
                    page.filePickerActivity?.proceedWithSelection()
                } else {
                    // Reached when nothing is selected, the limit is above 1, or the process is
                    // compress or convert; for example, one file with limit 1 under VIDEO_COMPRESS
                    // lands here.
                    page.filePickerActivity?.updateSelection()
                    page.filePickerActivity?.selectionChanged = true
                }
            }
            1 -> {
                val activity = target as MyCreationActivity
                // Each pair is a tab title resource and its page; CreationPage indices 0, 1 and 2
                // go with the video, audio and image titles.
                return listOf(
                    Pair(R.string.video, CreationPage.newInstance(activity, 0)),
                    Pair(R.string.audio, CreationPage.newInstance(activity, 1)),
                    Pair(R.string.image, CreationPage.newInstance(activity, 2))
                )
            }
            2 -> {
                val activity = target as AddToQueueActivity
                // The queue activity is set on each page before the list is returned.
                return listOf(
                    Pair(R.string.processing_tab, ProcessingPage().apply { queueActivity = activity }),
                    Pair(R.string.completed_tab, CompletedPage().apply { queueActivity = activity })
                )
            }
            3 -> {
                val activity = target as Activity
                Constants.launchFromSource(activity, "reward_dialog")
            }
            4 -> {
                val bundle = target as Bundle
                // The bundle is written to Timber, then passed with the name Ad_load_error to c,
                // whose result goes to s.
                Timber.Forest.o("AdsLoadingPerformance")
                Timber.Forest.a(bundle.toString())
                val analytics = PremiumHelper.Companion.a().k
                analytics.s(analytics.c("Ad_load_error", false, bundle))
            }
            5 -> {
                val data = target as PurchasesPerformanceTracker.SkuLoadingData
                // Durations come from calculateDuration on the b/a and f/e field pairs, flags
                // become strings and the failed SKU list a CSV string, giving six keys.
                val bundle = bundleOf(
                    "offers_loading_time" to data.calculateDuration(data.b, data.a),
                    "offers_cache_hit" to data.booleanToString(data.c),
                    "screen_name" to data.d,
                    "update_offers_cache_time" to data.calculateDuration(data.f, data.e),
                    "failed_skus" to data.listToCsv(data.g),
                    "cache_prepared" to data.booleanToString(data.h)
                )
                Timber.Forest.o("PurchasesTracker")
                Timber.Forest.k(bundle.toString())
                val analytics = PremiumHelper.Companion.a().k
                // Sent the same way as kind 4, under the name Performance_offers.
                analytics.s(analytics.c("Performance_offers", false, bundle))
            }
            6 -> {
                val happyMoment = target as HappyMoment
                return happyMoment.b.f(BuildConfig.u).toLong()
            }
            7 -> {
                val flag = target as Ref.BooleanRef
                // Only the flag is set; the function still returns Unit.
                flag.element = true
            }
            8 -> {
                val analytics = target as PermissionsAnalytics
                val context = analytics.a
                // The flags argument to getPackageInfo depends on the API level: TIRAMISU and
                // above pass the value from n(), older versions a plain int.
                return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    context.packageManager.getPackageInfo(
                        context.packageName,
                        com.google.android.gms.internal.ads.b.n()
                    )
                } else {
                    context.packageManager.getPackageInfo(context.packageName, 4100)
                }
            }
            9 -> {
                val provider = target as DialogDefaultsProvider
                // The provider runs for its side effect before the fixed 300000 ms result is
                // returned.
                provider.invoke()
                // five minutes in milliseconds
                return 5 * 60 * 1000L
            }
            10 -> {
                val function = target as () -> Long
                // Scales the wrapped function's result by 1000, so 30 becomes 30000; Long
                // multiplication wraps on overflow instead of throwing.
                return function() * 1000L
            }
            else -> {
                val dotsIndicator = target as BaseDotsIndicator
                // post queues the update on the view's message queue, so it runs later on the UI
                // thread rather than inside invoke().
                dotsIndicator.post(DotsIndicatorUpdater(dotsIndicator, 3))
            }
        }
        return Unit
    }
}
