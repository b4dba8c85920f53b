/*
 * Provides one callback object whose int type, fixed at construction, selects which conversion
 * apply performs. The same object also serves as the schedule callback and the single-argument a
 * hook. The companion object holds independent static helpers, and none of them share state with
 * each other or with the instance. Those helpers build billing results and field descriptors, read
 * values with null checks, format log messages, fill maps and bundles, and close or release
 * resources according to their runtime type.
 */
package app.video.converter.ui.tools

import android.content.res.TypedArray
import android.media.MediaDrm
import android.media.MediaMetadataRetriever
import android.os.Bundle
import android.os.Parcel

import androidx.appcompat.widget.AppCompatTextView
import androidx.arch.core.util.Function

import com.android.billingclient.api.BillingResult
import com.applovin.impl.a3
import com.applovin.impl.h3
import com.applovin.impl.j3
import com.applovin.impl.l4
import com.applovin.impl.q2
import com.applovin.impl.sdk.nativeAd.AppLovinNativeAdImpl
import com.applovin.impl.sdk.utils.JsonUtils
import com.applovin.impl.v4
import com.applovin.impl.sdk.o
import com.applovin.mediation.MaxAdListener
import com.google.android.datatransport.TransportScheduleCallback
import com.google.android.gms.ads.internal.zzv
import com.google.android.gms.dynamic.IObjectWrapper
import com.google.android.gms.internal.ads.zzea
import com.google.firebase.encoders.FieldDescriptor
import com.google.firebase.encoders.proto.AtProtobuf
import com.telriro.premiumhelper.configuration.Configuration
import com.telriro.premiumhelper.configuration.ConfigurationEntry

import java.util.Collections
import java.util.HashMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.ForkJoinPool
import java.util.concurrent.TimeUnit

import kotlin.jvm.internal.Intrinsics

import org.json.JSONArray
import org.json.JSONObject

class FunctionDispatcher(
    private val type: Int
) : Function<Any?, Any?>, h3.a_2, TransportScheduleCallback {

    // Maps the value through the converter selected by type
    override fun apply(value: Any?): Any? {
        // The input must be a v4, and null or any other type throws on the cast. Types 4 and 10
        // through 21 each choose one call. Every other type, including 0 to 3 and 5 to 9, goes to
        // the else branch.
        val item = value as v4
        return when (type) {
            4 -> a3.h(item)
            10 -> q2.u(item)
            11 -> q2.y(item)
            12 -> q2.x(item)
            13 -> q2.v(item)
            14 -> q2.w(item)
            15 -> com.applovin.impl.sdk.ad.b.H(item)
            16 -> com.applovin.impl.sdk.ad.b.I(item)
            17 -> com.applovin.impl.sdk.ad.b.u(item)
            18 -> com.applovin.impl.sdk.ad.b.y(item)
            19 -> com.applovin.impl.sdk.ad.b.G(item)
            20 -> com.applovin.impl.sdk.ad.b.D(item)
            21 -> com.applovin.impl.sdk.ad.b.J(item)

            else -> AppLovinNativeAdImpl.u(item)
        }
    }

    /**
     * Ignores the scheduling outcome, including any error passed in.
     */
    override fun onSchedule(error: Exception?) {
    }

    override fun a(value: Any?): Any? {
        // The value must be a non-null Long. Anything else throws on the cast.
        return j3.b(value as Long)
    }

    companion object {

        @JvmStatic
        fun billingResult(responseCode: Int, debugMessage: String): BillingResult {
            // Sets the response code and debug message on a fresh builder and returns the built
            // result.
            val builder = BillingResult.newBuilder()
            builder.setResponseCode(responseCode)
            builder.setDebugMessage(debugMessage)
            return builder.build()
        }

        @JvmStatic
        fun millisEntry(unit: TimeUnit, duration: Long, key: String): l4? {
            // Converts the duration to milliseconds before the call. For example, TimeUnit.SECONDS
            // with 5 gives 5000. TimeUnit.toMillis saturates at Long.MAX_VALUE instead of
            // overflowing.
            return l4.a(key, unit.toMillis(duration))
        }

        @JvmStatic
        fun readObjectWrapper(parcel: Parcel): IObjectWrapper? {
            // The parcel is recycled right after the binder is read, so the caller must not touch
            // it again.
            val wrapper = IObjectWrapper.Stub.asInterface(parcel.readStrongBinder())
            parcel.recycle()
            return wrapper
        }

        // Adds the protobuf annotation as a property and builds the descriptor
        @JvmStatic
        fun withProtobuf(protobuf: AtProtobuf, builder: FieldDescriptor.Builder): FieldDescriptor {
            val annotation = protobuf.build()
            // Creates the property map lazily, so the first annotation on a new builder does not
            // hit null.
            if (builder.b == null) {
                builder.b = HashMap()
            }
            builder.b.put(annotation.annotationClass.java, annotation)
            // Passes a copy of the map wrapped as unmodifiable, so later changes to builder.b do
            // not reach the descriptor. An annotation of the same class as an earlier one replaces
            // it.
            return FieldDescriptor(
                builder.a,
                if (builder.b == null) Collections.emptyMap() else Collections.unmodifiableMap(HashMap(builder.b))
            )
        }

        @JvmStatic
        fun requireConfigValue(
            entry: ConfigurationEntry?,
            entryExpression: String,
            configuration: Configuration,
            key: ConfigurationEntry,
            valueExpression: String
        ): Any {
            // Throws NullPointerException naming entryExpression if entry is null, before
            // configuration is touched.
            Intrinsics.checkNotNullExpressionValue(entry, entryExpression)
            val result = configuration.f(key)
            // A null result from configuration.f throws with valueExpression in the message, so
            // the return value is never null.
            Intrinsics.checkNotNullExpressionValue(result, valueExpression)
            return result
        }

        @JvmStatic
        fun jsonArrayOrEmpty(key: String, json: JSONObject): JSONArray? {
            // A newly allocated empty JSONArray is passed as the default argument.
            return JsonUtils.getJSONArray(json, key, JSONArray())
        }

        @JvmStatic
        fun logWithCode(code: Int, prefix: String, tag: String) {
            // The message is the prefix followed by the decimal code. For example, "code: " and
            // 404 give "code: 404".
            zzea.zzf(tag, StringBuilder(prefix).append(code).toString())
        }

        @JvmStatic
        fun putIntPair(firstValue: Int, map: HashMap<in String, in Int>, firstKey: String, secondValue: Int, secondKey: String) {
            // If both keys are equal, secondValue overwrites firstValue.
            map.put(firstKey, firstValue)
            map.put(secondKey, secondValue)
        }

        @JvmStatic
        fun putCurrentTime(bundle: Bundle, key: String) {
            // Stores the long returned by zzv.zzD().currentTimeMillis() under the given key.
            bundle.putLong(key, zzv.zzD().currentTimeMillis())
        }

        @JvmStatic
        fun copyText(source: AppCompatTextView, target: AppCompatTextView) {
            // Copies the text as a plain String, so any spans or styling on the source are
            // dropped.
            target.text = source.text.toString()
        }

        // Closes or releases the resource the way its type requires
        @JvmStatic
        @Throws(Exception::class)
        fun closeResource(closeable: AutoCloseable?) {
            // The parameter type is AutoCloseable?, so any non-null argument is closed here and
            // the method returns. A null argument fails every check and reaches the
            // IllegalArgumentException at the end.
            if (closeable is AutoCloseable) {
                closeable.close()
                return
            }
            if (closeable is ExecutorService) {
                val service: ExecutorService = closeable
                // The shared common pool is left running, and only other executors are shut down.
                if (service !== ForkJoinPool.commonPool()) {
                    var terminated = service.isTerminated
                    if (!terminated) {
                        service.shutdown()
                        // Waits for termination, forcing shutdown once if interrupted
                        var interrupted = false
                        while (!terminated) {
                            try {
                                // Waits up to one day per attempt and loops until the executor
                                // reports termination.
                                terminated = service.awaitTermination(1L, TimeUnit.DAYS)
                            } catch (e: InterruptedException) {
                                if (!interrupted) {
                                    service.shutdownNow()
                                    interrupted = true
                                }
                            }
                        }
                        // Restores the interrupt flag that the caught exception cleared, so
                        // callers can still see the interruption.
                        if (interrupted) {
                            Thread.currentThread().interrupt()
                        }
                    }
                }
                return
            }
            if (closeable is TypedArray) {
                closeable.recycle()
                return
            }
            if (closeable is MediaMetadataRetriever) {
                closeable.release()
                return
            }
            if (closeable !is MediaDrm) {
                throw IllegalArgumentException()
            }
            closeable.release()
        }

        @JvmStatic
        fun logConcat(prefix: String, suffix: String, logger: o, tag: String) {
            logger.a(tag, StringBuilder(prefix).append(suffix).toString())
        }

        @JvmStatic
        fun logValue(value: String?, prefix: String, tag: String) {
            // String concatenation turns a null value into the text "null".
            zzea.zzf(tag, prefix + value)
        }

        @JvmStatic
        fun logListener(builder: StringBuilder, listener: MaxAdListener?, logger: o, tag: String) {
            // Mutates the caller's builder by appending the listener's string form, or "null",
            // before logging the whole contents.
            builder.append(listener)
            logger.a(tag, builder.toString())
        }
    }
}
