/*
 * Adapts one object to many callback interfaces from media, Firebase, data transport, ad and UI
 * libraries, so each call site supplies only a target and an integer selector. Methods with a
 * single behaviour ignore the selector. The others switch on it with when and send any unlisted
 * value to their else branch: accept, the Any-typed apply, create, handle, execute,
 * onActivityResult and onImpression. A target of the wrong type for its selector shows up only
 * when the callback fires, as a failed cast. Both fields are read-only, so an instance keeps no
 * state between calls.
 */
package dispatch

import android.app.Activity
import android.content.Intent
import android.util.Log
import android.view.View

import androidx.activity.result.ActivityResultCallback
import androidx.core.view.accessibility.AccessibilityViewCommand
import androidx.core.view.inputmethod.InputConnectionCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.media3.common.util.Consumer
import androidx.media3.common.util.ListenerSet
import androidx.media3.common.util.Util
import androidx.media3.exoplayer.analytics.AnalyticsListener
import androidx.media3.extractor.BinarySearchSeeker
import androidx.media3.extractor.FlacStreamMetadata
import androidx.media3.extractor.mp4.FragmentedMp4Extractor
import androidx.media3.extractor.mp4.Track
import androidx.media3.extractor.text.CuesWithTiming

import app.video.converter.R
import app.video.converter.service.VideoService
import app.video.converter.ui.mycreation.CreationPage
import app.video.converter.utils.showMessage

import com.applovin.impl.sdk.c
import com.applovin.impl.sdk.d
import com.applovin.impl.v4
import com.arthenica.ffmpegkit.Statistics
import com.arthenica.ffmpegkit.StatisticsCallback
import com.google.android.datatransport.Transformer
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkInitializer
import com.google.android.datatransport.runtime.scheduling.persistence.ClientHealthMetricsStore
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDragHandleView
import com.google.common.base.Function
import com.google.common.collect.ImmutableList
import com.google.common.graph.EndpointPair
import com.google.common.graph.Network
import com.google.common.graph.ValueGraph
import com.google.firebase.components.ComponentContainer
import com.google.firebase.components.ComponentFactory
import com.google.firebase.components.Qualified
import com.google.firebase.crashlytics.internal.CrashlyticsNativeComponent
import com.google.firebase.crashlytics.internal.CrashlyticsNativeComponentDeferredProxy
import com.google.firebase.inject.Deferred
import com.google.firebase.inject.Provider
import com.google.firebase.remoteconfig.RemoteConfigRegistrar
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler
import com.google.firebase.sessions.EventGDTLogger
import com.google.firebase.sessions.SessionEvent
import com.google.firebase.sessions.SessionEvents
import com.vungle.ads.BannerView
import com.vungle.ads.VungleBannerView
import com.vungle.ads.internal.ImpressionTracker
import com.yandex.div.internal.widget.tabs.TabTitlesLayoutView

import java.util.Objects
import java.util.concurrent.CountDownLatch

// One callback object for several call sites; [selector] picks the behaviour and [target] is the object it works on.
class CallbackAdapter(
    val target: Any?,
    val selector: Int
) :
    Continuation<Any?, Any?>,
    SuccessContinuation<Any?, Any?>,
    com.google.android.gms.tasks.OnSuccessListener<Any?>,
    TabTitlesLayoutView.OnScrollChangedListener,
    AccessibilityViewCommand,
    StatisticsCallback,
    InputConnectionCompat.OnCommitContentListener,
    BinarySearchSeeker.SeekTimestampConverter,
    Transformer<Any?, Any?>,
    Consumer<Any?>,
    ListenerSet.Event<Any?>,
    SynchronizationGuard.CriticalSection<Any?>,
    Function<Any?, Any?>,
    androidx.arch.core.util.Function<Any?, Any?>,
    ComponentFactory<Any?>,
    Deferred.DeferredHandler<Any?>,
    ImpressionTracker.ImpressionListener,
    ActivityResultCallback<Any?>,
    c.b {
    /**
     * The list becomes the target under selector 2, and the event time argument is not stored.
     */
    constructor(target: AnalyticsListener.EventTime, unused: List<Any>) : this(unused, 2)

    constructor(target: com.yandex.div.core.view2.divs.tabs.DivTabsBinder, unused: com.yandex.div.core.view2.BindingContext) : this(target, 29)

    /**
     * Maps a seek position in microseconds to a FLAC sample index by multiplying it by sampleRate,
     * dividing by one million and clamping the result to 0 through totalSamples minus 1. For
     * example, 2,000,000 us at 44,100 Hz gives 88,200, which becomes 49,999 if the stream has
     * 50,000 samples, and a negative position clamps to 0.
     */
    override fun timeUsToTargetTime(seekPositionUs: Long) = run {
        val stream = target as FlacStreamMetadata
        Util.constrainValue(seekPositionUs * stream.sampleRate / 1000000L, 0L, stream.totalSamples - 1)
    }

    override fun a(listener: c.a) {
        d.b(target as d, listener)
    }

    /**
     * Any selector but 5 appends the cue to the ImmutableList.Builder held as target, so cues
     * gather in the order they arrive. A value that is not a CuesWithTiming fails the cast before
     * anything is added.
     */
    override fun accept(cue: Any?) {
        when (selector) {
            5 -> {
                val media = (cue as androidx.media3.extractor.text.CuesWithTiming).b
                throw NullPointerException()
            }
            else -> {
                (target as ImmutableList.Builder<Any?>).add(cue as CuesWithTiming)
                return
            }
        }
    }

    override fun apply(input: Any?): Any? = when (selector) {
        4 -> {
            // This branch only checks the target's type. The block's value is the input cast to
            // Track, so the input is returned unchanged.
            target as FragmentedMp4Extractor
            input as Track
        }
        9 -> com.applovin.impl.sdk.ad.b.z(target as com.applovin.impl.sdk.ad.d, input as v4)
        16 -> (target as Network<Any?, Any?>).j(input)
        17 -> {
            val graph = target as ValueGraph<Any?, Any?>
            val pair = input as EndpointPair<Any?>
            val value = graph.h(pair.b, pair.c)
            // A null from the graph becomes a NullPointerException here, so callers of this branch
            // never receive null.
            Objects.requireNonNull(value)
            value
        }
        else -> {
            (target as EventGDTLogger).javaClass
            val event = input as SessionEvent
            // Encodes the event to a string, logs it at debug level and returns it as UTF-8 bytes.
            // The target is only type-checked.
            val payload = SessionEvents.SESSION_EVENT_ENCODER.encode(event)
            Log.d("EventGDTLogger", "Session Event: $payload")
            payload.toByteArray(Charsets.UTF_8)
        }
    }

    // Moves the sheet to its next state when the drag handle is activated.
    override fun b(v: View?) = run {
        val handle = target as BottomSheetDragHandleView
        if (!handle.g) {
            false
        } else {
            val behavior = handle.e
            val skipsHalfExpanded = behavior.c
            // From collapsed the sheet goes to expanded when skipsHalfExpanded is set and to
            // half-expanded otherwise. From expanded it goes to collapsed or half-expanded by the
            // same flag. From any other state, half-expanded included, the handle's h flag picks
            // expanded when true and collapsed when false.
            behavior.f(when (behavior.M) {
                BottomSheetBehavior.STATE_COLLAPSED -> if (skipsHalfExpanded) BottomSheetBehavior.STATE_EXPANDED else BottomSheetBehavior.STATE_HALF_EXPANDED
                BottomSheetBehavior.STATE_EXPANDED -> if (skipsHalfExpanded) BottomSheetBehavior.STATE_COLLAPSED else BottomSheetBehavior.STATE_HALF_EXPANDED
                else -> if (handle.h) BottomSheetBehavior.STATE_EXPANDED else BottomSheetBehavior.STATE_COLLAPSED
            })
            true
        }
    }

    /**
     * Selector 18 returns the stored target as the component and ignores the container. Any other
     * selector passes the Qualified target and the container to RemoteConfigRegistrar.a.
     */
    override fun create(container: ComponentContainer): Any? = when (selector) {
        18 -> target
        else -> RemoteConfigRegistrar.a(target as Qualified<*>, container)
    }

    override fun d() {
        val binder = target as com.yandex.div.core.view2.divs.tabs.DivTabsBinder
        binder.h.javaClass
    }

    /**
     * Selector 19 logs first and then stores the provider's native component in the proxy's b. Any
     * other selector registers the listener with the provider's remote config interop and logs
     * afterwards.
     */
    override fun handle(provider: Provider<Any?>) {
        val logger = com.google.firebase.crashlytics.internal.Logger.a
        when (selector) {
            19 -> {
                val proxy = target as CrashlyticsNativeComponentDeferredProxy
                logger.b("Crashlytics native component now available.", null)
                proxy.b.set(provider.get() as CrashlyticsNativeComponent)
                return
            }
            else -> {
                val listener = target as com.google.firebase.crashlytics.internal.CrashlyticsRemoteConfigListener
                (provider.get() as com.google.firebase.remoteconfig.interop.FirebaseRemoteConfigInterop).a(listener)
                logger.b("Registering RemoteConfig Rollouts subscriber", null)
                return
            }
        }
    }

    /**
     * The branch value is the critical section's result, which is null for selector 13 and for the
     * WorkInitializer branch.
     */
    override fun execute(): Any? = when (selector) {
        11 -> (target as ClientHealthMetricsStore).c()
        12 -> (target as EventStore).r()
        13 -> {
            (target as Uploader).i.a()
            null
        }
        else -> {
            val initializer = target as WorkInitializer
            // Passes each context from b.C() to c.a with the value 1, one call per context in
            // iteration order, and an empty result makes no calls.
            for (context in initializer.b.C()) {
                initializer.c.a(context, 1)
            }
            null
        }
    }

    override fun onActivityResult(result: Any?) {
        when (selector) {
            0 -> {
                val permissions = result as Map<*, *>
                return
            }
            else -> {
                val fragment = target as CreationPage
                val res = result as androidx.activity.result.ActivityResult
                // Only a confirmed result shows the message and refreshes the page.
                if (res.resultCode == Activity.RESULT_OK) {
                    // requireActivity throws IllegalStateException when the page is not attached
                    // to an activity, and then neither the message nor the refresh happens.
                    val activity = fragment.requireActivity()
                    activity.showMessage(R.string.deleted)
                    fragment.refresh()
                }
                return
            }
        }
    }

    /**
     * Passes the view to a static helper of the ad class chosen by the selector: 25 uses
     * BannerView, 26 uses NativeAd and any other value uses VungleBannerView.
     */
    override fun onImpression(view: View) {
        when (selector) {
            25 -> BannerView.a(target as BannerView, view)
            26 -> com.vungle.ads.NativeAd.d(target as com.vungle.ads.NativeAd, view)
            else -> VungleBannerView.a(target as VungleBannerView, view)
        }
    }

    override fun onSuccess(result: Any?) {
        com.vungle.ads.internal.platform.AndroidPlatform.b(target as com.vungle.ads.internal.platform.AndroidPlatform, result as com.google.android.gms.appset.AppSetIdInfo)
    }

    /**
     * Ignores its input and returns a task already completed with the stored FetchResponse.
     */
    override fun then(config: Any?): Task<Any?> {
        return Tasks.forResult<Any?>(target as ConfigFetchHandler.FetchResponse)
    }

    /**
     * Counts down the latch held as target when the task completes, so a waiting thread can
     * continue. The task's outcome is not checked.
     */
    override fun then(task: Task<Any?>): Any? {
        (target as CountDownLatch).countDown()
        return null
    }

    // Broadcasts conversion progress while it rises and stays below 99 percent.
    override fun apply(statistics: Statistics) {
        val service = target as VideoService
        val progressMsec = statistics.f
        // Computes the percentage of progressMsec over totalDuration, truncated: 30,000 of 120,000
        // gives 25, while 119,500 gives 99.58, which truncates to 99 and is rejected below.
        val curProgress = (progressMsec.toFloat() / service.totalDuration * 100).toInt()
        // lastProgress is shared through VideoService, so only a strictly higher percentage
        // passes, and repeats and backward steps are dropped.
        if (curProgress > VideoService.lastProgress) {
            if (service.currentTask == null) {
                return
            }
            // Values outside 0 to 98 are dropped without touching lastProgress.
            if (curProgress < 0 || curProgress >= 99) {
                return
            }
            VideoService.lastProgress = curProgress
            service.updateProgress(curProgress)
            // The same string serves as the action and as the key of the int percentage extra.
            val intent = Intent("app.video.converter.service.update")
            intent.putExtra("app.video.converter.service.update", curProgress)
            LocalBroadcastManager.getInstance(service).c(intent)
        }
    }

    override fun invoke(p1: Any?) {
        p1 as AnalyticsListener
    }
}
