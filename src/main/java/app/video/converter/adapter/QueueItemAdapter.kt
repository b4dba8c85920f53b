/*
 * Renders each queued MultiProcess with its display name, its progress and a status text chosen
 * from its ConversionStatus. The cancel button appears only for waiting or running jobs and just
 * calls the lambda supplied by the owner. The companion cancel does the actual work against the
 * service: it stops the converter for a running job or removes a waiting job from the processor's
 * items. Neither path refreshes the list, so the owner must rebind after a change.
 */
package app.video.converter.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.video.converter.R
import app.video.converter.enums.ConversionStatus
import app.video.converter.model.MultiProcess
import app.video.converter.services.VideocompressingService

/**
 * The jobs of the compression queue, each with its status and progress; a waiting or running job
 * can be cancelled with its own button.
 */
class QueueItemAdapter(private val context: Context, var items: List<MultiProcess>, private val cancel: (MultiProcess) -> Unit) :
    RecyclerView.Adapter<QueueItemAdapter.ViewHolder>() {

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.tv_file_name)
        val status: TextView = view.findViewById(R.id.tv_status)
        val progress: ProgressBar = view.findViewById(R.id.progress_bar)
        val cancel: View = view.findViewById(R.id.btn_cancel_item)
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_queue_process, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val process = items[position]
        // Every item must carry info; a job without it throws here.
        val info = process.info!!
        holder.name.text = info.displayName()
        holder.progress.progress = info.progress
        // Any other status, such as a failure, shows the failed label followed by the error text,
        // or by nothing when there is none.
        holder.status.text = when (info.status) {
            ConversionStatus.IN_QUEUE -> context.getString(R.string.multi_in_queue)
            ConversionStatus.ON_PROGRESS -> "${info.progress}%"
            ConversionStatus.SUCCESS -> context.getString(R.string.multi_done)
            else -> context.getString(R.string.failed) + " " + (info.errorText ?: "")
        }
        val active = info.status == ConversionStatus.IN_QUEUE || info.status == ConversionStatus.ON_PROGRESS
        holder.cancel.visibility = if (active) View.VISIBLE else View.GONE
        holder.cancel.setOnClickListener { cancel(process) }
    }

    companion object {
        /** The running job is stopped (it ends as failed, cancelled); a waiting one leaves the queue. */
        @JvmStatic
        fun cancel(service: VideocompressingService?, process: MultiProcess) {
            // With no bound service both branches do nothing, and jobs in any other status are
            // left alone.
            if (process.info!!.status == ConversionStatus.ON_PROGRESS) {
                service?.converter?.cancel()
            } else if (process.info!!.status == ConversionStatus.IN_QUEUE) {
                service?.getMultiProcessProcessor()?.items()?.remove(process)
            }
        }
    }
}
