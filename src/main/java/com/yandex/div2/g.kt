/*
 * Bundles several single-method callbacks into one class, with the constructor index b choosing
 * the branch in each method that switches on it. Methods that do not switch on b behave the same
 * for every index. The companion holds static helpers for string building and subscriber errors.
 */
package com.yandex.div2

import android.app.Activity
import android.app.ActivityManager
import android.telephony.SubscriptionManager
import androidx.core.splashscreen.SplashScreen
import com.google.android.gms.tasks.OnFailureListener
import com.google.firebase.abt.component.AbtRegistrar
import com.google.firebase.components.ComponentContainer
import com.google.firebase.components.ComponentFactory
import com.google.firebase.datatransport.TransportRegistrar
import com.yandex.div.internal.parser.ValueValidator
import io.appmetrica.analytics.coreapi.internal.backport.FunctionWithThrowable
import io.appmetrica.analytics.impl.B0
import io.appmetrica.analytics.impl.B6
import io.appmetrica.analytics.impl.G2
import io.appmetrica.analytics.impl.Vd
import io.appmetrica.analytics.impl.Xk
import io.appmetrica.analytics.impl.cn
import io.appmetrica.analytics.impl.ee
import io.appmetrica.analytics.impl.l2
import io.appmetrica.analytics.impl.ll
import io.appmetrica.analytics.impl.qo
import io.appmetrica.analytics.impl.ro
import io.appmetrica.analytics.impl.to
import io.reactivex.internal.util.AtomicThrowable
import io.reactivex.internal.util.ExceptionHelper
import java.util.concurrent.Flow
import org.json.JSONObject
import org.reactivestreams.Subscriber
import timber.log.Timber

/**
 * Implements several single-method interfaces; the constructor argument selects the behaviour.
 */
internal class g(private val b: Int) : ValueValidator<Any>, SplashScreen.KeepOnScreenCondition, OnFailureListener, FunctionWithThrowable<Any, Any>, ee, B6, to, ComponentFactory<Any> {

    /**
     * Index 17 goes to Vd.a, and every other index goes to Vd.b.
     */
    override fun a(input: B0): Xk {
        return when (b) {
            17 -> Vd.a(input)
            else -> Vd.b(input)
        }
    }

    /**
     * Both JSON objects go to qo.a for index 22 and to ro.a otherwise.
     */
    override fun a(jSONObject: JSONObject, jSONObject2: JSONObject): JSONObject {
        return when (b) {
            22 -> qo.a(jSONObject, jSONObject2)
            else -> ro.a(jSONObject, jSONObject2)
        }
    }

    /**
     * The input is cast to the type its branch needs, so a mismatched object throws
     * ClassCastException. Indices 16 and 19 have their own branches, and all others expect a
     * SubscriptionManager.
     */
    override fun apply(activity: Any): Any {
        return when (b) {
            16 -> G2.c(activity as ActivityManager)
            19 -> cn.b(activity as Activity)
            else -> ll.b(activity as SubscriptionManager)
        }
    }

    /**
     * Returns true for every index, so a splash screen using this condition stays shown.
     */
    override fun shouldKeepOnScreen(): Boolean {
        return true
    }

    override fun a(e: Throwable): Boolean {
        return l2.a(e)
    }

    companion object {
        @JvmStatic
        fun b(sb: StringBuilder, string: String, additional: String, localizedMessage: String, str: String): String {
            // Appends the four strings in parameter order to the given builder and returns its
            // whole content, including any text it held before.
            sb.append(string)
            sb.append(additional)
            sb.append(localizedMessage)
            sb.append(str)
            return sb.toString()
        }

        @JvmStatic
        fun e(sb: StringBuilder, list: List<*>, string: String): String {
            sb.append(list)
            sb.append(string)
            return sb.toString()
        }

        @JvmStatic
        fun f(throwable: AtomicThrowable, atomicThrowable2: AtomicThrowable, subscriber: Subscriber<Any>) {
            // Only the second holder is terminated, and its error is passed to onError.
            subscriber.onError(ExceptionHelper.terminate(atomicThrowable2))
        }

        @JvmStatic
        fun g(subscriber: Flow.Subscriber<*>) {
            // Always throws, whatever subscriber is given.
            throw NullPointerException()
        }
    }

    override fun isValid(value: Any): Boolean {
        return when (b) {
            // Uses the same cast-then-compare pattern. For index 7, 1 and 100 pass while 0 and 101
            // fail. Indices 3 and 4 reject zero.
            0 -> (value as Double) >= 0.0 && value <= 1.0
            1 -> (value as Long) >= 0
            2 -> (value as Long) >= 0
            3 -> (value as Long) > 0
            4 -> (value as Long) > 0
            5 -> (value as Long) >= 0
            6 -> (value as Long) >= 0
            7 -> (value as Long) > 0 && value <= 100
            8 -> (value as Long) >= 0
            9 -> (value as Long) >= 0
            else -> (value as Long) >= 0
        }
    }

    override fun create(componentContainer: ComponentContainer): Any {
        // Indices 25 to 27 have their own factories, and any other index uses
        // TransportRegistrar.a.
        return when (b) {
            25 -> AbtRegistrar.a(componentContainer)
            26 -> TransportRegistrar.c(componentContainer)
            27 -> TransportRegistrar.b(componentContainer)
            else -> TransportRegistrar.a(componentContainer)
        }
    }

    override fun onFailure(exception: Exception) {
        when (b) {
            // Every index takes the same steps: tag the next Timber log call, then log the
            // exception at debug level.
            13 -> {
                val tagged = Timber.Forest
                tagged.tag("PremiumHelper")
                tagged.d(exception)
            }
            else -> {
                val tagged = Timber.Forest
                tagged.tag("PremiumHelper")
                tagged.d(exception)
            }
        }
    }
}
