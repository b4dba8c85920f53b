package app.video.converter.service

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatTextView
import androidx.media3.exoplayer.audio.d
import androidx.viewbinding.ViewBindings

import app.video.converter.R
import app.video.converter.adapter.EditMultiFileAdapter
import app.video.converter.databinding.DialogFileNameBinding
import app.video.converter.databinding.DialogFitToMailSizeBinding
import app.video.converter.databinding.DialogNoInternetBinding
import app.video.converter.model.FrameRate
import app.video.converter.model.Resolution
import app.video.converter.ui.dialog.DialogActionLambda
import app.video.converter.ui.dialog.DialogCallback
import app.video.converter.ui.dialog.DialogDefaultsProvider
import app.video.converter.ui.dialog.DialogManager
import app.video.converter.ui.dialog.FileNameDialogRunnable
import app.video.converter.ui.dialog.RenameConfirmListener
import app.video.converter.ui.filepicker.FilePickerAction
import app.video.converter.ui.tools.VideoFormatCallback
import app.video.converter.utils.DialogUtil

import com.applovin.impl.sdk.k
import com.applovin.impl.u1
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.telriro.premiumhelper.PremiumHelper
import com.telriro.premiumhelper.support.ContactSupportActivity
import com.telriro.premiumhelper.ui.settings.secret.SecretAdapter
import com.telriro.premiumhelper.ui.settings.secret.adapters.LogsAdapter
import com.telriro.premiumhelper.ui.settings.secret.model.LogItem
import com.telriro.premiumhelper.ui.settings.secret.model.SecretItem

/**
 * One click listener for several screens. version picks the branch and how first, second and third
 * are cast; arguments of the wrong type for a version throw ClassCastException on click.
 */
internal class ActionClickListener(
    private val first: Any?,
    private val second: Any?,
    private val third: Any?,
    private val version: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (version) {
            0 -> {
                // DialogNoInternet
                val binding = first as DialogNoInternetBinding
                val context = second as Context
                val receiver = third as ConnectivityReceiver

                // Shows progress and blanks the label while the delayed re-check waits.
                binding.progressBar.visibility = View.VISIBLE
                binding.btnRetry.text = ""

                // When context is not an Activity or is finishing, nothing is scheduled and the
                // spinner stays visible.
                if (context is Activity && !context.isFinishing) {
                    Handler(Looper.getMainLooper()).postDelayed(
                        d(
                            context,
                            receiver,
                            binding,
                            6
                        ), 1000

                    )
                }
            }

            1 -> {
                // DialogFileName
                val context = first as Activity
                val filePaths = second as ArrayList<String>
                val binding = third as DialogFileNameBinding
                val renameConfirmListenerLambda = DialogActionLambda(filePaths, 0)
                run {
                    if (!context.isFinishing) {
                        // DialogEditMultiFile
                        val dialog = Dialog(context, R.style.Window_Medium_Light)
                        val inflate = context.layoutInflater.inflate(
                            R.layout.dialog_edit_multi_file,
                            null as ViewGroup?,
                            false
                        )
                        // i tracks the view being looked up so the exception below names the first
                        // missing one.
                        var i = R.id.actionButton
                        val renameButton = ViewBindings.a(R.id.actionButton, inflate) as AppCompatTextView?
                        if (renameButton != null) {
                            i = R.id.listFile
                            val listFile = ViewBindings.a(R.id.listFile, inflate) as ListView?
                            if (listFile != null) {
                                i = R.id.tvTitle
                                if (ViewBindings.a(R.id.tvTitle, inflate) as AppCompatTextView? != null) {
                                    // The inflated layout's root must be a LinearLayout, or this
                                    // cast throws.
                                    val fileListEditText = inflate as LinearLayout
                                    dialog.setContentView(fileListEditText)
                                    dialog.setCanceledOnTouchOutside(true)
                                    DialogManager.setupDialogWindow(fileListEditText, dialog)
                                    // The adapter and the rename listener get separate copies of
                                    // filePaths; editText is the copy shared by DialogCallback and
                                    // RenameConfirmListener.
                                    val editText: ArrayList<String> = ArrayList(filePaths)
                                    listFile.adapter = EditMultiFileAdapter(
                                        context,
                                        ArrayList(filePaths),
                                        DialogCallback(
                                            editText,
                                            0
                                        )
                                    )
                                    renameButton.setOnClickListener(
                                        RenameConfirmListener(
                                            editText,
                                            context,
                                            renameConfirmListenerLambda,
                                            dialog
                                        )
                                    )
                                    dialog.show()
                                    // Leaves only the run block; the button is still disabled
                                    // below.
                                    return@run
                                }
                            }
                        }
                        val resName = inflate.resources.getResourceName(i)
                        // Reached only when one of the three required views is absent from the
                        // layout.
                        throw NullPointerException("Missing required view with ID: " + resName)
                    }
                }
                // Disabled so repeated taps do nothing; FileNameDialogRunnable gets the binding
                // one second later.
                binding.actionButton.setEnabled(false)
                val mainLooper = Looper.getMainLooper()
                if (mainLooper != null) {
                    Handler(mainLooper).postDelayed(
                        FileNameDialogRunnable(
                            binding
                        ), 1000
                    )
                }
            }

            2 -> {
                // DialogFitToMailSize
                val binding = first as DialogFitToMailSizeBinding
                val context = second as Activity
                val actionLambda = third as FilePickerAction
                val inputText = binding.editText.text.toString()
                // Empty input only shows a toast and leaves the dialog open.
                if (inputText.isEmpty()) {
                    Toast.makeText(context, context.getString(R.string.enter_size), Toast.LENGTH_LONG)
                        .show()
                } else {
                    // The dialog is dismissed before parsing, so toInt throwing on text such as
                    // "12.5" or "99999999999" happens after the dialog is already gone.
                    DialogManager.dismissDialog()
                    actionLambda.invoke(inputText.toInt())
                    DialogManager.showProcessDialog(context, DialogDefaultsProvider(0))
                }
            }

            3 -> {
                // FrameRateViewHolder
                val callback = first as VideoFormatCallback
                val item = second as FrameRate
                val bottomSheetUtil = third as DialogUtil
                // The callback runs before the sheet is dismissed.
                callback.invoke(item)
                bottomSheetUtil.dismiss()
            }

            4 -> {
                // ResolutionViewHolder
                val callback = first as VideoFormatCallback
                val item = second as Resolution
                val dialog = third as BottomSheetDialog
                // Same order as the frame rate branch: callback first, then dismiss.
                callback.invoke(item)
                dialog.dismiss()
            }

            5 -> {
                u1.X(first as u1, second as Activity, third as k, v)
            }

            6 -> {
                // ContactSupportActivity
                val activity = first as ContactSupportActivity
                val email = second as String
                val sendPath = third as String
                val ph = PremiumHelper.Companion.a()
                // Sends the current text of the EditText held in activity.e, then closes the
                // activity.
                ph.z.d(
                    activity,
                    email,
                    sendPath,
                    (activity.e.value as EditText).text.toString()
                )
                activity.finish()
            }

            7 -> {
                // SecretAdapter
                val listener = first as SecretAdapter.OnClickListener
                val items = second as List<*>
                val holder = third as SecretAdapter.ViewHolder
                // The item is looked up by the holder's position at click time, not at bind time.
                listener.a(items[holder.getAdapterPosition()] as SecretItem)
            }

            else -> {
                // LogsAdapter
                val listener = first as LogsAdapter.OnClickListener
                val items = second as List<*>
                val holder = third as LogsAdapter.ViewHolder
                // Same lookup for log items; every version above 7 lands here.
                listener.a(items[holder.getAdapterPosition()] as LogItem)
            }
        }
    }
}
