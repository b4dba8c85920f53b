package app.video.converter.ui.tools.socialmedia

import android.view.View
import app.video.converter.R
import app.video.converter.base.BaseActivity
import app.video.converter.ui.dialog.DialogManager
import app.video.converter.ui.filepicker.FilePickerActivity
import app.video.converter.utils.DataHolder
import app.video.converter.utils.FileManager
import app.video.converter.utils.data.Constants
import app.video.converter.utils.showToast

/**
 * Each branch casts activity to the screen that owns its code, so using a code on the wrong screen
 * throws ClassCastException.
 */
class SocialMediaClickListener(
    private val activity: BaseActivity<*>,
    private val action: Int
) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (action) {
            // The start picker opens only once a file is selected, while the end picker in branch
            // 1 has no such check.
            0 -> (activity as SocialMediaCompressActivity).apply {
                val isFileSelected = FilePickerActivity.selectedFiles.isNotEmpty()
                if (isFileSelected) {
                    DialogManager.showTimePickerDialog(
                        this,
                        Pair(
                            binding!!.layoutTrim.rangeSelector.minValue.toLong(),
                            binding!!.layoutTrim.rangeSelector.maxValue.toLong()
                        ),
                        videoDurationMs / 1000,
                        true,
                        SocialMediaActionHandler(this, 2)
                    )
                }
            }


            1 -> (activity as SocialMediaCompressActivity).apply {
                DialogManager.showTimePickerDialog(
                    this,
                    Pair(
                        binding!!.layoutTrim.rangeSelector.minValue.toLong(),
                        binding!!.layoutTrim.rangeSelector.maxValue.toLong()
                    ),
                    videoDurationMs / 1000,
                    false,
                    SocialMediaActionHandler(this, 3)
                )
            }

            2 -> (activity as SocialMediaCompressActivity).apply {
                closeScreen()
            }

            // Playback pauses first, and the button view is passed so its icon can follow the
            // state.
            3 -> (activity as SocialMediaCompressActivity).apply {
                mediaPlayer?.pause(binding!!.ivPlayPause)
                val isRangeSelected = binding!!.switchMode.isChecked
                // With switchMode checked, segment mode skips trim-range validation.
                if (isRangeSelected || !Constants.isRangeInvalid(binding!!.layoutTrim.rangeSelector)) {

                    // The save dialog opens only when canStartConversion returns true.
                    Constants.canStartConversion(this).takeIf { it }?.let {
                        if (FilePickerActivity.selectedFiles.isNotEmpty()) {
                            DataHolder.getInstance()?.mediaItems =
                                SocialMediaCompressActivity.getSelectedMediaItem().let { arrayListOf(it) }
                            DialogManager.showSaveDialog(
                                this,
                                listOf(SocialMediaCompressActivity.getSelectedMediaItem()),
                                SocialMediaCompressActivity.getSelectedMediaItem().path.let { FileManager.getExtension(it) },
                                SocialMediaActionHandler(this, 0),
                                null
                            )
                        }
                    }

                } else {
                    // The interval error toast is shown only when trim mode has an invalid range.
                    getString(
                        R.string.error_interval_2,
                        getString(R.string.text_empty_file_size),
                        1
                    ).let { showToast(it) }
                }
            }

            4 -> (activity as SocialMediaCompressActivity).apply {
                mediaPlayer?.apply {
                    if (this.isPlaying()) {
                        pause(binding!!.ivPlayPause)

                    } else {
                        play(binding!!.ivPlayPause)

                    }

                }
            }

            else -> (activity as SocialMediaSelectActivity).finish()
        }
    }
}
