/*
 * Runs a queue of video compression jobs in a foreground service, one FFmpeg command at a time.
 * onStartCommand marks the service running and calls processNextInQueue, which picks the first
 * IN_QUEUE entry and passes it to startProcess. startProcess builds an argument array from the
 * entry's CompressingFileInfo and a CommandHelper, then hands it to the converter after setting
 * callback as the listener. The callback forwards progress, records sizes and a content-provider
 * row on success, and marks the entry FAILED on failure. Its onFinish saves the queue and loops
 * back to processNextInQueue. When no waiting entry is left, showCompletion posts a summary
 * notification and stops the service. The queue and the running entry are shared through
 * multiProcessProcessor and currentProcess.
 */
package app.video.converter.services

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.ContentUris
import android.content.ContentValues
import android.content.Intent
import android.graphics.BitmapFactory
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import androidx.core.app.NotificationCompat
import app.video.converter.MyApplication
import app.video.converter.R
import app.video.converter.activity.AddToQueueVideoListActivity
import app.video.converter.activity.MultipleVideoPlayActivity
import app.video.converter.activity.MutipleProcessScreenActivity
import app.video.converter.constants.CustomContentProvider
import app.video.converter.constants.ResourceStrings
import app.video.converter.enums.ConversionStatus
import app.video.converter.model.CompressingFileInfo
import app.video.converter.model.MultiProcess
import app.video.converter.util.NotificationHelper
import app.video.converter.utils.FileCleanupHelper
import app.video.converter.utils.ProgressCalculator
import converter.core.base.command.CommandHelper
import converter.core.base.data.FfmpegCommand
import converter.core.base.di.AppComponent
import converter.core.base.model.CompressionType
import converter.core.base.model.VideoFormat
import converter.core.base.queue.CompressionQueue
import java.io.File
import java.util.Locale

/**
 * Foreground service that runs the queued compressions one after another with FFmpeg,
 * reports their progress to a [ProgressListener] and records the finished files.
 */
class VideocompressingService : FFmpegService() {
    /**
     * Left null until getMultiProcessProcessor fills it from the app component; after that every
     * caller gets the same queue instance.
     */
    @JvmField
    var multiProcessProcessor: CompressionQueue? = null
    /**
     * The entry whose command was last started; the callback methods read and change its info, so
     * startProcess sets it before calling the converter.
     */
    @JvmField
    var currentProcess: MultiProcess? = null

    /**
     * Set by onStartCommand and startProcess and cleared by showCompletion; the overridden
     * isRunning and setRunning expose it to the base service.
     */
    @JvmField
    var running = false

    override fun isRunning(): Boolean = running

    override fun setRunning(running: Boolean) {
        this.running = running
    }

    @JvmField
    var addToQueueMode: Boolean = false // Flag to track if new file added to queue
    /**
     * Stores the mode on both the service and the notifier, then rebuilds the tap target of the
     * ongoing notification: AddToQueueVideoListActivity in add-to-queue mode,
     * MutipleProcessScreenActivity otherwise. Both intents carry FROM_NOTIFICATION_KEY and the
     * same flags and launcher action, so only the target activity differs. The mode also changes
     * onSuccess, which then removes finished entries from the queue and may delete originals.
     */
    fun setAddToQueueMode(addToQueueMode: Boolean) {
        this.addToQueueMode = addToQueueMode
        // The notifier must already exist; a null notifier throws here before anything is changed.
        val notifier = this.notifier!!
        notifier.addToQueueMode = this.addToQueueMode


        var resultIntent: PendingIntent
        if (notifier.addToQueueMode) {
            val notificationIntent =
                Intent(notifier.context, AddToQueueVideoListActivity::class.java)
            notificationIntent.putExtra("FROM_NOTIFICATION_KEY", true)
            // CLEAR_TOP with SINGLE_TOP brings an existing instance of the activity to the top
            // instead of stacking a new copy.
            notificationIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or
                    Intent.FLAG_ACTIVITY_SINGLE_TOP
            notificationIntent.action = Intent.ACTION_MAIN
            notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER)
            // FLAG_UPDATE_CURRENT makes an already existing matching PendingIntent take this
            // intent's extras instead of keeping older ones.
            resultIntent =
                PendingIntent.getActivity(notifier.context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT)
        } else {
            val notificationIntent =
                Intent(notifier.context, MutipleProcessScreenActivity::class.java)
            notificationIntent.putExtra("FROM_NOTIFICATION_KEY", true)
            notificationIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or
                    Intent.FLAG_ACTIVITY_SINGLE_TOP
            notificationIntent.action = Intent.ACTION_MAIN
            notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER)
            resultIntent =
                PendingIntent.getActivity(notifier.context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT)
        }

        // When the notifier has no builder yet, nothing is reposted here.
        val builder = notifier.builder
        builder?.let {
            it.setContentIntent(resultIntent)
            val notificationManager = notifier.getManager()!!
            // Posting under NOTIFICATION_ID replaces the ongoing foreground notification in place
            // rather than adding a second one.
            notificationManager.notify(NotificationHelper.NOTIFICATION_ID, it.build())
        }


    }

    /**
     * Optional observer; each of its calls is null-checked, so leaving it null just drops the
     * updates.
     */
    @JvmField
    var progressListener: ProgressListener? = null

    /**
     * onProgress gets the current entry's percentage, onProcessStarted the queue index of the
     * entry just started, and onQueueEmpty is called whenever processNextInQueue finds no entry
     * left waiting.
     */
    interface ProgressListener {
        fun onProgress(progress: Int)
        fun onProcessStarted(index: Int)
        fun onQueueEmpty()
    }

    /**
     * Initialises the app component and marks the service idle. When the shared queue already
     * holds entries, the service goes to the foreground with a "preparing" notification at once,
     * before onStartCommand runs.
     */
    override fun onCreate() {
        super.onCreate()
        appComponent!!.initialize()
        // With idle true, startProcess skips its own startForeground and updateStatus(ON_PROGRESS)
        // calls and relies on the notification posted at its end.
        idle = true
        val multiProcessProcessor: CompressionQueue = getMultiProcessProcessor()!!
        if (multiProcessProcessor.size() != 0) {
            startForeground(
                NotificationHelper.NOTIFICATION_ID,
                notifier!!.buildNotification(
                    getString(R.string.multi_processing),
                    getString(R.string.preparing_file)
                )
            )
        }
    }

    /**
     * Every start request repeats the foreground promotion when the queue is non-empty and then
     * starts the next waiting entry. The intent is not read, so a null intent from a START_STICKY
     * restart behaves the same. Entries left in ON_PROGRESS are not chosen again, because only
     * IN_QUEUE entries are picked.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        running = true
        val multiProcessProcessor: CompressionQueue = getMultiProcessProcessor()!!
        if (multiProcessProcessor.size() != 0) {
            startForeground(
                NotificationHelper.NOTIFICATION_ID,
                notifier!!.buildNotification(
                    getString(R.string.multi_processing),
                    getString(R.string.preparing_file)
                )
            )
        }
        processNextInQueue()
        return START_STICKY
    }

    /**
     * Starts the first entry of the queue that is still waiting, or finishes the queue
     * when no such entry is left.
     */
    fun processNextInQueue() {
        val multiProcessProcessor: CompressionQueue = getMultiProcessProcessor()!!

        var next: MultiProcess? = null
        // A linear scan from index 0, so entries run in list order and any entry that is SUCCESS,
        // FAILED or ON_PROGRESS is passed over. For example, statuses [SUCCESS, FAILED, IN_QUEUE,
        // IN_QUEUE] select index 2, and currentIndex becomes 2.
        for (i in 0..<multiProcessProcessor.size()) {
            next =
                if (i < multiProcessProcessor.size()) multiProcessProcessor.items()!![i] else null
            // Every entry must have non-null info here; enum constants are single instances, so
            // the identity comparison matches by status.
            if (next!!.info!!.status === ConversionStatus.IN_QUEUE) {
                // currentIndex is later used for the "(n/m)" title in startProcess.
                multiProcessProcessor.currentIndex = i
                break
            }
            // Resetting to null keeps the last inspected, non-waiting entry from being taken as
            // the pick when the loop ends without a match.
            next = null
        }

        // No waiting entry: the queue is flagged finished and not processing, the listener is
        // told, and showCompletion(false) posts the summary and stops the service.
        if (next == null) {
            multiProcessProcessor.finished = true
            multiProcessProcessor.processing = false
            if (progressListener != null) {
                progressListener!!.onQueueEmpty()
            }
            showCompletion(false)
            return
        } else {
            startProcess(next)
        }
    }

    /**
     * Read from the Application on every access; the cast throws if the application object is not
     * MyApplication.
     */
    val appComponent: AppComponent?
        get() = (application as MyApplication).appComponent

    /**
     * Reads the file's byte count with FileCleanupHelper and formats it for display with
     * ProgressCalculator.
     */
    fun getFileSizeText(path: String): String {
        return ProgressCalculator.formatSize(FileCleanupHelper.getFileSize(path))
    }

    fun getMultiProcessProcessor(): CompressionQueue? {
        if (multiProcessProcessor == null) {
            multiProcessProcessor = appComponent!!.compressionQueue()
        }
        return multiProcessProcessor
    }

    /**
     * Builds the FFmpeg command for [process], starts it and shows it in the ongoing notification.
     * Called by processNextInQueue().
     */
    fun startProcess(process: MultiProcess) {
        // Set first so that any callback fired while the command runs already refers to this
        // entry.
        currentProcess = process

        val info:
                CompressingFileInfo = process.info!!

        // The helper supplies codec, container, crf, bitrate, filter and extra arguments from the
        // info; each value is queried again where it is used.
        val commandHelper = CommandHelper(info)

        listener = callback

        val multiProcessProcessor: CompressionQueue = getMultiProcessProcessor()!!
        // If the entry is no longer in the list, it is not run, and the method moves on to the
        // next waiting entry instead.
        val index: Int = multiProcessProcessor.items()!!.indexOf(process)

        if (index == -1) {
            processNextInQueue()
            return
        }

        // Marking ON_PROGRESS before anything else means a later processNextInQueue scan will not
        // pick this entry a second time.
        info.status = ConversionStatus.ON_PROGRESS
        if (progressListener != null) {
            progressListener!!.onProcessStarted(index)
        }

        multiProcessProcessor.processing = true

        val commandBuilder = FfmpegCommand.FfmpegCommandBuilder()
        // -y lets FFmpeg overwrite an existing output file without prompting.
        commandBuilder.args.add("-y")
        commandBuilder.setInput(info.inputPath)

        // Two shapes of command. ONLY_CONVERSION re-encodes with the helper's codecs, a fixed
        // preset, the info's resolution and explicit audio and video bitrates. Every other type
        // goes through the labelled block below, where some types return early with a fixed
        // libx264 or libx265 setup.
        val command = if (commandHelper.compressionType() === CompressionType.ONLY_CONVERSION) {
            commandBuilder.output = info.outputPath
            // With an audio stream, an explicit container (-f) when the helper has one and the
            // helper's audio codec are used; without audio, -acodec copy is passed.
            if (info.hasAudio) {
                if (commandHelper.hasContainerFormat()) {
                    val container: String? = commandHelper.containerFormat()
                    commandBuilder.args.add("-f")
                    commandBuilder.args.add(container!!)
                }
                val acodec: String? = commandHelper.audioCodec()
                commandBuilder.args.add("-acodec")
                commandBuilder.args.add(acodec!!)
            } else {
                commandBuilder.args.add("-acodec")
                commandBuilder.args.add("copy")
            }

            val vcodec: String? = commandHelper.videoCodec()
            commandBuilder.args.add("-vcodec")
            commandBuilder.args.add(vcodec!!)

            // addArg takes an option and its value together in one string, while args.add takes
            // one token at a time.
            commandBuilder.addArg("-preset faster")
            commandBuilder.addArg("-pix_fmt yuv420p")

            commandBuilder.addArg("-s " + info.resolution)

            // The audio bitrate falls back to 128k when info.bitrate is 0; a bitrate of 96 gives
            // "-b:a 96k". Locale.US keeps the digits ASCII whatever the device locale.
            commandBuilder.addArg(
                "-b:a " + (
                        if (info.bitrate != 0) String.format(Locale.US, "%dk", info.bitrate) else String.format(
                            Locale.US,
                            "%dk",
                            128
                        )
                        )
            )

            commandBuilder.addArg(
                "-b:v " + commandHelper.videoBitrate()
            )
            commandBuilder.addArg(commandHelper.extraArgs())
            commandBuilder.build().toArray()
        } else run build@{
            // The build label lets the when branches below return an array early, which skips the
            // shared codec, preset, stream-map and bitrate steps at the end.
            commandBuilder.output = info.outputPath
            // A custom scale takes precedence over the helper's filter. A width of -2 makes FFmpeg
            // pick an even width that keeps the aspect ratio, so a height of 720 gives
            // "scale=-2:720".
            if (info.useCustomScale) {
                val scaleFilter =
                    String.format(Locale.US, "scale=%d:%d", -2, info.height)
                commandBuilder.args.add("-vf")
                commandBuilder.args.add(scaleFilter)
            } else if (commandHelper.videoFilter().isNotEmpty()) {
                val filter: String? = commandHelper.videoFilter()
                commandBuilder.args.add("-vf")
                commandBuilder.args.add(filter!!)
            }

            if (info.hasAudio) {
                if (commandHelper.hasContainerFormat()) {
                    val container: String? = commandHelper.containerFormat()
                    commandBuilder.args.add("-f")
                    commandBuilder.args.add(container!!)
                }
                val acodec: String? = commandHelper.audioCodec()
                commandBuilder.args.add("-acodec")
                commandBuilder.args.add(acodec!!)
            } else {
                commandBuilder.args.add("-acodec")
                commandBuilder.args.add("copy")
            }

            val type: CompressionType? = commandHelper.compressionType()

            if (type != null) {
                when (type) {
                    // These four types only add -crf here and continue to the shared tail.
                    // BEST_QUALITY, SMALL_SIZE, SMALLEST_SIZE and LOW_BITRATE return early, so
                    // they get no -map options and no final -b:v check. Types not listed, such as
                    // USER_CUSTOM_RESOLUTION, add nothing here.
                    CompressionType.HIGH_QUALITY, CompressionType.MEDIUM_QUALITY, CompressionType.LARGE_FILE, CompressionType.CUSTOM_RESOLUTION -> {
                        commandBuilder.args.add("-crf")
                        commandBuilder.args.add(commandHelper.crf()!!)
                    }
                    CompressionType.BEST_QUALITY -> {
                        // isHevc selects libx265 with the main profile and an ultrafast preset;
                        // otherwise libx264 with the high profile. For libx264, this branch
                        // differs from the small-size branches only in using the faster preset
                        // instead of ultrafast.
                        val vcodec =
                            if (!info.isHevc) "libx264" else "libx265"
                        val preset =
                            if (info.isHevc) "-preset ultrafast -profile:v main -strict -2 -pix_fmt yuv420p -color_range 2 " else "-preset faster -profile:v high -pix_fmt yuv420p -color_range 2"
                        commandBuilder.args.add("-vcodec")
                        commandBuilder.args.add(vcodec)
                        commandBuilder.addArg(preset)
                        commandBuilder.args.add("-crf")
                        commandBuilder.args.add(commandHelper.crf()!!)
                        commandBuilder.addArg(commandHelper.extraArgs())
                        return@build commandBuilder.build().toArray()
                    }
                    CompressionType.SMALL_SIZE, CompressionType.SMALLEST_SIZE -> {
                        // Same layout as BEST_QUALITY, but libx264 also uses ultrafast, which
                        // favours speed over compression efficiency.
                        val vcodec =
                            if (!info.isHevc) "libx264" else "libx265"
                        val preset =
                            if (info.isHevc) "-preset ultrafast -profile:v main -strict -2 -pix_fmt yuv420p -color_range 2 " else "-preset ultrafast -profile:v high -pix_fmt yuv420p -color_range 2"
                        commandBuilder.args.add("-vcodec")
                        commandBuilder.args.add(vcodec)
                        commandBuilder.addArg(preset)
                        commandBuilder.args.add("-crf")
                        commandBuilder.args.add(commandHelper.crf()!!)
                        commandBuilder.addArg(commandHelper.extraArgs())
                        return@build commandBuilder.build().toArray()
                    }
                    // Unlike the branches above, this type sets the quality with a fixed -b:v bitrate
                    // instead of -crf.
                    CompressionType.LOW_BITRATE -> {
                        // Extra arguments go in before -b:v here, whereas the crf branches add
                        // them after -crf.
                        val vcodec =
                            if (!info.isHevc) "libx264" else "libx265"
                        val preset =
                            if (info.isHevc) "-preset ultrafast -profile:v main -strict -2 -pix_fmt yuv420p -color_range 2 " else "-preset ultrafast -profile:v high -pix_fmt yuv420p -color_range 2"
                        commandBuilder.args.add("-vcodec")
                        commandBuilder.args.add(vcodec)
                        commandBuilder.addArg(preset)
                        commandBuilder.addArg(commandHelper.extraArgs())
                        commandBuilder.args.add("-b:v")
                        commandBuilder.args.add(commandHelper.videoBitrate()!!)
                        return@build commandBuilder.build().toArray()
                    }

                    else -> {}
                }
            }
            // The shared tail, reached by the four -crf types and by every type the when does not
            // list.
            val vcodec: String? = commandHelper.videoCodec()

            commandBuilder.args.add("-vcodec")
            commandBuilder.args.add(vcodec!!)

            // A preset and profile are added only when the helper's codec is exactly "h264": fast
            // for CUSTOM_RESOLUTION, veryfast for LARGE_FILE, ultrafast for the rest. Any other
            // codec gets FFmpeg's defaults.
            if (commandHelper.videoCodec() == "h264") {
                if (commandHelper.compressionType() === CompressionType.CUSTOM_RESOLUTION) {
                    commandBuilder.addArg("-preset fast -profile:v high -pix_fmt yuv420p -color_range 2")
                } else if (commandHelper.compressionType() === CompressionType.LARGE_FILE) {
                    commandBuilder.addArg("-preset veryfast -profile:v high -pix_fmt yuv420p -color_range 2")
                } else {
                    commandBuilder.addArg("-preset ultrafast -profile:v high -pix_fmt yuv420p -color_range 2")
                }
            }

            // Stream mapping. Same input and output format: -map 0 keeps every stream. MP4-family
            // outputs convert subtitles to mov_text and MKV to srt. FLV uses FFmpeg's default
            // stream choice. Other formats keep video and optional audio only. The "?" makes a
            // missing audio or subtitle stream not an error, and -strict -2 permits experimental
            // encoders.
            val mapV: String = if (info.inputFormat === info.outputFormat) {
                "-map 0 -strict -2"
            } else {
                val format: VideoFormat? = info.outputFormat
                if (format != null) {
                    when (format) {
                        VideoFormat.FLV -> "-strict -2"
                        VideoFormat.MP4, VideoFormat.MOV, VideoFormat.M4V, VideoFormat.THREE_GP, VideoFormat.THREE_G2, VideoFormat.F4V ->
                            "-map 0:v -map 0:a? -map 0:s? -scodec mov_text -strict -2"
                        VideoFormat.MKV -> {
                            "-map 0:v -map 0:a? -map 0:s? -scodec srt -strict -2"
                        }
                        else -> {
                            "-map 0:v -map 0:a? -strict -2"
                        }
                    }
                } else {
                    "-map 0:v -map 0:a? -strict -2"
                }
            }

            commandBuilder.addArg(mapV)

            // A fixed video bitrate is added for a custom value combined with crf "0", or for
            // USER_CUSTOM_RESOLUTION. For example, customValue 500 with crf "0" adds -b:v with the
            // helper's bitrate.
            if ((info.customValue > 0 && commandHelper.crf() == "0") || commandHelper.compressionType() === CompressionType.USER_CUSTOM_RESOLUTION) {
                commandBuilder.args.add("-b:v")
                commandBuilder.args.add(commandHelper.videoBitrate()!!)
            }
            commandBuilder.build().toArray()
        }

        this.info = info

        // With idle false, the foreground notification is reposted titled with the app name and
        // the entry's text. With idle true, as onCreate sets it, this step and updateStatus below
        // are skipped.
        if (!idle) {
            startForeground(
                NotificationHelper.NOTIFICATION_ID,
                notifier!!.buildNotification(getString(R.string.app_name), info.text())
            )
        }
        converter!!.convert(command, this)

        running = true
        if (!idle) {
            updateStatus(ConversionStatus.ON_PROGRESS, null)
        }

        // Update notification to show current progress
        val current: Int =
            getMultiProcessProcessor()!!.currentIndex + 1
        val total: Int = getMultiProcessProcessor()!!.size()
        val title: String
        if (total > 1) {
            title = String.format(
                Locale.US,
                "(%d/%d) %s",
                current,
                total,
                currentProcess!!.info!!.text()
            )
        } else {
            title = String.format(Locale.US, "%s", currentProcess!!.info!!.text())
        }
        // Skipped once the notifier reports finished, so no ongoing notification is posted after
        // that point.
        if (!notifier!!.isFinished) {
            val manager = notifier!!.getManager()!!
            val notif: Notification =
                notifier!!.buildNotification(title, null)
            manager.notify(NotificationHelper.NOTIFICATION_ID, notif)
        }
    }

    @JvmField
    var callback: FFmpegService.FFmpegListener = object : FFmpegService.FFmpegListener {
        // Saves the whole queue, mapped by queueStorage.mapper, under the MULTI_PROCESS key with
        // the statuses as they stand. processNextInQueue then picks the next waiting entry or
        // finishes the queue.
        override fun onFinish() {
            val queueStorage = appComponent!!.queueStorage()!!
            val multiProcessProcessor: CompressionQueue = getMultiProcessProcessor()!!
            queueStorage.store.save(queueStorage.mapper.map(multiProcessProcessor), ResourceStrings.MULTI_PROCESS)
            processNextInQueue()
        }

        // Counts the failure and stores the message on the entry. The cancelled flag is not read,
        // and the queue is not advanced from here.
        override fun onFailure(cancelled: Boolean, message: String?) {
            val multiProcessProcessor: CompressionQueue = getMultiProcessProcessor()!!
            multiProcessProcessor.failedCount++
            currentProcess!!.info!!.status = ConversionStatus.FAILED
            currentProcess!!.info!!.errorText = message
        }

        override fun onProgress(time: Long, size: Long) {
            // The percentage comes from FFmpeg's elapsed time against the entry's duration and is
            // truncated to an Int; the size argument is not used.
            val progress = ProgressCalculator.calculatePercent(time, currentProcess!!.info!!.duration).toInt()
            currentProcess!!.info!!.progress = progress
            if (progressListener != null) {
                progressListener!!.onProgress(progress)
            }
        }

        override fun onSuccess() {
            val info: CompressingFileInfo = currentProcess!!.info!!
            val inputBytes = FileCleanupHelper.getFileSize(info.inputPath)
            // When a compression, not a plain conversion, produced a bigger file, both size texts
            // show the input size, because the original is kept in place of the output further
            // down.
            if (FileCleanupHelper.getFileSize(info.outputPath) > inputBytes && info.compressionType != CompressionType.ONLY_CONVERSION) {
                info.inputSize = getFileSizeText(info.inputPath!!)
                info.outputSize = getFileSizeText(info.inputPath!!)
            } else {
                info.inputSize = getFileSizeText(info.inputPath!!)
                info.outputSize = getFileSizeText(info.outputPath!!)
            }

            // successCount and failedCount feed the summary text in showCompletion.
            getMultiProcessProcessor()!!.successCount++
            info.status = ConversionStatus.SUCCESS

            // Sizes are read from disk again here for the provider row.
            val inputFileBytes = FileCleanupHelper.getFileSize(info.inputPath)
            val outputFileBytes = FileCleanupHelper.getFileSize(info.outputPath)
            val inputSizeText = ProgressCalculator.formatSize(inputFileBytes)
            val outputSizeText = ProgressCalculator.formatSize(outputFileBytes)
            // displayResolution is stored as the output resolution and resolution as the input
            // resolution.
            val outputResolution = info.displayResolution
            val inputResolution = info.resolution
            val values = ContentValues()
            if (outputFileBytes > inputFileBytes && info.compressionType != CompressionType.ONLY_CONVERSION) {
                // The output came out larger than the input: keep the original file instead
                values.put("file_path", info.inputPath)
                values.put("input_file_path", info.inputPath)
                values.put("inputresolution", inputResolution)
                values.put("inputfilesize", inputSizeText)
                values.put("outputfilesize", inputSizeText)
                values.put("outputresolution", outputResolution)
                // Deleting the bigger output and pointing outputPath at the input makes the media
                // scan and the summary lists refer to the original file.
                val file = File(info.outputPath!!)
                if (file.exists()) {
                    file.delete()
                }
                info.outputPath = info.inputPath
            } else {
                values.put("file_path", info.outputPath)
                values.put("input_file_path", info.inputPath)
                values.put("inputresolution", inputResolution)
                values.put("inputfilesize", inputSizeText)
                values.put("outputfilesize", outputSizeText)
                values.put("outputresolution", outputResolution)
            }
            // Adds one row for this successful entry to the app's own provider, with the column
            // names given above.
            contentResolver.insert(CustomContentProvider.CONTENT_URI, values)

            // Asks the media scanner to index the resulting file; a failure is only logged and
            // does not stop the rest of the success handling.
            try {
                val uri = Uri.fromFile(File(info.outputPath!!))
                sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri))
            } catch (e: Exception) {
                e.printStackTrace()
            }

            if (addToQueueMode) {
                // Remove the original video once its compressed copy is saved; an original kept
                // in place of a larger output is its only copy and stays.
                if (info.deleteOriginal && info.outputPath != info.inputPath) {
                    val file = File(info.inputPath!!)
                    if (file.exists()) {
                        val resolver = contentResolver
                        // Looks up the MediaStore row by its _data path so the delete goes through
                        // the content resolver. A direct File.delete is the fallback when no row
                        // matches.
                        val cursor = resolver.query(
                            MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                            arrayOf("_id"),
                            "_data = ?",
                            arrayOf(file.absolutePath),
                            null
                        )
                        try {
                            if (cursor != null && cursor.moveToFirst()) {
                                val id = cursor.getLong(cursor.getColumnIndexOrThrow("_id"))
                                val deleteUri = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id)
                                resolver.delete(deleteUri, null, null)
                            } else if (file.exists()) {
                                try {
                                    file.delete()
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }
                        } catch (e: SecurityException) {
                            // A row the app does not own can't be deleted from here; the original stays.
                            e.printStackTrace()
                        } finally {
                            cursor?.close()
                        }
                    }
                }
                // In add-to-queue mode a successful entry leaves the queue list, so it is missing
                // from the summary lists in showCompletion and from the totals in later "(n/m)"
                // titles.
                getMultiProcessProcessor()!!.items()!!.remove(currentProcess!!)
            }
        }
    }

    /**
     * Shows the completion notification and stops the foreground service.
     */
    fun showCompletion(isCancelled: Boolean) {
        // running is cleared on every path, including cancellation, and the foreground
        // notification is always removed at the end.
        running = false
        // A cancelled run skips the summary notification and goes straight to stopping the
        // service.
        if (!isCancelled) {
            val multiProcessProcessor: CompressionQueue = getMultiProcessProcessor()!!
            val success = multiProcessProcessor.successCount
            val failed = multiProcessProcessor.failedCount

            // The summary is posted only when at least one entry succeeded; a queue where every
            // entry failed posts nothing. With 3 successes and 1 failure, the text reads
            // "<successful> 3\n <failed> 1" using the localised labels.
            if (success > 0) {
                val title = getString(R.string.video_compress_success)
                val content = String.format(
                    Locale.US,
                    "%s %d\n %s %d",
                    getString(R.string.successful), success,
                    getString(R.string.failed), failed
                )
                val inputArraylist = ArrayList<MultiProcess>()
                val infoArrayList = ArrayList<CompressingFileInfo>()
                val inputPath = ArrayList<String>()
                val outputPath = ArrayList<String>()
                val inputResolutionArraylist = ArrayList<String>()
                val outputResolutionArraylist = ArrayList<String>()
                val inputSizeArraylist = ArrayList<String>()
                val outputSizeArraylist = ArrayList<String>()
                val notificationManager =
                    getSystemService(NOTIFICATION_SERVICE) as NotificationManager
                val sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
                /* to set notification channel on Android version is greater then Oreo */ if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // On Android O and later, a channel must exist before a notification can be
                    // posted on it. Creating a channel whose id already exists does not add a
                    // second one, so this runs on every completion.
                    val notificationChannel = NotificationChannel(
                        "default",
                        "YOUR_CHANNEL_NAME",
                        NotificationManager.IMPORTANCE_DEFAULT
                    )
                    notificationChannel.description = "YOUR_NOTIFICATION_CHANNEL_DISCRIPTION"
                    notificationChannel.setSound(sound, null)
                    notificationChannel.enableVibration(true)
                    notificationManager.createNotificationChannel(notificationChannel)
                }

                // When entries remain, a tap opens MultipleVideoPlayActivity with six parallel
                // string lists built from the SUCCESS entries. The same index in each list
                // describes the same file. An empty queue, for example after add-to-queue mode
                // removed every entry, opens AddToQueueVideoListActivity with compressSuccess
                // instead.
                var intent: Intent
                /*set intent for different activity for multi screen added */
                if (getMultiProcessProcessor()!!.items()!!.size > 0) {
                    for (i in 0..<getMultiProcessProcessor()!!.items()!!.size) {
                        inputArraylist.add(getMultiProcessProcessor()!!.items()!![i])
                    }

                    for (i in inputArraylist.indices) {
                        if (inputArraylist[i].info!!.status == ConversionStatus.SUCCESS) infoArrayList.add(inputArraylist[i].info!!)
                    }

                    // All six fields must be non-null for every successful entry, or the non-null
                    // assertions throw.
                    for (i in infoArrayList.indices) {
                        inputPath.add(infoArrayList[i].inputPath!!)
                        outputPath.add(infoArrayList[i].outputPath!!)
                        inputResolutionArraylist.add(infoArrayList[i].resolution!!)
                        outputResolutionArraylist.add(infoArrayList[i].displayResolution!!)
                        inputSizeArraylist.add(infoArrayList[i].inputSize!!)
                        outputSizeArraylist.add(infoArrayList[i].outputSize!!)
                    }

                    intent = Intent(
                        this,
                        MultipleVideoPlayActivity::class.java
                    )
                    intent.putStringArrayListExtra(
                        "inputArraylist",
                        inputPath
                    )
                    intent.putStringArrayListExtra(
                        "outputArraylist",
                        outputPath
                    )
                    intent.putStringArrayListExtra(
                        "inputResolutionArraylist",
                        inputResolutionArraylist
                    )
                    intent.putStringArrayListExtra(
                        "outputResolutionArraylist",
                        outputResolutionArraylist
                    )
                    intent.putStringArrayListExtra(
                        "inputSizeArraylist",
                        inputSizeArraylist
                    )
                    intent.putStringArrayListExtra(
                        "outputSizeArraylist",
                        outputSizeArraylist
                    )
                } else {
                    intent = Intent(
                        this,
                        AddToQueueVideoListActivity::class.java
                    )
                    intent.putExtra("compressSuccess", true)
                }

                val resultIntent = PendingIntent.getActivity(
                    this,
                    0,
                    intent,
                    PendingIntent.FLAG_UPDATE_CURRENT
                )

                // Uses the "default" channel created above, so on Android O and later its sound
                // and vibration settings apply.
                val builder = NotificationCompat.Builder(this, "default")
                builder.setContentIntent(resultIntent)
                builder.setNumber(0)
                builder.setSmallIcon(R.drawable.ic_notification)
                builder.setLargeIcon(
                    BitmapFactory.decodeResource(
                        resources,
                        R.mipmap.ic_launcher
                    )
                )
                builder.setWhen(System.currentTimeMillis())
                builder.setColor(resources.getColor(R.color.blue_dark))
                builder.setAutoCancel(true)
                builder.setOnlyAlertOnce(true)
                builder.setContentTitle(title)
                builder.setContentText(content)
                var notification = builder.build()
                builder.setVibrate(longArrayOf(100, 200, 300, 400, 500, 400, 300, 200, 400))
                notification.defaults = notification.defaults or Notification.DEFAULT_ALL or Notification.DEFAULT_VIBRATE or Notification.DEFAULT_SOUND

                // The summary uses its own id rather than NOTIFICATION_ID, so stopForeground(true)
                // below removes only the ongoing notification and leaves the summary visible.
                notificationManager.notify(2001, notification)
            }
        }

        // Stop foreground service now that all tasks are done
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On Android O and later, the ongoing notification is removed first; both branches
            // then end the service with stopSelf.
            stopForeground(true)
            stopSelf()
        } else {
            stopSelf()
        }

        // Clear notifier state
        notifier!!.clear()
    }

}
