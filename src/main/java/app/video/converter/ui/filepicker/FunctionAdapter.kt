package app.video.converter.ui.filepicker

import dispatch.DispatchFunction
import java.util.function.Function

/**
 * Wraps a Kotlin function as a [java.util.function.Function]; [mode] decides the result type.
 */
class FunctionAdapter(private val function: Any, private val mode: Int) : Function<Any, Any?> {

    /**
     * Mode 0 expects a function returning String. Any other mode casts the DispatchFunction result
     * to Long and throws if it is not one.
     */
    override fun apply(p1: Any): Any? {
        return when (mode) {
            0 -> {
                val a = function as (Any?) -> String
                a(p1)
            }
            else -> {
                val a = function as DispatchFunction
                val b = a(p1)
                b as Long
            }
        }
    }
}
