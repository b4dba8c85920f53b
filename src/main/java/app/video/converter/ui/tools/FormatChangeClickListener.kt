/*
 * Handles the clicks on the video format change screen, running one branch of a single `when`
 * chosen by the `actionId` given at construction. Some branches flip flags or expand sections on
 * `VideoFormatChangeActivity` and then ask it to refresh. Others open a bottom sheet or dialog
 * whose choices go back to the activity through `VideoFormatCallback` or
 * `VideoFormatActionCallback` objects. Bottom sheets are held in the activity's
 * `dialogUtil().dialog`, and the centred dialogs in the shared `DialogManager.currentDialog`. Each
 * field is checked for an existing dialog first, so a second tap while one is open does nothing.
 */
package app.video.converter.ui.tools

import android.app.Dialog
import android.text.Spannable
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.view.LayoutInflater
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import app.video.converter.R
import app.video.converter.adapter.ClickActionListener
import app.video.converter.databinding.BottomSheetFrameRateBinding
import app.video.converter.databinding.BottomsheetVideoAudioCodecBinding
import app.video.converter.databinding.DialogAndFrameBinding
import app.video.converter.databinding.DialogAspectRatioBinding
import app.video.converter.databinding.DialogForceRotateBinding
import app.video.converter.databinding.DialogFrameRateBinding
import app.video.converter.ui.dialog.ButtonActionListener
import app.video.converter.ui.dialog.DialogDismissHandler
import app.video.converter.ui.dialog.DialogManager
import app.video.converter.ui.dialog.RotateClickListener
import app.video.converter.ui.dialog.SelectClickListener
import app.video.converter.ui.dialog.ValueClickListener
import app.video.converter.utils.AppDataUtils
import app.video.converter.utils.CommonUtils
import app.video.converter.utils.DataHolder
import app.video.converter.utils.DialogDismissListener
import app.video.converter.utils.FrameRateAdapter
import app.video.converter.utils.ResolutionAdapter
import app.video.converter.utils.data.Constants
import com.google.android.material.bottomsheet.BottomSheetDialog
import dispatch.DispatchFunction

/**
 * Click handler for the format change screen; [actionId] selects which action runs.
 */
class FormatChangeClickListener(val activity: VideoFormatChangeActivity, val actionId: Int) :
    View.OnClickListener {

    /**
     * Every branch dereferences `activity.binding` with `!!` where it uses it, so a click after
     * the binding is cleared throws a NullPointerException. Any `actionId` outside 0 to 15,
     * including negative values, falls into the `else` branch and opens the aspect ratio dialog.
     */
    override fun onClick(v: View?) {
        when (actionId) {
            0 -> {
                val items = activity.frameRates
                // With one selected item, the list is sorted ascending by `value`. With several,
                // `compareBy` applies the two `DispatchFunction` selectors in order, and the
                // second one only breaks ties left by the first. `sortedBy` and `sortedWith`
                // return new lists, so `activity.frameRates` keeps its order.
                val sortedItems = if (VideoFormatChangeActivity.selectedItems().size == 1) items.sortedBy { it.value }
                else items.sortedWith(compareBy(DispatchFunction(4), DispatchFunction(5)))
                val dialogUtil = activity.dialogUtil()
                val title = activity.getString(R.string.vb_quality)
                val selection = VideoFormatChangeActivity.selectedItems().size
                val titleText = activity.getString(R.string.vp_reset_frame)
                val limited = activity.isFrameRateLimited
                val selectedItem = activity.selectedFrameRate
                val resolutionCallback = VideoFormatCallback(activity, 5)
                val limitCallback = VideoFormatActionCallback(activity, 1)

                // The open sheet is dismissed first. If `dialog` is still non-null afterwards, the
                // branch returns, so the tap closes the old sheet without stacking a new one on
                // top of it.
                dialogUtil.dismissSheet()
                if (dialogUtil.dialog != null) return

                // The sheet is only built when `Constants.isAlive(activity)` is true, which keeps
                // a dialog from being attached to an activity that fails that check.
                if (!Constants.isAlive(activity)) return

                // The sheet is stored in `dialogUtil.dialog` before it is shown, so a repeat tap
                // reaches the non-null check above and stops there.
                dialogUtil.dialog = BottomSheetDialog(activity, R.style.BottomSheetDialogTheme)
                val binding = BottomSheetFrameRateBinding.inflate(activity.layoutInflater)
                val rcvList = binding.recyclerView
                val tvReset = binding.titleView
                dialogUtil.dialog?.setContentView(binding.rootView)
                // The reset label is wrapped in an `UnderlineSpan` that covers the whole string,
                // from 0 to its length. `SPAN_EXCLUSIVE_EXCLUSIVE` keeps the span from growing if
                // text is inserted at either end.
                val spannable = SpannableString(titleText)
                spannable.setSpan(UnderlineSpan(), 0, spannable.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                binding.actionView.text = title
                tvReset.text = spannable
                // When `isFrameRateLimited` is set, all four compound drawables are cleared, so
                // the reset label shows as plain text without its icon.
                if (limited) tvReset.setCompoundDrawables(null, null, null, null)
                // The reset row reports through `ClickActionListener` with id 11 and
                // `limitCallback`. The frame rate list reports separately through
                // `resolutionCallback` in the adapter below.
                binding.frameLayout.setOnClickListener(ClickActionListener(11, limitCallback, dialogUtil))
                dialogUtil.dialog?.setOnDismissListener(DialogDismissListener(dialogUtil, 3))
                rcvList.layoutManager = LinearLayoutManager(activity)
                // The adapter gets the sorted list, the current `selectedFrameRate` and the
                // selection count, so it can mark the current choice and use the count as it
                // needs.
                rcvList.adapter = FrameRateAdapter(activity, dialogUtil, sortedItems, resolutionCallback, selectedItem, selection)
                dialogUtil.dialog?.show()

                return
            }

            1 -> {
                // Each tap flips `isToggleOneOn` and swaps the icon to match. The flag is written
                // before `refreshOptionOne` and `refreshPreview` run, so anything they read
                // already sees the new state.
                if (activity.isToggleOneOn) {
                    activity.binding!!.toggleOneIcon.setImageResource(R.drawable.setting_un_select)
                    activity.isToggleOneOn = false
                } else {
                    activity.binding!!.toggleOneIcon.setImageResource(R.drawable.setting_select)
                    activity.isToggleOneOn = true
                }

                activity.refreshOptionOne()
                activity.refreshPreview()
                return
            }

            2 -> {
                // This branch works the same way as the first toggle, but for the second toggle's
                // icon, flag and `refreshOptionTwo`.
                if (activity.isToggleTwoOn) {
                    activity.binding!!.toggleTwoIcon.setImageResource(R.drawable.setting_un_select)
                    activity.isToggleTwoOn = false
                } else {
                    activity.binding!!.toggleTwoIcon.setImageResource(R.drawable.setting_select)
                    activity.isToggleTwoOn = true
                }

                activity.refreshOptionTwo()
                activity.refreshPreview()
                return
            }

            3 -> {
                // Expands or collapses `sectionLayout` based on `isSectionExpanded`, then stores
                // the opposite value, so that flag must stay in step with what is on screen.
                if (activity.isSectionExpanded) {
                    CommonUtils.collapseSection(activity.binding!!.sectionLayout, activity.binding!!.sectionIcon)
                    activity.isSectionExpanded = false
                } else {
                    CommonUtils.expandSection(activity.binding!!.sectionLayout, activity.binding!!.sectionIcon)
                    activity.isSectionExpanded = true
                }

                return
            }

            4 -> {
                activity.finish()
                return
            }

            5 -> {
                // For users who are not pro, both limit flags are cleared before the list dialog
                // opens.
                if (!AppDataUtils.isProUser()) {
                    activity.isFrameRateLimited = false
                    activity.isResolutionLimited = false
                }

                // With no selected items, nothing is stored or shown. Otherwise the same list goes
                // into `DataHolder`, and the dialog title is built from the name of the first
                // item.
                if (!VideoFormatChangeActivity.selectedItems().isEmpty()) {
                    DataHolder.instance()?.items = VideoFormatChangeActivity.selectedItems()
                    DialogManager.showListDialog(activity, VideoFormatChangeActivity.selectedItems(), activity.buildTitle(VideoFormatChangeActivity.selectedItems()[0].name), VideoFormatCallback(activity, 1), null)
                }

                return
            }

            6 -> {
                // Moves the pager back one page. With the current page at 3, for example, it
                // becomes 2.
                activity.binding!!.pagerContainer.pager.currentItem -= 1
                return
            }

            7 -> {
                // Moves the pager forward one page by adding 1 to `currentItem`.
                activity.binding!!.pagerContainer.pager.currentItem += 1
                return
            }

            8 -> {
                // The collapse path only hides the panel. The expand path also posts
                // `VideoFormatTask` on `panelTarget`, to run about 50 ms later on the main thread
                // after this click has returned.
                if (activity.isPanelExpanded) {
                    CommonUtils.collapseSection(activity.binding!!.panelLayout, activity.binding!!.panelIcon)
                    activity.isPanelExpanded = false
                } else {
                    CommonUtils.expandSection(activity.binding!!.panelLayout, activity.binding!!.panelIcon)
                    activity.binding!!.panelTarget.postDelayed(VideoFormatTask(activity, 0), 50)
                    activity.isPanelExpanded = true
                }

                return
            }

            9 -> {
                // Both seek bar branches pass their own `SeekBar` and value view to the same
                // `bindSeekBar` method on the activity.
                activity.bindSeekBar(activity.binding!!.seekBarOne, activity.binding!!.valueOne)
                return
            }

            10 -> {
                activity.bindSeekBar(activity.binding!!.seekBarTwo, activity.binding!!.valueTwo)
                return
            }

            11 -> {
                val resolutions = activity.resolutions
                // With one selected item, resolutions are sorted tallest first by `height`. With
                // several, they are sorted by the two `DispatchFunction` selectors in order. The
                // new list leaves `activity.resolutions` untouched.
                val sortedResolutions = if (VideoFormatChangeActivity.selectedItems().size == 1) resolutions.sortedByDescending { it.height }
                else resolutions.sortedWith(compareBy(DispatchFunction(2), DispatchFunction(3)))
                val dialogUtil = activity.dialogUtil()
                val title = activity.getString(R.string.m3_divider_heavy_tween)
                val selection = VideoFormatChangeActivity.selectedItems().size
                val titleText = activity.getString(R.string.vp_reset_resolution)
                val limited = activity.isResolutionLimited
                val selectedItem = activity.selectedResolution
                val limitCallback = VideoFormatActionCallback(activity, 0)
                val resolutionCallback = VideoFormatCallback(activity, 2)

                // The guard and build steps match the frame rate sheet: dismiss, stop if a sheet
                // is still held, then check the activity with `isAlive`.
                dialogUtil.dismissSheet()
                if (dialogUtil.dialog != null) return

                if (!Constants.isAlive(activity)) return

                dialogUtil.dialog = BottomSheetDialog(activity, R.style.BottomSheetDialogTheme)
                val binding = BottomSheetFrameRateBinding.inflate(activity.layoutInflater)
                val rcvList = binding.recyclerView
                val tvReset = binding.titleView
                dialogUtil.dialog?.setContentView(binding.rootView)
                val spannable = SpannableString(titleText)
                spannable.setSpan(UnderlineSpan(), 0, spannable.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                binding.actionView.text = title
                tvReset.text = spannable
                // When `isResolutionLimited` is set, the reset label loses its compound drawables.
                if (limited) tvReset.setCompoundDrawables(null, null, null, null)
                // The resolution sheet uses dismiss id 2 and reset action id 10, where the frame
                // rate sheet uses 3 and 11. It reuses the frame rate layout.
                dialogUtil.dialog?.setOnDismissListener(DialogDismissListener(dialogUtil, 2))
                rcvList.layoutManager = LinearLayoutManager(activity)
                rcvList.adapter = ResolutionAdapter(activity, dialogUtil, sortedResolutions, resolutionCallback, selectedItem, selection)
                // The reset click listener is attached after the adapter is set. The sheet is not
                // visible until `show()`, so this order does not affect what appears.
                binding.frameLayout.setOnClickListener(ClickActionListener(10, limitCallback, dialogUtil))
                dialogUtil.dialog?.show()

                return
            }

            12 -> {
                val videoCodecAdapter = activity.videoCodecAdapter
                // When `videoCodecAdapter` is null, the tap does nothing and no sheet is created.
                if (videoCodecAdapter != null) {
                    val dialogUtil = activity.dialogUtil()
                    dialogUtil.dismissSheet()
                    if (dialogUtil.dialog != null) return

                    if (!Constants.isAlive(activity)) return

                    dialogUtil.dialog = BottomSheetDialog(activity, R.style.BottomSheetDialogTheme)
                    val binding = BottomsheetVideoAudioCodecBinding.inflate(LayoutInflater.from(activity))
                    val rcvList = binding.secondList
                    dialogUtil.dialog?.setContentView(binding.rootView)
                    // `!!` is used here because the sheet was assigned two lines earlier. It is
                    // set to close on a back press or a tap outside.
                    val sheetDialog: BottomSheetDialog = dialogUtil.dialog!!
                    sheetDialog.setCanceledOnTouchOutside(true)
                    sheetDialog.setCancelable(true)
                    binding.titleView.text = ContextCompat.getString(activity, R.string.vb_video_codec)
                    // The layout manager is vertical: orientation 1 and not reversed. It is built
                    // from the sheet's context rather than the activity's.
                    rcvList.layoutManager = LinearLayoutManager(sheetDialog.context, 1, false)
                    rcvList.adapter = videoCodecAdapter
                    dialogUtil.dialog?.setOnDismissListener(DialogDismissListener(dialogUtil, 1))
                    // The codec layout has two lists. The video codec uses `secondList` and hides
                    // `firstList`, while the audio branch below does the reverse.
                    rcvList.visibility = View.VISIBLE
                    binding.firstList.visibility = View.GONE
                    dialogUtil.dialog?.show()
                }

                return
            }

            13 -> {
                val audioCodecAdapter = activity.audioCodecAdapter
                // This branch works the same way as the video codec branch, but with
                // `audioCodecAdapter`, `firstList`, the audio codec title and dismiss id 0.
                if (audioCodecAdapter != null) {
                    val dialogUtil = activity.dialogUtil()
                    dialogUtil.dismissSheet()
                    if (dialogUtil.dialog != null) return

                    if (!Constants.isAlive(activity)) return

                    dialogUtil.dialog = BottomSheetDialog(activity, R.style.BottomSheetDialogTheme)
                    val binding = BottomsheetVideoAudioCodecBinding.inflate(LayoutInflater.from(activity))
                    val rcvList = binding.firstList
                    dialogUtil.dialog?.setContentView(binding.rootView)
                    val sheetDialog: BottomSheetDialog = dialogUtil.dialog!!
                    sheetDialog.setCanceledOnTouchOutside(true)
                    sheetDialog.setCancelable(true)
                    binding.titleView.text = ContextCompat.getString(activity, R.string.vb_audio_codec)
                    dialogUtil.dialog?.setOnDismissListener(DialogDismissListener(dialogUtil, 0))
                    rcvList.layoutManager = LinearLayoutManager(sheetDialog.context, 1, false)
                    rcvList.adapter = audioCodecAdapter
                    rcvList.visibility = View.VISIBLE
                    binding.secondList.visibility = View.GONE
                    dialogUtil.dialog?.show()
                }

                return
            }

            14 -> {
                // `isVideoDialog` chooses between the resolution scale dialog and a simpler dialog
                // that only has a cancel button. Both use `DialogManager.currentDialog` as a
                // single-dialog guard, so nothing opens while another dialog is held there.
                if (activity.isVideoDialog) {
                    val selectedTarget = activity.selectedIndex
                    val callback = VideoFormatCallback(activity, 3)
                    if (DialogManager.currentDialog == null) {
                        if (!Constants.isAlive(activity)) return
                        // The dialog is stored in the shared `DialogManager.currentDialog` before
                        // any setup is done, so other code that checks that field sees it as open
                        // right away.
                        DialogManager.currentDialog = Dialog(activity, R.style.Theme_VideoConverter)
                        val binding = DialogFrameRateBinding.inflate(LayoutInflater.from(activity))
                        val dialog = DialogManager.currentDialog
                        dialog?.setContentView(binding.root)
                        val dialog1 = DialogManager.currentDialog!!
                        dialog1.setCanceledOnTouchOutside(true)
                        dialog1.setCancelable(true)
                        DialogManager.configureDialog(dialog1)
                        DialogManager.bindDialogRoot(binding.root, dialog1)
                        // `window!!` relies on a `Dialog` that has content set having a window.
                        // The animation style is set through the window's layout attributes.
                        val window = dialog1.window!!
                        window.attributes.windowAnimations = R.style.DialogAnimationStyle
                        val dialogRef = DialogManager.currentDialog
                        dialogRef?.setOnDismissListener(DialogDismissHandler(dialog1, 2))
                        // `selectedIndex` values from 1 to 5 show one check icon. Any other value,
                        // such as 0, leaves every icon hidden.
                        when (selectedTarget) {
                            1 -> binding.selectedResolutionIcon.visibility = View.VISIBLE
                            2 -> binding.selectedHalfResolutionIcon.visibility = View.VISIBLE
                            3 -> binding.selectedQuarterResolutionIcon.visibility = View.VISIBLE
                            4 -> binding.selectedTwiceResolutionIcon.visibility = View.VISIBLE
                            5 -> binding.selectedUpscaleResolutionIcon.visibility = View.VISIBLE
                        }

                        // The option buttons pass indexes 0 to 4 to `callback`, while the check
                        // icons above use 1 to 5. For example, `selectedIndex` 2 checks Half, and
                        // tapping Half passes 1.
                        binding.selectOriginal.setOnClickListener(ValueClickListener(callback, 0))
                        binding.selectHalf.setOnClickListener(ValueClickListener(callback, 1))
                        binding.selectQuarter.setOnClickListener(ValueClickListener(callback, 2))
                        binding.selectPow2.setOnClickListener(ValueClickListener(callback, 3))
                        binding.selectUpscale.setOnClickListener(ValueClickListener(callback, 4))
                        binding.buttonOk.setOnClickListener(ButtonActionListener(3))
                        val dialogOpen = DialogManager.currentDialog
                        dialogOpen?.show()
                    }
                } else {
                    if (DialogManager.currentDialog == null) {
                        if (!Constants.isAlive(activity)) return
                        // The non-video dialog makes its window background transparent. It sets
                        // cancel on outside touch but does not call `setCancelable` or
                        // `configureDialog`, unlike the other dialogs.
                        DialogManager.currentDialog = Dialog(activity, R.style.DialogPrimaryButtonStyle)
                        val binding = DialogAndFrameBinding.inflate(LayoutInflater.from(activity))
                        val layout = binding.root
                        val dialog = DialogManager.currentDialog!!
                        val dialogWindow = DialogManager.currentDialog?.window
                        dialogWindow?.setBackgroundDrawableResource(android.R.color.transparent)
                        dialog.setCanceledOnTouchOutside(true)
                        dialog.setContentView(layout)
                        DialogManager.bindDialogRoot(layout, dialog)
                        val window = dialog.window!!
                        window.attributes.windowAnimations = R.style.AnimationTheme
                        DialogManager.currentDialog?.setOnDismissListener(DialogDismissHandler(dialog, 0))
                        binding.cancelButton.setOnClickListener(ButtonActionListener(0))
                        DialogManager.currentDialog?.show()
                    }
                }

                return
            }

            15 -> {
                // `isAlive` is checked here before the fields are read, and again inside the guard
                // before the dialog is built.
                if (!Constants.isAlive(activity)) return
                val selectedRotationIndex = activity.rotation
                val callback = VideoFormatCallback(activity, 4)
                if (DialogManager.currentDialog == null) {
                    if (!Constants.isAlive(activity)) return
                    DialogManager.currentDialog = Dialog(activity, R.style.Theme_VideoConverter)
                    val binding = DialogForceRotateBinding.inflate(LayoutInflater.from(activity))
                    val dialog = DialogManager.currentDialog
                    dialog?.setContentView(binding.root)
                    val dialog1 = DialogManager.currentDialog!!
                    dialog1.setCanceledOnTouchOutside(true)
                    dialog1.setCancelable(true)
                    DialogManager.configureDialog(dialog1)
                    DialogManager.bindDialogRoot(binding.root, dialog1)
                    val window = dialog1.window!!
                    window.attributes.windowAnimations = R.style.DialogAnimationStyle
                    val dialogRef = DialogManager.currentDialog
                    dialogRef?.setOnDismissListener(DialogDismissHandler(dialog1, 1))

                    // The rotation is matched against the degree values -90, 0, 90 and 180. Any
                    // other value, such as 270, shows no check mark.
                    when (selectedRotationIndex) {
                        -90 -> binding.selected90L.visibility = View.VISIBLE
                        0 -> binding.selected0.visibility = View.VISIBLE
                        90 -> binding.selected90R.visibility = View.VISIBLE
                        180 -> binding.selected180.visibility = View.VISIBLE
                    }

                    // The rotate options report indexes in the order left 90, right 90, 180, then
                    // 0. This order differs from the order of the check marks above.
                    binding.option90GoLeft.setOnClickListener(RotateClickListener(callback, 0))
                    binding.option90GoRight.setOnClickListener(RotateClickListener(callback, 1))
                    binding.option180.setOnClickListener(RotateClickListener(callback, 2))
                    binding.option0.setOnClickListener(RotateClickListener(callback, 3))
                    binding.cancelButton.setOnClickListener(ButtonActionListener(2))
                    val dialogOpen = DialogManager.currentDialog
                    dialogOpen?.show()
                }

                return
            }

            else -> {
                if (!Constants.isAlive(activity)) return
                // `selectedOption` values 0, 1 and 2 mark 9:16, 16:9 and 1:1. Other values show no
                // mark.
                val selectedAspectIndex = activity.selectedOption
                val callback = VideoFormatCallback(activity, 6)
                if (DialogManager.currentDialog == null) {
                    if (!Constants.isAlive(activity)) return
                    DialogManager.currentDialog = Dialog(activity, R.style.Theme_VideoConverter)
                    val binding = DialogAspectRatioBinding.inflate(LayoutInflater.from(activity))
                    val dialog = DialogManager.currentDialog
                    dialog?.setContentView(binding.root)
                    val dialog1 = DialogManager.currentDialog!!
                    dialog1.setCanceledOnTouchOutside(true)
                    dialog1.setCancelable(true)
                    DialogManager.configureDialog(dialog1)
                    DialogManager.bindDialogRoot(binding.root, dialog1)
                    val window = dialog1.window!!
                    window.attributes.windowAnimations = R.style.DialogAnimationStyle
                    val dialogRef = DialogManager.currentDialog
                    dialogRef?.setOnDismissListener(DialogDismissHandler(dialog1, 3))

                    when (selectedAspectIndex) {
                        0 -> binding.selected9_16.visibility = View.VISIBLE
                        1 -> binding.selected16_9.visibility = View.VISIBLE
                        2 -> binding.selected1_1.visibility = View.VISIBLE
                    }

                    // The aspect options pass 0, 1 and 2 in the same order as the check marks, so
                    // the index a tap reports is the one that marks that option next time.
                    binding.option9_16.setOnClickListener(SelectClickListener(callback, 0))
                    binding.option16_9.setOnClickListener(SelectClickListener(callback, 1))
                    binding.option1_1.setOnClickListener(SelectClickListener(callback, 2))
                    binding.cancelButton.setOnClickListener(ButtonActionListener(4))
                    val dialogOpen = DialogManager.currentDialog
                    dialogOpen?.show()
                }
            }
        }
    }
}
