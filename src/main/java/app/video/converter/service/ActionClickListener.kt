package app.video.converter.service

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View

import app.video.converter.databinding.DialogNoInternetBinding

/**
 * One click listener for several screens. version picks the branch and how first, second and third
 * are cast; arguments of the wrong type for a version throw ClassCastException on click. Only the
 * no-internet dialog's branch is kept: the other branches served screens of another version that
 * are not in this program (see README).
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
                        RetryCheckRunnable(
                            context,
                            receiver,
                            binding,
                            6
                        ), 1000

                    )
                }
            }

        }
    }
}
