/*
 * Handles the buttons of ProcessActivity, with the kind passed at construction picking one of five
 * actions. These are: open premium, show a two-button dialog, close, play the result, or finish
 * and queue. The dialog is built by hand in DialogManager's shared dialog slot, and its buttons
 * are wired to ProcessDialogListener through DialogButtonClickListener indices 0 and 1. Playing
 * passes the task list to VideoPlayActivity through NavDataHolder's static map, under a generated
 * key that expires after five minutes, or else passes a single saved task id. The last action
 * either returns a result to the caller or opens the queue screen.
 */
package app.video.converter.ui

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.viewbinding.ViewBindings
import app.video.converter.NavDataHolder
import app.video.converter.ui.dialog.DialogButtonClickListener
import app.video.converter.ui.dialog.DialogManager
import app.video.converter.ui.play.VideoPlayActivity
import app.video.converter.ui.queue.AddToQueueActivity
import app.video.converter.utils.data.Constants
import app.video.converter.utils.hide
import kotlin.Pair

class ProcessClickListener(private val kind: Int, private val activity: ProcessActivity) :
    View.OnClickListener {
    override fun onClick(view: View?) {
        when (kind) {
            0 -> {
                Constants.openPremium(activity, "process_activity")
            }
            1 -> {
                val title = activity.getString(2131952629)
                val message = activity.getString(2131952192)
                val listener = ProcessDialogListener(activity)
                // No dialog is built while one is already showing or the activity is finishing;
                // the click then does nothing.
                if (!activity.isFinishing && !DialogManager.isDialogShowing()) {
                    // The new Dialog replaces whatever DialogManager.dialog held, and setupDialog
                    // below receives it.
                    DialogManager.dialog = Dialog(activity, 2132017471)
                    // Bind the confirmation dialog layout by hand
                    val root = LayoutInflater.from(activity).inflate(2131558491, null, false)
                    // missingId always names the view being looked up, so if a lookup fails, the
                    // exception reports the first required view that is absent.
                    var missingId = 2131363001
                    val tvMessage = ViewBindings.findChildViewById<AppCompatTextView>(root, 2131363001)
                    if (tvMessage != null) {
                        missingId = 2131363058
                        val tvNo = ViewBindings.findChildViewById<AppCompatTextView>(root, 2131363058)
                        if (tvNo != null) {
                            missingId = 2131363107
                            val tvTitle = ViewBindings.findChildViewById<AppCompatTextView>(root, 2131363107)
                            if (tvTitle != null) {
                                missingId = 2131363134
                                val tvYes = ViewBindings.findChildViewById<AppCompatTextView>(root, 2131363134)
                                if (tvYes != null) {
                                    val layout = root as ConstraintLayout
                                    val dialog = DialogManager.dialog!!
                                    dialog.setCanceledOnTouchOutside(true)
                                    dialog.setContentView(layout)
                                    DialogManager.setupDialog(layout, dialog)
                                    // An empty title hides the title view instead of leaving a
                                    // blank row.
                                    if (title.length == 0) {
                                        tvTitle.hide()
                                    } else {
                                        tvTitle.text = title
                                    }
                                    tvMessage.text = message
                                    // Index 0 goes to the "no" view and index 1 to the "yes" view;
                                    // ProcessDialogListener decides what each does.
                                    tvNo.setOnClickListener(DialogButtonClickListener(listener, 0))
                                    tvYes.setOnClickListener(DialogButtonClickListener(listener, 1))
                                    dialog.show()
                                    // Returning here skips the exception below, which is reached
                                    // only when one of the four lookups fails.
                                    return
                                }
                            }
                        }
                    }
                    // getResourceName turns the numeric id into its resource name for the error
                    // message.
                    val resourceName = root.resources.getResourceName(missingId)
                    throw NullPointerException("Missing required view with ID: " + resourceName)
                }
            }
            2 -> {
                activity.onCloseClicked()
            }
            3 -> {
                // A whole task list takes precedence over the single current task.
                val taskList = activity.taskList
                if (taskList != null) {
                    // Post-increment uses the old counter: with counter 4 and time T the key is
                    // "process_4_T" and counter becomes 5, so two clicks in the same millisecond
                    // still get distinct keys.
                    val head = "process_" + NavDataHolder.counter++ + "_" + System.currentTimeMillis()
                    NavDataHolder.dataMap.put(head, taskList)
                    // Drop the stored list after five minutes
                    Handler(Looper.getMainLooper()).postDelayed(
                        { NavDataHolder.dataMap.remove(head) }, 300000L
                    )
                    // VideoPlayActivity receives only the key, so it can get the list only while
                    // the entry is still in dataMap.
                    activity.openActivity(
                        VideoPlayActivity::class.java,
                        bundle = bundleOf(Pair("currentProcessId", head))
                    )
                } else {
                    // currentTask!! throws if neither a list nor a current task is set; the value
                    // returned by saveTask is passed as the id.
                    activity.openActivity(
                        VideoPlayActivity::class.java,
                        bundle = bundleOf(
                            Pair(
                                "currentTaskId",
                                NavDataHolder.saveTask(activity.currentTask!!)
                            )
                        )
                    )
                }
            }
            else -> {
                // Opened for a result, the screen returns RESULT_OK with "files" set to true and
                // closes; otherwise it opens AddToQueueActivity flagged as coming from the process
                // screen.
                if (activity.isForResult) {
                    activity
                        .setResult(Activity.RESULT_OK, Intent().putExtras(bundleOf(Pair("files", true))))
                    activity.finish()
                } else {
                    activity
                        .openActivity(
                            AddToQueueActivity::class.java,
                            false,
                            bundleOf(Pair("isFromProcess", true))
                        )
                }
            }
        }
    }
}
