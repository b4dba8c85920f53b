package app.video.converter.ui

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.video.converter.MyApplication
import app.video.converter.R
import app.video.converter.activity.AddToQueueVideoListActivity
import app.video.converter.adapter.QueueItemAdapter
import app.video.converter.model.MultiProcess
import converter.core.base.queue.CompressionQueue

/**
 * The queue screen's page of jobs still to run: each with its status and progress, and a button
 * to cancel it. A loader shows until the queue screen has heard from the service.
 */
class ConvertingVideosFragment : Fragment() {
    var processQueue: CompressionQueue? = null
    var isLoading = false
    var pendingUpdate = false
    var fragmentView: View? = null
    var dialog: Dialog? = null
    private var adapter: QueueItemAdapter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_converting_videos, container, false)
        fragmentView = view
        processQueue = MyApplication.getInstance().appComponent.compressionQueue()
        adapter = QueueItemAdapter(requireContext(), ArrayList(processQueue!!.items()!!)) {
            QueueItemAdapter.cancel((activity as AddToQueueVideoListActivity).videoService, it)
            reloadVideos()
        }
        val list = view.findViewById<RecyclerView>(R.id.rv_converting)
        list.layoutManager = LinearLayoutManager(requireContext())
        list.adapter = adapter
        // The queue screen may have heard from the service before this page was made.
        isLoading = !pendingUpdate
        view.findViewById<View>(R.id.ly_loader).visibility = if (isLoading) View.VISIBLE else View.GONE
        showEmpty()
        return view
    }

    fun findLoaderView(id: Int): View? = fragmentView?.findViewById(id)

    /** Shows the queue as it is now. */
    fun reloadVideos() {
        val queue = processQueue ?: return
        updateQueueItems(false, null, queue.items()!!)
    }

    fun updateQueueItems(firstLoad: Boolean, current: MultiProcess?, items: List<MultiProcess>) {
        isLoading = false
        pendingUpdate = true
        val view = fragmentView ?: return
        view.findViewById<View>(R.id.ly_loader).visibility = View.GONE
        adapter!!.items = ArrayList(items)
        adapter!!.notifyDataSetChanged()
        showEmpty()
    }

    private fun showEmpty() {
        fragmentView!!.findViewById<View>(R.id.tv_empty).visibility =
            if (adapter!!.itemCount == 0 && !isLoading) View.VISIBLE else View.GONE
    }
}
