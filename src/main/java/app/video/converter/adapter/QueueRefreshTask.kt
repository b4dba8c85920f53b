package app.video.converter.adapter

import app.video.converter.MyApplication
import app.video.converter.constants.ResourceStrings
import converter.core.base.queue.CompressionQueue

/** Stores the queue again after the queue screen has dropped its finished jobs. */
class QueueRefreshTask(private val queue: CompressionQueue) : Runnable {
    override fun run() {
        val queueStorage = MyApplication.getInstance().appComponent.queueStorage()
        queueStorage.store.save(queueStorage.mapper.map(queue), ResourceStrings.MULTI_PROCESS)
    }
}
