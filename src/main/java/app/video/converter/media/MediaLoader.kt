package app.video.converter.media

import app.video.converter.model.MediaFile
import app.video.converter.task.SelectedFilesTask

/** Loads a stored list of files through its [source] and hands it to its [listener]. */
class MediaLoader : MediaSource.Listener {

    interface Listener {
        fun onMediaLoaded(files: ArrayList<MediaFile>)
    }

    var listener: Listener? = null

    val source = MediaSource()

    override fun onLoaded(files: ArrayList<MediaFile>) {
        listener?.onMediaLoaded(files)
    }
}

/** The store of file lists; nothing is reported for a key that holds none. */
class MediaSource {
    interface Listener {
        fun onLoaded(files: ArrayList<MediaFile>)
    }

    val listeners: MutableList<Listener> = ArrayList()

    fun load(key: String) {
        val files = SelectedFilesTask.readFiles(key) ?: return
        for (l in listeners) l.onLoaded(files)
    }
}
