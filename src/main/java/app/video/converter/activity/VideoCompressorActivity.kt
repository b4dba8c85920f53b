/*
 * Runs a single compress or convert job, from the chosen settings to the result. onCreate fills
 * the spinners and asks the conversion presenter to probe the input. onVideoInfoLoaded then builds
 * the shared CompressingFileInfo and enables the start button; startJob asserts that info exists,
 * so it needs a successful probe first. startJob completes info, makes it the only item of the
 * compression queue, and starts and binds VideocompressingService. The service reports back
 * through the listener callbacks, and onQueueEmpty unbinds, stops the service, and either opens
 * the player or shows the error.
 */
package app.video.converter.activity

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.IBinder
import android.view.View
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.CheckBox
import android.widget.ProgressBar
import android.widget.Spinner
import android.widget.TextView
import app.video.converter.MyApplication
import app.video.converter.R
import app.video.converter.base.BaseActivity
import app.video.converter.enums.ConversionStatus
import app.video.converter.model.ConversionResult
import app.video.converter.model.MediaFile
import app.video.converter.model.MultiProcess
import app.video.converter.presenter.ConversionPresenter
import app.video.converter.services.FFmpegService
import app.video.converter.services.VideocompressingService
import app.video.converter.utils.FileNameUtils
import app.video.converter.utils.ProgressCalculator
import app.video.converter.model.CompressingFileInfo
import converter.core.base.model.CompressionType
import converter.core.base.model.VideoFormat
import java.io.File
import java.util.Locale

/**
 * The editor of one picked video: compress (COMPRESS), convert to another format (CONVERT) or both
 * (BOTH). It queues the job in VideocompressingService, shows its progress and opens the result in
 * the player.
 */
class VideoCompressorActivity : BaseActivity(), ServiceConnection, VideocompressingService.ProgressListener,
    ConversionPresenter.ConversionPresenterListener {

    var selectedFile: MediaFile? = null
    var inputPath: String? = null
    /**
     * Set only by a successful probe; startJob and onQueueEmpty both assert that it is non-null.
     */
    var info: CompressingFileInfo? = null
    /**
     * Non-null only while bound; onQueueEmpty and onDestroy check it to decide whether to unbind.
     */
    var service: VideocompressingService? = null
    var feature: MyApplication.Feature? = null
    var formatSpinner: Spinner? = null
    var compressionSpinner: Spinner? = null
    var resolutionSpinner: Spinner? = null
    var progressBar: ProgressBar? = null
    var progressText: TextView? = null
    var startButton: Button? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video_compressor)
        selectedFile = intent.getParcelableExtra("SELECTED_FILE")
        // The parcelable file takes precedence over the plain "path" extra; if both are missing,
        // the later inputPath!! throws.
        inputPath = selectedFile?.path ?: intent.getStringExtra("path")
        feature = MyApplication.getInstance()!!.feature
        // The "name" extra, when present, is shown instead of the file's own name.
        findViewById<TextView>(R.id.tv_file_name).text = intent.getStringExtra("name") ?: File(inputPath!!).name
        formatSpinner = findViewById(R.id.spinner_format)
        compressionSpinner = findViewById(R.id.spinner_compression)
        resolutionSpinner = findViewById(R.id.spinner_resolution)
        progressBar = findViewById(R.id.progress_bar)
        progressText = findViewById(R.id.tv_progress)
        startButton = findViewById(R.id.btn_compress)

        // Spinner positions follow VideoFormat ordinals, which startJob relies on when it indexes
        // VideoFormat.entries by the selected position.
        val formats = VideoFormat.entries.map { it.extension.uppercase(Locale.US) }
        formatSpinner!!.adapter = ArrayAdapter(this, android.R.layout.simple_spinner_item, formats)
        // An input whose extension is not a known format preselects MP4.
        formatSpinner!!.setSelection((VideoFormat.fromPath(inputPath) ?: VideoFormat.MP4).ordinal)
        compressionSpinner!!.adapter =
            ArrayAdapter.createFromResource(this, R.array.compression_types, android.R.layout.simple_spinner_item)
        // Here and in startJob the spinner position and the CompressionType ordinal are used
        // interchangeably, so the compression_types array must list its entries in enum order.
        compressionSpinner!!.setSelection(CompressionType.MEDIUM_QUALITY.ordinal)
        // Position 0 is the original size and position n is HEIGHTS[n-1]; for example, position 2
        // is 720p.
        val resolutions = listOf(getString(R.string.crop_original)) + HEIGHTS.map { "${it}p" }
        resolutionSpinner!!.adapter = ArrayAdapter(this, android.R.layout.simple_spinner_item, resolutions)
        // Compressing keeps the format; converting keeps the quality and the size.
        if (feature == MyApplication.Feature.COMPRESS) {
            findViewById<View>(R.id.format_container).visibility = View.GONE
        } else if (feature == MyApplication.Feature.CONVERT) {
            findViewById<View>(R.id.compression_container).visibility = View.GONE
        }
        startButton!!.setOnClickListener { startJob() }
        // The presenter probes the selected file and answers through onVideoInfoLoaded.
        val presenter = (application as MyApplication).appComponent!!.conversionPresenter()
        presenter.mediaFile = selectedFile
        presenter.load(this)
    }

    /** The probe of the input: a file without a video stream cannot be compressed. */
    override fun onVideoInfoLoaded(result: ConversionResult?) {
        if (result == null || !result.hasVideoStream) {
            progressText!!.text = getString(R.string.no_video_stream_error_msg)
            return
        }
        val info = CompressingFileInfo()
        info.inputPath = inputPath
        info.duration = result.durationMs
        info.fileSize = result.fileSize
        info.resolution = result.resolution
        info.hasAudio = true
        this.info = info
        // For example, a probe of 1920x1080 and 65432 ms shows "1920x1080", the formatted size and
        // "65s"; integer division truncates the seconds.
        findViewById<TextView>(R.id.tv_file_info).text = String.format(
            Locale.US, "%s  %s  %ds", result.resolution, ProgressCalculator.formatSize(result.fileSize), result.durationMs / 1000
        )
        startButton!!.isEnabled = true
    }

    /** Queues the one job with the chosen settings and starts the service. */
    fun startJob() {
        // CONVERT ignores the compression spinner, which is hidden for it; COMPRESS and BOTH take
        // the CompressionType at the spinner's position.
        val type = if (feature == MyApplication.Feature.CONVERT) CompressionType.ONLY_CONVERSION
        else CompressionType.entries[compressionSpinner!!.selectedItemPosition]
        val inputFormat = VideoFormat.fromPath(inputPath)
        // COMPRESS keeps the input format, falling back to MP4 for an unknown extension; the other
        // features use the format spinner.
        val outputFormat = if (feature == MyApplication.Feature.COMPRESS) inputFormat ?: VideoFormat.MP4
        else VideoFormat.entries[formatSpinner!!.selectedItemPosition]
        // Position 0 gives index -1, so getOrNull returns null and the original height is kept.
        val height = HEIGHTS.getOrNull(resolutionSpinner!!.selectedItemPosition - 1)
        val info = info!!
        info.compressionType = type
        info.inputFormat = inputFormat
        info.outputFormat = outputFormat
        info.isHevc = findViewById<CheckBox>(R.id.cb_hevc).isChecked
        // A chosen height is ignored for a conversion-only job, which keeps the input size.
        info.useCustomScale = height != null && type != CompressionType.ONLY_CONVERSION
        // The probe's resolution is split on "x" into width and height; a value in another form
        // throws here.
        val size = info.resolution!!.split("x").map { it.toInt() }
        // Without a chosen height, the input's own height is kept.
        info.height = height ?: size[1]
        // scale=-2:height rounds the scaled width to the nearest even number
        info.displayResolution = if (info.useCustomScale) "${Math.round(size[0] * info.height / (size[1] * 2.0)) * 2}x${info.height}" else info.resolution
        // Appending the current time in milliseconds keeps the output names of repeated runs on
        // the same input distinct.
        info.outputPath = FileNameUtils.buildOutputPath(
            File(inputPath!!).nameWithoutExtension + "_" + System.currentTimeMillis(), outputFormat.extension
        )
        info.status = ConversionStatus.IN_QUEUE

        // Clearing first leaves this job as the only item, so onQueueEmpty can read the outcome
        // straight from info.
        val queue = (application as MyApplication).appComponent!!.compressionQueue()!!
        queue.clear()
        queue.items()!!.add(MultiProcess(info, selectedFile))
        // The button stays disabled until the job fails; a success closes this screen instead.
        startButton!!.isEnabled = false
        progressBar!!.visibility = View.VISIBLE
        val intent = Intent(this, VideocompressingService::class.java)
        // Starting the service as well as binding it keeps it running if this screen unbinds;
        // onQueueEmpty stops it explicitly.
        startService(intent)
        bindService(intent, this, Context.BIND_AUTO_CREATE)
    }

    override fun onServiceConnected(name: ComponentName, binder: IBinder) {
        // The cast throws if the bound service is not a VideocompressingService behind an
        // FFmpegBinder.
        service = (binder as FFmpegService.FFmpegBinder).service as VideocompressingService
        service!!.progressListener = this
        // The ongoing notification reopens the process screen on this job.
        service!!.setAddToQueueMode(false)
        // The job may have ended before the binding.
        if (service!!.getMultiProcessProcessor()!!.finished) onQueueEmpty()
    }

    /**
     * Android calls this only when the service dies unexpectedly, not after unbindService.
     */
    override fun onServiceDisconnected(name: ComponentName) {
        service = null
    }

    /**
     * With one job there is nothing to update when it starts; progress and the end drive the UI.
     */
    override fun onProcessStarted(index: Int) {}

    override fun onProgress(progress: Int) {
        // Progress is posted to the UI thread before the views are touched.
        runOnUiThread {
            progressBar!!.progress = progress
            progressText!!.text = String.format(Locale.US, "%d%%", progress)
        }
    }

    /** The job is over: the result opens in the player, or the error shows. */
    override fun onQueueEmpty() {
        // The listener is cleared before unbinding so no further callbacks reach this screen, and
        // service is set to null so onDestroy does not unbind a second time.
        runOnUiThread {
            val info = info!!
            if (service != null) {
                service!!.progressListener = null
                unbindService(this)
                service = null
            }
            stopService(Intent(this, VideocompressingService::class.java))
            // The player gets the output and input paths, both resolutions and both sizes;
            // finish() removes this screen, so going back skips it.
            if (info.status == ConversionStatus.SUCCESS) {
                val intent = Intent(this, VideoPlayActivity::class.java)
                intent.putExtra("video_path", info.outputPath)
                intent.putExtra("inputfilepath", info.inputPath)
                intent.putExtra("inputresolution", info.resolution)
                intent.putExtra("outputresolution", info.displayResolution)
                intent.putExtra("inputfilesize", info.inputSize)
                intent.putExtra("outputfilesize", info.outputSize)
                intent.putExtra("startedFromNotification", false)
                startActivity(intent)
                finish()
            } else {
                // On failure the settings stay as they are and the button is enabled again for
                // another try.
                progressBar!!.visibility = View.GONE
                progressText!!.text = info.errorText
                startButton!!.isEnabled = true
            }
        }
    }

    override fun onDestroy() {
        // Unbinds only while still bound, since onQueueEmpty already unbinds and clears service
        // when the job ends.
        if (service != null) {
            service!!.progressListener = null
            unbindService(this)
        }
        super.onDestroy()
    }

    companion object {
        /** The heights offered besides the original one. */
        val HEIGHTS = listOf(1080, 720, 480, 360, 240)
    }
}
