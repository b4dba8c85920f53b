/*
 * Shows VideoCodec entries with single selection: the row at `selectedPosition` shows a check
 * mark, and a tap moves it there. Lists arrive through ListAdapter's submitList and are diffed
 * with DiffCallback, which matches items by displayName and compares them by codecName. Each row's
 * value and subtitle come from the pair CommonUtils.getCodecInfo returns for the codec's
 * displayName. A tap refreshes the old and new selected rows, then reports the new position to the
 * listener, if one is set.
 */
package app.video.converter.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import app.video.converter.databinding.ItemCodecViewBinding
import app.video.converter.model.VideoCodec
import app.video.converter.ui.tools.VideoFormatChangeActivity
import app.video.converter.utils.CommonUtils

/**
 * The no-argument constructor leaves `listener` null and selects position 0.
 */
class VideoCodecAdapter : ListAdapter<VideoCodec, VideoCodecAdapter.VideoCodecViewHolder> {
    var selectedPosition = 0
    /**
     * When `listener` is null, a selection change only updates the check marks.
     */
    val listener: OnFormatSelectedListener?

    constructor() : super(DiffCallback()) {
        this.listener = null
    }

    /**
     * The activity is stored as an OnFormatSelectedListener, so its type must implement that
     * interface. `position` picks the row that starts out checked.
     */
    constructor(activity: VideoFormatChangeActivity?, position: Int) : super(DiffCallback()) {
        this.listener = activity
        this.selectedPosition = position
    }

    class VideoCodecViewHolder(val binding: ItemCodecViewBinding) : RecyclerView.ViewHolder(
        binding.rootView
    ) {
        companion object {
            const val DEFAULT_TYPE = 0
        }
    }

    override fun onBindViewHolder(holder: VideoCodecViewHolder, position: Int) {
        val item: VideoCodec = getItem(position)
        val isSelected = selectedPosition == position

        with(holder) {
            // GONE rather than INVISIBLE, so unselected rows reserve no space for the check mark.
            binding.checkView.visibility = if (isSelected) View.VISIBLE else View.GONE
            binding.titleView.text = item.displayName
            binding.rootView.setOnClickListener {
                // Both rows are rebound so the check mark moves. For example, with 2 selected,
                // tapping 5 refreshes rows 2 and 5, and tapping the selected row refreshes it
                // twice.
                val oldPosition = selectedPosition
                selectedPosition = position
                notifyItemChanged(oldPosition)
                notifyItemChanged(selectedPosition)
                listener?.onFormatSelected(position)
            }
            // The pair's first value fills valueView and its second fills subtitleView.
            binding.valueView.text = CommonUtils.getCodecInfo(binding.rootView.context, item.displayName).first
            binding.subtitleView.text = CommonUtils.getCodecInfo(binding.rootView.context, item.displayName).second
            // A tap on the icon is forwarded to the row, so it selects the row just as a row tap
            // does.
            binding.iconView.setOnClickListener { holder.itemView.performClick() }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VideoCodecViewHolder {
        return VideoCodecViewHolder(
            ItemCodecViewBinding.inflate(
                LayoutInflater.from(parent.context),
                parent
            )
        )
    }

    class DiffCallback : DiffUtil.ItemCallback<VideoCodec>() {
        /**
         * Identity is displayName. Two items with the same displayName but different codecName
         * count as one item whose contents changed, so its row is rebound.
         */
        override fun areItemsTheSame(oldItem: VideoCodec, newItem: VideoCodec): Boolean {
            return oldItem.displayName == newItem.displayName
        }

        override fun areContentsTheSame(oldItem: VideoCodec, newItem: VideoCodec): Boolean {
            return oldItem.codecName == newItem.codecName
        }
    }
}
