/*
 * Routes clicks for many unrelated views through one listener: kind picks a branch, and that
 * branch casts target and payload to the types it expects. Most branches forward the click to an
 * adapter callback with a row position, a pair element or row text. Others change dialog widgets
 * or selection state, or open a share chooser. Nothing checks kind against the objects passed, so
 * a mismatched pair makes the cast fail with an exception at click time. Any kind outside 0 to 12
 * falls into the dropdown branch.
 */
package app.video.converter.adapter

import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.view.View
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import app.video.converter.R
import app.video.converter.databinding.DialogRewardBinding
import app.video.converter.databinding.ItemGetDetailsBinding
import app.video.converter.ui.dialog.DialogManager
import app.video.converter.ui.dropdown.DropDownListAdapter
import app.video.converter.ui.filepicker.page.PageActionFunction
import app.video.converter.ui.mycreation.CreationAdapter
import app.video.converter.ui.tools.VideoFormatActionCallback
import app.video.converter.utils.ActionCallback
import app.video.converter.utils.DialogUtil
import app.video.converter.utils.gone
import app.video.converter.utils.invisible
import app.video.converter.utils.showKeyboard
import app.video.converter.utils.visible
import com.telriro.premiumhelper.PremiumHelper
import com.telriro.premiumhelper.ui.settings.secret.fragments.LogsFragment
import com.telriro.premiumhelper.ui.settings.secret.model.LogItem
import java.io.File
import kotlin.Pair
import kotlin.jvm.internal.Ref

/**
 * kind is fixed at construction, so each instance serves one branch with one target and payload
 * pair.
 */
class ClickActionListener(
    private val kind: Int,
    private val target: Any?,
    private val payload: Any?,
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                val binding = target as ItemGetDetailsBinding
                val adapter = payload as GetDetailsAdapter
                // Prefer the focused input, otherwise fall back to the adapter's stored view
                val fieldToEdit = if (binding.secondInput.isFocused) {
                    binding.secondInput
                } else if (binding.firstInput.isFocused) {
                    binding.firstInput
                } else {
                    // With neither input focused and no stored view, the elvis return leaves
                    // onClick before the keyboard call.
                    adapter.lastFocusedView ?: return
                }
                fieldToEdit.showKeyboard()
            }
            1 -> {
                val adapter = target as LanguageAdapter
                val holder = payload as LanguageAdapter.ViewHolder
                // The old row is notified before selectedPosition changes and the new row after
                // it, so both rebind: moving from 2 to 5 redraws row 2, then row 5.
                adapter.notifyItemChanged(adapter.selectedPosition)
                adapter.selectedPosition = holder.absoluteAdapterPosition
                adapter.notifyItemChanged(adapter.selectedPosition)
            }
            2 -> {
                val adapter = target as LooperAdapter
                val holder = payload as LooperAdapter.ViewHolder
                val item = holder.binding
                adapter.selectedPosition = holder.absoluteAdapterPosition
                // The previous label is reset to white text and tint before the reference is
                // replaced; doing it later would reset the newly chosen label instead.
                adapter.selectedView?.apply {
                    setTextColor(Color.WHITE)
                    backgroundTintList = ColorStateList.valueOf(Color.WHITE)
                }
                adapter.selectedView = item.loopText
                // The chosen label loses its tint and takes the background colour as text colour,
                // and onItemSelected runs only after this view state is set.
                item.loopText.backgroundTintList = null
                item.loopText.setTextColor(
                    ContextCompat.getColor(
                        holder.itemView.context,
                        R.color.default_background,
                    ),
                )
                (adapter.onItemSelected)()
            }
            3 -> {
                val adapter = target as PreviewFilesAdapter
                val holder = payload as PreviewFilesAdapter.ViewHolder
                (adapter.onItemClick)(holder.absoluteAdapterPosition)
            }
            4 -> {
                val adapter = target as SocialMediaSelectAdapter
                // Only the pair's second element reaches the callback; the first is ignored.
                val item = payload as Pair<*, *>
                (adapter.onItemClick)(item.second)
            }
            5 -> {
                val adapter = target as SocialShareAdapter
                val item = payload as Pair<*, *>
                (adapter.onItemClick)(item.second)
            }
            6 -> {
                // A null callback means the click only closes the dialog through DialogManager.
                val onAdClick = target as (() -> Unit)?
                val isDialogClicked = payload as Ref.BooleanRef
                if (onAdClick == null) {
                    DialogManager.dismissDialog()
                } else {
                    // The shared flag is set before the callback runs, so any code holding the
                    // same BooleanRef already sees the click while the callback runs.
                    isDialogClicked.element = true
                    onAdClick()
                }
            }
            7 -> {
                val binding = target as DialogRewardBinding
                val reward = payload as PageActionFunction
                // Disabling the primary button first stops a second tap from running the reward
                // again before the dialog is dismissed.
                binding.buttonPrimary.isEnabled = false
                reward()
                DialogManager.dismissDialog()
            }
            8 -> {
                val binding = target as DialogRewardBinding
                val watch = payload as ActionCallback
                // Puts the dialog into a loading state: progress shown, labels removed, content
                // hidden but still taking its space, every button disabled; the dialog stays open
                // after watch() runs.
                binding.progressView.visible()
                binding.firstLabel.gone()
                binding.secondLabel.gone()
                binding.contentLayout.invisible()
                binding.buttonTertiary.isEnabled = false
                binding.buttonPrimary.isEnabled = false
                binding.buttonSecondary.isEnabled = false
                watch()
            }
            9 -> {
                val adapter = target as CreationAdapter
                // The callback receives false together with the row's current adapter position.
                val holder = payload as CreationAdapter.ItemViewHolder
                (adapter.onItemClick)(false, holder.absoluteAdapterPosition)
            }
            10 -> {
                val callback = target as VideoFormatActionCallback
                val dialog = payload as DialogUtil
                // The callback runs while the dialog is still showing; it is dismissed only
                // afterwards.
                callback()
                dialog.dismiss()
            }
            11 -> {
                val callback = target as VideoFormatActionCallback
                val dialog = payload as DialogUtil
                callback()
                dialog.dismiss()
            }
            12 -> {
                val fragment = target as LogsFragment
                val item = payload as LogItem
                // A fragment with no context is detached, and the click is then ignored.
                val context = fragment.context ?: return
                // The authority is the package name plus a fixed suffix and must match a declared
                // FileProvider; getUriForFile throws if the file lies outside that provider's
                // paths.
                val uri = FileProvider.getUriForFile(
                    context,
                    context.packageName + ".com.telriro.premiumhelper.share",
                    File(item.b),
                )

                val shareIntent = Intent(Intent.ACTION_SEND).apply {
                    type = "text/plain"
                    putExtra(Intent.EXTRA_STREAM, uri)
                }

                val chooser = Intent.createChooser(shareIntent, "Share Logs File")
                // The plain send intent is checked, not the chooser; when no activity can handle
                // it a toast is shown instead.
                if (shareIntent.resolveActivity(context.packageManager) != null) {
                    PremiumHelper.Companion.a().g()
                    fragment.startActivity(chooser)
                } else {
                    Toast.makeText(context, "No app available to handle this action", Toast.LENGTH_SHORT).show()
                }
            }
            else -> {
                // The callback receives the row's displayed text, not its position.
                val adapter = target as DropDownListAdapter
                val holder = payload as DropDownListAdapter.ViewHolder
                (adapter.onItemClick)(holder.binding.itemText.text.toString())
            }
        }
    }
}
