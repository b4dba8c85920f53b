/*
 * Builds a popup whose content is a vertical RecyclerView listing every AudioBitrate in
 * declaration order, one plain TextView row per bitrate showing its -b:a value. A tap on a row
 * passes that bitrate to the adapter's listener, which the caller sets after construction and
 * which is left to dismiss the popup.
 */
package converter.shared.core.popup

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.video.converter.R
import converter.shared.core.audio.AudioBitrate

/** The drop-down list of audio bitrates of the video-to-audio screen. */
class BitratePopupWindow(activity: Activity) : PopupWindow(activity) {

    fun interface OnBitrateSelected {
        fun onSelected(bitrate: AudioBitrate)
    }

    class BitrateAdapter : RecyclerView.Adapter<BitrateAdapter.Holder>() {
        var listener: OnBitrateSelected? = null
        /**
         * Fixed from the enum at construction, so the rows and their positions never change.
         */
        private val items = AudioBitrate.values()

        class Holder(val text: TextView) : RecyclerView.ViewHolder(text)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
            val text = TextView(parent.context)
            // Padding is in raw pixels, not dp.
            text.setPadding(32, 24, 32, 24)
            text.setTextColor(parent.context.resources.getColor(R.color.black))
            return Holder(text)
        }

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val bitrate = items[position]
            holder.text.text = bitrate.bitratevalue
            // The listener is read when the row is tapped, so one set after binding still hears
            // it; with none set the tap does nothing.
            holder.text.setOnClickListener { listener?.onSelected(bitrate) }
        }

        override fun getItemCount(): Int = items.size
    }

    var adapter: BitrateAdapter? = BitrateAdapter()

    init {
        val list = RecyclerView(activity)
        list.layoutManager = LinearLayoutManager(activity)
        list.adapter = adapter
        list.setBackgroundColor(activity.resources.getColor(R.color.white))
        contentView = list
    }
}
