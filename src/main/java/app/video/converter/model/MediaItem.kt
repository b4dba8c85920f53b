/*
 * Holds one media file's metadata and content Uri as a Parcelable value; only isSelected can
 * change after creation.
 */
package app.video.converter.model

import android.net.Uri
import android.os.Parcelable
import app.video.converter.model.predefine.AppItem
import kotlinx.parcelize.Parcelize

/**
 * As a constructor property, isSelected also takes part in the generated equals and hashCode, so
 * toggling it changes equality.
 */
@Parcelize
data class MediaItem(
    val id: Long,
    val type: AppItem,
    val name: String,
    val path: String,
    val size: Long,
    val duration: Long,
    val width: Int,
    val height: Int,
    val orientation: Int,
    val contentUri: Uri,
    var isSelected: Boolean = false,
): Parcelable
