package app.video.converter.adapter

import android.net.Uri

/**
 * Receives taps from FeedbackImageAdapter with the URI and its current list position.
 */
interface FeedbackImageListener {
    fun onImageRemoved(uri: Uri, position: Int)

    fun onImageClicked(uri: Uri, position: Int)
}
