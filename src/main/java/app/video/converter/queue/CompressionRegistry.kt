package app.video.converter.queue

import app.video.converter.model.CompressingFileInfo

/**
 * Keeps the last status a conversion service reported, so that a screen coming back to an idle
 * service learns how its job ended (or that it stopped midway).
 */
class CompressionRegistry {

    /** The services that report to the registry. */
    interface Listener {
        fun onQueueChanged()

        fun onQueueCleared()
    }

    /** The screens that take the reported status. */
    interface AdListener {
        fun onFileInfoChanged(info: CompressingFileInfo)

        fun onAdLoaded() {}

        fun onAdDismissed() {}
    }

    /** The last job a service reported, until a screen takes it. */
    var reported: CompressingFileInfo? = null

    fun notifyStatus(info: CompressingFileInfo, source: Listener) {
        reported = info
        source.onQueueChanged()
    }

    /** Hands the reported job, if any, to the screen. */
    fun register(listener: AdListener) {
        val info = reported ?: return
        reported = null
        listener.onFileInfoChanged(info)
    }
}
