/*
 * Carries one processing job (type, source, destination paths, command arguments and content Uri
 * string) as a Parcelable.
 */
package app.video.converter.model

import android.os.Parcelable
import app.video.converter.model.predefine.PROCESS
import kotlinx.parcelize.Parcelize

@Parcelize
data class TaskInfo(
    val processType: PROCESS,
    val source: String,
    val destination: List<String>,
    val command: List<String>,
    val contentUri: String,
): Parcelable
