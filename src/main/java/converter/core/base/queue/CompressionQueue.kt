package converter.core.base.queue

import app.video.converter.model.MultiProcess

/**
 * The jobs that VideocompressingService runs one after another, with the run's counts. One
 * instance is shared through AppComponent by the service and the screens that fill and show it.
 */
class CompressionQueue {
    private val items = ArrayList<MultiProcess>()
    @JvmField
    var currentIndex = 0
    @JvmField
    var finished = false
    @JvmField
    var processing = false
    @JvmField
    var failedCount = 0
    @JvmField
    var successCount = 0

    fun items(): ArrayList<MultiProcess>? = items

    fun size(): Int = items.size

    /** Empties the queue and resets the run. */
    fun clear() {
        items.clear()
        currentIndex = 0
        finished = false
        processing = false
        failedCount = 0
        successCount = 0
    }
}
