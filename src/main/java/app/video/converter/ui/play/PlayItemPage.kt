/*
 * Shows one finished task's output as a page inside VideoPlayActivity. onCreate reads a position
 * and either one TaskInfo or a list of TaskInfo from the arguments. onViewCreated then takes one
 * of two paths. With the list, it shows that item's thumbnail and, for compress or convert tasks,
 * compares sizes and resolutions. Otherwise it shows the destination file at position as audio
 * played by a MediaPlayer, as an animated GIF, or as a still thumbnail. The player, handler and
 * moveFrame are internal so listener classes can reach them; moveFrame reposts itself every second
 * until stopPlayback removes it.
 */
package app.video.converter.ui.play

import android.media.MediaPlayer
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import androidx.fragment.app.Fragment
import app.video.converter.R
import app.video.converter.databinding.ItemVideoPlayBinding
import app.video.converter.model.TaskInfo
import app.video.converter.model.predefine.PROCESS
import app.video.converter.utils.FileManager
import app.video.converter.utils.formatDuration
import app.video.converter.utils.formatSize
import app.video.converter.utils.gone
import app.video.converter.utils.logEventWithMsg
import app.video.converter.utils.visible
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy
import com.bumptech.glide.load.resource.bitmap.FitCenter
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.RequestOptions
import java.io.File
import java.util.ArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class PlayItemPage : Fragment() {

    /**
     * Set in onCreateView and cleared in onDestroy; the many `!!` uses depend on the view existing
     * at that moment.
     */
    var binding: ItemVideoPlayBinding? = null

    /**
     * Indexes processInfos in the list path and taskInfo.destination in the single-task path; it
     * is 0 when "pos" is absent.
     */
    private var position = 0

    internal var mediaPlayer: MediaPlayer? = null

    /**
     * When null, moveFrame does not repost itself, so clearing it ends the once-per-second update
     * loop.
     */
    internal var handler: Handler? = null

    /**
     * Safe-cast, so it is null when the host activity is of another type.
     */
    internal var activity: VideoPlayActivity? = null

    companion object

    private var taskInfo: TaskInfo? = null

    /**
     * When present, this list takes precedence over taskInfo in onViewCreated.
     */
    private var processInfos: ArrayList<TaskInfo>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activity = requireActivity() as? VideoPlayActivity
        arguments?.let {
            position = it.getInt("pos")
            if (it.containsKey("taskInfo")) {
                taskInfo = try {
                    // API 33 and newer use the typed getter; older versions use the untyped one
                    // with a safe cast. Any exception leaves the field null, so a bad bundle falls
                    // through to the other display path.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        it.getParcelable("taskInfo", TaskInfo::class.java)
                    } else {
                        it.getParcelable("taskInfo") as? TaskInfo
                    }
                } catch (e: Exception) {
                    null
                }
            }


            if (it.containsKey("processInfo")) {
                processInfos = try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        it.getParcelableArrayList("processInfo", TaskInfo::class.java)
                    } else {
                        it.getParcelableArrayList<TaskInfo>("processInfo")
                    }
                } catch (e: Exception) {
                    null
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflated without a parent; the fragment manager attaches the returned root view.
        binding = ItemVideoPlayBinding.inflate(layoutInflater)
        return binding!!.root
    }

    override fun onDestroy() {
        // Callbacks are removed before release so a pending moveFrame cannot read a released
        // player.
        handler?.removeCallbacks(moveFrame)
        mediaPlayer?.stop()
        mediaPlayer?.release()
        mediaPlayer = null
        binding = null
        activity = null
        handler = null
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        // Pauses audio and stops the update loop whenever the page leaves the resumed state.
        stopPlayback()
    }

    /**
     * Does nothing when no player exists. Otherwise it pauses if playing, cancels the pending
     * frame update and shows the play icon again. It is called from onPause and when moveFrame
     * reaches the end.
     */
    internal fun stopPlayback() {
        mediaPlayer?.let {
            if (it.isPlaying) {
                it.pause()
            }
            handler?.removeCallbacks(moveFrame)
            Glide.with(requireContext()).load(R.drawable.ic_play).diskCacheStrategy(DiskCacheStrategy.b).into(binding!!.ivPlayPause)
            handler = null;
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Click mode 0 applies to the card by default; the audio branch later removes this
        // listener.
        binding!!.cardMedia.setOnClickListener(PlayItemClickListener(this@PlayItemPage, 0))


        processInfos?.let {
            if (binding != null) {
                // Throws if position is outside the list.
                val taskInfo = it[position]
                Glide.with(requireContext()).load(taskInfo.destination[0]).placeholder(R.drawable.ic_place_holder_icon).into(binding!!.ivThumbnail)
                // Only compress and convert tasks get the detail section; all other types hide it.
                if (taskInfo.processType == PROCESS.VIDEO_COMPRESS || taskInfo.processType == PROCESS.VIDEO_CONVERT) {
                    binding!!.tvProcessType.text = if (taskInfo.processType == PROCESS.VIDEO_CONVERT) getString(R.string.converted) else getString(R.string.compressed)
                    // This scope is not tied to the fragment's lifecycle, so the body rechecks
                    // binding before touching any view.
                    CoroutineScope(Dispatchers.Main).launch {
                        val originalFile = File(taskInfo.source)
                        val newVideoFile = File(taskInfo.destination[0])
                        val newVideoInfo = FileManager.getMediaInfoFromPath(newVideoFile.absolutePath)
                        val originalVideoInfo = FileManager.getMediaInfoFromPath(originalFile.absolutePath)
                        binding?.let { binding ->
                            binding.tvOriginalSize.text = originalFile.length().formatSize()
                            binding.tvNewSize.text = newVideoFile.length().formatSize()
                            newVideoInfo?.let {
                                originalVideoInfo?.let {
                                    // Resolutions are shown unless both files report 0x0. For
                                    // example, an original of 1920x1080 and a new file of 0x0
                                    // still fills both lines.
                                    if (!(originalVideoInfo.width == 0f && originalVideoInfo.height == 0f) || !(newVideoInfo.width == 0f && newVideoInfo.height == 0f)) {
                                        binding.tvOriginalResolution.text = getString(R.string.video_resolution, originalVideoInfo.width.toInt(), originalVideoInfo.height.toInt())
                                        binding.tvNewResolution.text = getString(R.string.video_resolution, newVideoInfo.width.toInt(), newVideoInfo.height.toInt())
                                    }
                                }
                            }

                            // report outputs that ended up larger than their source
                            if (originalFile.length() < newVideoFile.length()) {
                                requireActivity().logEventWithMsg("compress_size_increased", "msg", "When successfully compressed file size more than original video file size")
                            }
                        }

                    }
                } else {
                    binding!!.layoutDetail.gone()
                }
            }
        } ?: run {
            // Nothing is shown when the destination file is missing.
            taskInfo?.let {
                if (File(getDestinationPath()).exists()) {
                    if (FileManager.isAudioFile(getDestinationPath())) {
                        binding!!.ivPlayVideo.gone()
                        binding!!.layoutAudio.visible()
                        binding!!.ivVideoIcon.gone()
                        binding!!.layoutAudioControls.visible()
                        binding!!.gridInfo.gone()
                        // Only one player is created per page. If setDataSource or prepare fails,
                        // the player is released and the page is left without one.
                        if (mediaPlayer == null) {
                            val player = MediaPlayer()
                            mediaPlayer = player
                            runCatching {
                                player.setDataSource(getDestinationPath())
                                player.setOnPreparedListener(ItemPreparedListener(this@PlayItemPage))
                                player.setOnCompletionListener(ItemCompletionListener(this@PlayItemPage))
                                player.prepare()
                            }.onFailure {
                                player.release()
                                mediaPlayer = null
                            }
                        }

                        // On audio pages, only the play/pause button (click mode 1) controls
                        // playback.
                        binding!!.cardMedia.setOnClickListener(null)
                        binding!!.tvFileSize.text = File(getDestinationPath()).length().formatSize()
                        binding!!.tvFileName.text = FileManager.getFileName(getDestinationPath(), false)
                        binding!!.tvExtension.text = FileManager.getExtension(getDestinationPath()).uppercase()
                        binding!!.ivPlayPause.setOnClickListener(PlayItemClickListener(this@PlayItemPage, 1))
                        binding!!.ivThumbnail.apply {
                            layoutParams = layoutParams.apply {
                                // Gives the audio artwork a fixed height from the dimension
                                // resource.
                                height = this@PlayItemPage.resources.getDimension(R.dimen.common_180dp).toInt()
                            }
                        }
                        Glide.with(requireContext()).load(R.drawable.music_18524).apply(RequestOptions().o(DownsampleStrategy.a, FitCenter(), true).v(DownsampleStrategy.c, CenterCrop())).diskCacheStrategy(DiskCacheStrategy.a).into(binding!!.ivThumbnail)
                    } else if (FileManager.isGifFile(getDestinationPath())) {
                        binding!!.ivPlayVideo.gone()
                        binding!!.ivThumbnail.visible()
                        binding!!.layoutDetail.gone()
                        // Decoded as GifDrawable so the GIF animates instead of showing a single
                        // frame.
                        Glide.with(requireContext()).`as`(GifDrawable::class.java).apply(RequestManager.m).load(getDestinationPath()).into(binding!!.ivThumbnail)
                    } else {
                        binding!!.layoutDetail.gone()
                        // Same path as getDestinationPath, loaded by Glide as a still image.
                        Glide.with(requireContext()).load(taskInfo!!.destination[position]).placeholder(R.drawable.ic_place_holder_icon).into(binding!!.ivThumbnail)
                    }

                    // Attached in every branch where the file exists, but it only acts when a
                    // player exists, which happens only in the audio branch.
                    binding!!.seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                        override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) = Unit

                        override fun onStartTrackingTouch(seekBar: SeekBar?) = Unit

                        // The seek is applied once the thumb is released, not while it is being
                        // dragged.
                        override fun onStopTrackingTouch(seekBar: SeekBar?) {
                            val player = mediaPlayer
                            if (seekBar != null && player != null) {
                                player.seekTo(seekBar.progress)

                            }
                        }

                    })
                }
            }
        }
    }

    private fun getDestinationPath(): String {
        // Throws if taskInfo is null or position is out of range; callers run inside
        // taskInfo?.let.
        return taskInfo!!.destination[position]
    }

    /**
     * Copies the player position in milliseconds to the seek bar. For example, with a max of
     * 180000, a position of 60000 updates the time text and reposts after 1000 ms, while a
     * position of 180000 stops playback and rewinds to 0.
     */
    internal val moveFrame = object : Runnable {
        override fun run() {
            mediaPlayer?.let {
                binding!!.seekBar.progress = it.currentPosition
                // The end is detected against the seek bar's max, not the player's duration.
                if (it.currentPosition >= binding!!.seekBar.max) {
                    stopPlayback()
                    it.seekTo(0)
                } else {
                    binding!!.tvDuration.text = getString(R.string.video_duration, it.currentPosition.formatDuration(false), it.duration.formatDuration(false))
                    handler?.postDelayed(this, 1000)
                }
            }
        }
    }
}
