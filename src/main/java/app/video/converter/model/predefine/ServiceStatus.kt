/*
 * A holder for six service action strings, each built on the same package-style prefix.
 */
package app.video.converter.model.predefine

/**
 * SOURCE retention keeps the annotation out of class files, so only the constants reach runtime.
 */
@Retention(AnnotationRetention.SOURCE)
annotation class ServiceStatus {
    companion object {
        const val START = "app.video.converter.service.start"
        const val STOP = "app.video.converter.service.stop"
        const val UPDATE = "app.video.converter.service.update"
        const val COMPLETED = "app.video.converter.service.completed"
        const val FAILED = "app.video.converter.service.failed"
        const val CONNECTED = "app.video.converter.service.connected"

    }
}
