/*
 * Runs the confirm step of the selected-files list. It reads the stored selection on a worker
 * thread and probes each file with FFprobe into a job. Then, on the main thread, it replaces the
 * shared queue with those jobs and opens the process screen. The button stays disabled while
 * probing, so taps during that time are ignored.
 */
package app.video.converter.base

import android.app.Activity
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.View
import app.video.converter.MyApplication
import app.video.converter.R
import app.video.converter.activity.MutipleProcessScreenActivity
import app.video.converter.constants.ResourceStrings
import app.video.converter.enums.ConversionStatus
import app.video.converter.model.CompressingFileInfo
import app.video.converter.model.MultiProcess
import app.video.converter.presenter.ConversionPresenter
import app.video.converter.task.SelectedFilesTask
import app.video.converter.utils.FileNameUtils
import com.arthenica.ffmpegkit.FFprobeKit
import converter.core.base.model.CompressionType
import converter.core.base.model.VideoFormat
import java.io.File

/**
 * The confirm button of the list of selected files: probes each stored file, queues one job per
 * file after the process mode (compress keeps the format, convert and both write MP4), and opens
 * the process screen, which starts the run.
 */
class ProcessClickListener(private val activity: Activity, private val action: MutipleProcessScreenActivity.ProcessAction) :
    View.OnClickListener {

    override fun onClick(view: View) {
        // Only the confirm action does anything; for any other action the click has no effect.
        if (action != MutipleProcessScreenActivity.ProcessAction.ON_CONFIRM_BTN_CLICKED) return
        view.isEnabled = false
        val application = MyApplication.getInstance()!!
        val mode = application.processMode
        val handler = Handler(Looper.getMainLooper())
        // Probing reads every file, so it runs off the main thread; results come back through the
        // main-looper handler.
        Thread {
            val jobs = SelectedFilesTask.readFiles(ResourceStrings.SELECTED_FILES_KEY).orEmpty().map { file ->
                MultiProcess(job(file.path, mode), file)
            }
            handler.post {
                view.isEnabled = true
                val queue = application.appComponent.compressionQueue()
                // The queue is cleared and refilled in one main-thread step. failedCount counts
                // files with no video stream: 3 picked with 1 audio-only gives 1.
                queue.clear()
                queue.items()!!.addAll(jobs)
                queue.failedCount = jobs.count { it.info!!.status == ConversionStatus.FAILED }
                activity.startActivity(
                    Intent(activity, MutipleProcessScreenActivity::class.java).putExtra("START_MULTI_PROCESS", true)
                )
            }
        }.start()
    }

    private fun job(path: String, mode: MyApplication.ProcessMode): CompressingFileInfo {
        val info = CompressingFileInfo()
        info.inputPath = path
        // A file FFprobe cannot read gives null media, so every value below falls back: no
        // resolution, height 0, duration 0 and no audio.
        val media = FFprobeKit.getMediaInformation(path).mediaInformation
        val video = media?.streams?.firstOrNull { it.type == "video" }
        val size = video?.let { ConversionPresenter.shownSize(it) }
        if (size != null) info.resolution = "${size.first}x${size.second}"
        info.height = size?.second?.toInt() ?: 0
        info.displayResolution = info.resolution
        // FFprobe reports the duration as seconds in text, so "12.5" becomes 12500 ms; unparsable
        // text gives 0.
        info.duration = ((media?.duration?.toDoubleOrNull() ?: 0.0) * 1000).toLong()
        info.fileSize = File(path).length()
        info.hasAudio = media?.streams?.any { it.type == "audio" } ?: false
        info.inputFormat = VideoFormat.fromPath(path)
        // Convert-only mode gets ONLY_CONVERSION; every other mode gets MEDIUM_QUALITY.
        info.compressionType =
            if (mode == MyApplication.ProcessMode.ONLY_CONVERSION) CompressionType.ONLY_CONVERSION else CompressionType.MEDIUM_QUALITY
        // Only compress-only mode keeps the input's format, using MP4 if that format is unknown;
        // every other mode writes MP4.
        info.outputFormat =
            if (mode == MyApplication.ProcessMode.ONLY_COMPRESSION) info.inputFormat ?: VideoFormat.MP4 else VideoFormat.MP4
        // The clock suffix keeps names apart: clip.avi in compress-only mode gets the name clip_
        // plus the current millis, with the avi extension.
        info.outputPath = FileNameUtils.buildOutputPath(
            File(path).nameWithoutExtension + "_" + System.currentTimeMillis(), info.outputFormat!!.extension
        )
        // A file without a video stream is refused, as the one-video editor refuses it.
        info.status = if (video != null) ConversionStatus.IN_QUEUE else ConversionStatus.FAILED
        if (video == null) info.errorText = activity.getString(R.string.no_video_stream_error_msg)
        return info
    }
}
