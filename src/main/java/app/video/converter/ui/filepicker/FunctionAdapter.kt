/*
 * Lets Kotlin functions be passed to Java stream code. Mode 0 treats function as a mapper to
 * String, used to turn media items into paths. Any other mode casts a DispatchFunction result to
 * Long.
 */
package app.video.converter.ui.filepicker

import dispatch.DispatchFunction
import java.util.function.Function

/**
 * Wraps a Kotlin function as a [java.util.function.Function]; [mode] decides the result type.
 */
class FunctionAdapter(private val function: Any, private val mode: Int) : Function<Any, Any?> {

    override fun apply(p1: Any): Any? {
        return when (mode) {
            0 -> {
                val mapper = function as (Any?) -> String
                mapper(p1)
            }
            else -> {
                val dispatch = function as DispatchFunction
                val result = dispatch(p1)
                result as Long
            }
        }
    }
}
