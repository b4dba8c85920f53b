/*
 * Serves as one Function1 for many lambdas: the selector fixed at construction picks the when
 * branch, and each branch casts its single argument to the type it needs. The model branches
 * return an id, a negated height, a frame rate value or inverted isOriginal flags. Other branches
 * log, call work manager or update code and return Unit. Any selector not listed, negatives
 * included, expects an Activity.
 */
package dispatch

import android.app.Activity

import androidx.fragment.app.Fragment
import androidx.work.multiprocess.RemoteWorkManager

import app.video.converter.model.FrameRate
import app.video.converter.model.MediaItem
import app.video.converter.model.Resolution

import com.telriro.ads.PhConsentManager
import com.telriro.premiumhelper.performance.BasePerformanceDataClass
import com.telriro.premiumhelper.update.UpdateManager

import timber.log.Timber

// One function object for several lambdas; [selector] picks which one runs.
class DispatchFunction(val selector: Int) : kotlin.jvm.functions.Function1<Any?, Any?> {
    @Suppress("UNUSED_VARIABLE")
    override fun invoke(p1: Any?): Any? {
        when (selector) {
            0 -> {
                throw NullPointerException()
            }
            1 -> {
                val mediaItem = p1 as MediaItem
                return mediaItem.id
            }
            2 -> {
                val resolution = p1 as Resolution
                // Gives false for the original resolution, so an ascending sort puts it first
                // because false orders before true.
                return !resolution.isOriginal
            }
            3 -> {
                val resolution = p1 as Resolution
                // An ascending sort on this value runs from tallest to shortest: 1080 gives -1080,
                // which comes before -720.
                return -resolution.height
            }
            4 -> {
                val frameRate = p1 as FrameRate
                return !frameRate.isOriginal
            }
            5 -> {
                val frameRate = p1 as FrameRate
                return frameRate.value
            }
            6 -> {
                return BasePerformanceDataClass.a(p1 as String)
            }
            7 -> {
                // Returns the argument unchanged.
                return p1
            }
            8 -> {
                val wm = p1 as RemoteWorkManager
                wm.b()
                return Unit
            }
            9 -> {
                val wm = p1 as RemoteWorkManager
                wm.a()
                return Unit
            }
            10 -> {
                val result = p1 as PhConsentManager.ConsentResult
                Timber.Forest.a("On contest done. Code: " + result.a + " Message: " + result.b)
                return Unit
            }
            11 -> {
                val fragment = p1 as Fragment
                throw NullPointerException()
            }
            else -> {
                // UpdateManager.a receives the activity, and the branch then returns Unit.
                val activity = p1 as Activity
                UpdateManager.a(activity)
                return Unit
            }
        }
    }
}
