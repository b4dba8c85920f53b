package app.video.converter.ui.tools

import java.util.function.Function

/**
 * Lets a Kotlin (T) -> String lambda be passed where a java.util.function.Function is expected.
 */
class Function1Adapter<T>(
    private val function: (T) -> String,
    // Tells the compress screen (0) from the format change screen; both map alike.
    private val id: Int
) : Function<T, String> {
    override fun apply(t: T): String = function(t)
}
