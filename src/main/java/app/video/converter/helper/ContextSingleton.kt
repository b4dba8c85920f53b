package app.video.converter.helper

import android.content.Context

/** The application context shared by push notifications, created once under [lock]. */
class ContextSingleton(context: Context) {

    val context: Context = context.applicationContext

    companion object {
        val lock = Any()

        @Volatile
        var instance: ContextSingleton? = null
    }
}
