/*
 * Runs a two-tab queue screen: the converting tab follows a bound compression service, and the
 * converted tab has a multi-select delete mode. onCreate wires the views, billing, the pager and
 * the four toolbar buttons, then binds the service. onServiceConnected picks the queue source and
 * registers this activity for progress callbacks, which onProgress and onProcessStarted turn into
 * updateQueue calls on the converting fragment. onQueueEmpty tears everything down: it clears the
 * queues, refreshes the converted list, switches to that tab, unbinds and resets the FFmpeg
 * statistics. ClickListener dispatches the toolbar buttons by an integer action code, building the
 * converted fragment's adapter first when it is still null.
 */
package app.video.converter.activity

import android.app.Dialog
import android.content.ComponentName
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.viewpager.widget.ViewPager

import app.video.converter.MyApplication
import app.video.converter.R
import app.video.converter.services.FFmpegService
import app.video.converter.services.VideocompressingService

import com.arthenica.mobileffmpeg.Config
import com.google.android.material.tabs.TabLayout

import app.video.converter.base.BaseActivity
import app.video.converter.ui.ConvertedVideosFragment
import app.video.converter.ui.ConvertingVideosFragment

import app.video.converter.adapter.QueuePagerAdapter
import app.video.converter.adapter.QueueRefreshTask
import videoconverter.app.core.utils.PreferenceUtils
import app.video.converter.utils.CleanupTask
import app.video.converter.utils.FileCleanupHelper
import app.video.converter.model.MultiProcess
import converter.core.base.queue.CompressionQueue
import app.video.converter.enums.ConversionStatus
import app.video.converter.enums.ProcessType

import com.anjlab.android.iab.v3.BillingProcessor
import com.anjlab.android.iab.v3.PurchaseInfo

import unnamed.DeleteDialogListener

/**
 * Acts as its own ServiceConnection, so bindService and both unbindService calls pass this; the
 * service only reports progress here once onServiceConnected has set the listener.
 */
class AddToQueueVideoListActivity : BaseActivity(), VideocompressingService.ProgressListener, ServiceConnection, BillingProcessor.IBillingHandler {

    var deleteContainer: LinearLayout? = null
    var tabLayout: TabLayout? = null
    var viewPager: ViewPager? = null
    var convertingFragment: ConvertingVideosFragment? = null
    var convertedFragment: ConvertedVideosFragment? = null
    /**
     * Set true in onServiceConnected and never reset in this class; onProgress reads it together
     * with fromNotification.
     */
    var serviceBound = false
    var videoService: VideocompressingService? = null
    /**
     * Stays null until the service connects, and updateQueue does nothing while it is null.
     */
    var queueManager: CompressionQueue? = null
    var deleteButton: ImageView? = null
    var confirmButton: ImageView? = null
    var reverseButton: ImageView? = null
    var selectAllButton: ImageView? = null
    /**
     * Tracks the select-all toggle; showSelectionMode and action 3 reset it to false.
     */
    var allSelected = false
    /**
     * While true, every progress tick pushes the queue to the converting fragment; onQueueEmpty
     * sets it back to false after dismissing the fragment's dialog.
     */
    var loadingDialogShown = false
    var billingProcessor: BillingProcessor? = null
    /**
     * Read from the FROM_NOTIFICATION_KEY extra in onCreate and cleared by the first progress tick
     * after binding.
     */
    var fromNotification = false
    /**
     * Each new file start re-sends the queue with firstLoad true and reloads the converted list.
     */
    override fun onProcessStarted(fileIndex: Int) {
        updateQueue(true)
        convertedFragment!!.refreshList()
    }

    override fun onProgress(progress: Int) {
        // Restores this activity as the listener if the service's field was cleared while
        // callbacks keep arriving.
        if (videoService!!.progressListener == null) {
            videoService!!.progressListener = this
        }
        // A notification launch forces one refresh; otherwise the first tick refreshes once and
        // later ticks refresh only while the loading dialog is up. For example, a normal launch
        // with no dialog refreshes on tick one and then never again.
        if (serviceBound && fromNotification) {
            fromNotification = false
            updateQueue(false)
        } else {
            if (firstLoad) {
                firstLoad = false
                updateQueue(false)
            }
            if (loadingDialogShown) {
                updateQueue(false)
            }
        }
    }

    override fun onBillingError(errorCode: Int, error: Throwable?) {}
    override fun onBackPressed() {
        finish()
    }

    // Unbinds unless onQueueEmpty already has, and stops the service calling back into this screen.
    override fun onDestroy() {
        // The identity check clears the listener only if it still points here, leaving another
        // instance's registration untouched.
        if (videoService?.progressListener === this) videoService!!.progressListener = null
        try {
            unbindService(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        super.onDestroy()
    }

    override fun onProductPurchased(productId: String, transactionDetails: PurchaseInfo?) {
        // A purchase reported while the screen is closing shows no toast and touches no fragment.
        if (isFinishing) return
        try {
            Toast.makeText(
                this@AddToQueueVideoListActivity,
                "Subscription successfully",
                Toast.LENGTH_SHORT
            ).show()
            val editor = getSharedPreferences(
                "video_compressor_shared_pref",
                MODE_PRIVATE
            ).edit()
            // The same key string is read back a few lines below, so both spellings must stay
            // identical.
            editor.putBoolean("is_sunscribed", true)
            // commit writes synchronously on the main thread and returns before the fragments
            // reload.
            editor.commit()
            convertingFragment!!.reloadVideos()
            // Subscribed users get no ads in the converted list
            val fragment = convertedFragment!!
            val context = MyApplication.getAppContext()!!
            // The flag was just set to true, so this check passes and the converted tab's ad views
            // are removed.
            if (context.getSharedPreferences("video_compressor_shared_pref", MODE_PRIVATE)
                    .getBoolean("is_sunscribed", false)
            ) {
                fragment.adContainer!!.removeAllViews()
            }
        } catch (ignored: Exception) {
        }
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_to_queue_video_list)
        // The licence key and merchant id come from resources; initialize starts the billing
        // connection, whose results arrive through the empty IBillingHandler callbacks.
        billingProcessor = BillingProcessor(
            this, resources.getString(R.string.iap_licence_key),
            resources.getString(R.string.merchant_id), this
        )
        billingProcessor!!.initialize()
        deleteContainer = findViewById(R.id.ly_delete_convertedvideo_container)
        // Every toolbar control starts hidden; showSelectionMode and action 3 are what reveal
        // them.
        deleteContainer!!.visibility = View.GONE
        deleteButton = findViewById(R.id.ic_videodelete)
        reverseButton = findViewById(R.id.ic_reverse)
        selectAllButton = findViewById(R.id.ic_selectall)
        confirmButton = findViewById(R.id.ic_deleteconfirm)
        reverseButton!!.visibility = View.GONE
        selectAllButton!!.visibility = View.GONE
        confirmButton!!.visibility = View.GONE
        deleteButton!!.visibility = View.GONE
        tabLayout = findViewById(R.id.tab_layout_videolist)
        viewPager = findViewById(R.id.queue_viewpager)

        // The title order fixes the page positions: 0 is converting and 1 is converted, which
        // onPageSelected and onQueueEmpty depend on.
        val titles = arrayOf(
            getString(R.string.converting),
            getString(R.string.converted)
        )
        convertingFragment = ConvertingVideosFragment()
        convertedFragment = ConvertedVideosFragment()
        // Action codes: 0 confirms a delete, 1 toggles select-all, 2 leaves selection mode, 3
        // enters it.
        confirmButton!!.setOnClickListener(ClickListener(0, this))
        selectAllButton!!.setOnClickListener(ClickListener(1, this))
        reverseButton!!.setOnClickListener(ClickListener(2, this))
        deleteButton!!.setOnClickListener(ClickListener(3, this))
        // Read before binding, so the first progress tick can see it.
        fromNotification = intent.getBooleanExtra("FROM_NOTIFICATION_KEY", false)
        val adapter = QueuePagerAdapter(supportFragmentManager, titles)
        // The pager shows these same fragment instances, which the activity keeps and calls into
        // directly.
        adapter.convertingFragment = convertingFragment!!
        adapter.convertedFragment = convertedFragment
        viewPager!!.adapter = adapter
        tabLayout!!.setupWithViewPager(viewPager)
        viewPager!!.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                // The converted tab shows the delete button only when its list has at least one
                // video.
                if (position == 1) {
                    if (convertedFragment!!.videoList.size > 0) showSelectionMode()
                } else {
                    deleteButton!!.visibility = View.GONE
                    deleteContainer!!.visibility = View.GONE
                    if (convertedFragment!!.adapter == null) {
                        if (convertedFragment!!.view == null) return
                        convertedFragment!!.recyclerView =
                            convertedFragment!!.view!!
                                .findViewById(R.id.converted_list_recycler_view)
                        convertedFragment!!.initAdapter()
                        convertedFragment!!.adapter?.setData(convertedFragment!!.videoList)
                    }
                    if (convertedFragment!!.adapter != null) convertedFragment!!.adapter!!.selectionMode =
                        false
                    if (convertedFragment!!.adapter != null) convertedFragment!!.adapter!!.selectAllChecked =
                        false
                    if (convertedFragment!!.adapter != null) convertedFragment!!.adapter!!.notifyDataSetChanged()
                }
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })
        // BIND_AUTO_CREATE starts the service if needed; onServiceConnected arrives later,
        // asynchronously.
        val intent = Intent(this, VideocompressingService::class.java)
        bindService(intent, this, BIND_AUTO_CREATE)
    }

    /**
     * A one-shot flag: onProgress consumes it on the first tick and passes false to updateQueue.
     */
    var firstLoad = true
    public override fun onResume() {
        // Prunes the converting list on every resume: ADDTOQUEUE items and items IN_QUEUE or
        // ON_PROGRESS stay, and any other item triggers a rebuild. For example, [A queued, B
        // finished, C running] becomes [A, C].
        val videoList = convertingFragment?.processQueue
        var verifyStatus = false
        if (videoList?.items() != null) {
            for (mp in videoList!!.items()!!) {
                // Every item whose type is not ADDTOQUEUE must have non-null info, or the !!
                // throws here.
                if (mp.type !== ProcessType.ADDTOQUEUE && mp.info!!.status != ConversionStatus.IN_QUEUE && mp.info!!.status != ConversionStatus.ON_PROGRESS) {
                    verifyStatus = true
                }
            }
            // Keep only queued and running items in the converting list
            if (verifyStatus) {
                if (videoList != null) {
                    // The snapshot is taken before clear, so filtering reads the original entries
                    // and the kept items go back in their original order.
                    val allItems = ArrayList<MultiProcess>()
                    val keptItems = ArrayList<MultiProcess>()
                    allItems.addAll(videoList!!.items()!!)
                    videoList!!.items()!!.clear()
                    for (mp in allItems) {
                        if (mp.type === ProcessType.ADDTOQUEUE || (mp.info!!.status == ConversionStatus.IN_QUEUE || mp.info!!.status == ConversionStatus.ON_PROGRESS)) {
                            keptItems.add(mp)
                        }
                    }
                    videoList!!.items()!!.addAll(keptItems)
                    // The refresh is posted to the main looper, so it runs after onResume returns.
                    val handler = Handler(Looper.getMainLooper())
                    handler.post(QueueRefreshTask(videoList))
                }
            }
        }
        super.onResume()
    }

    override fun onServiceConnected(componentName: ComponentName, iBinder: IBinder) {
        // Assumes the binder is an FFmpegBinder whose service is a VideocompressingService;
        // anything else throws ClassCastException.
        val binder = iBinder as FFmpegService.FFmpegBinder
        videoService = binder.service as VideocompressingService
        videoService!!.progressListener = this
        videoService!!.setAddToQueueMode(true)
        serviceBound = true
        // A running service supplies its live processor as the queue; an idle one has its
        // notifications cancelled and the app component's queue is used instead.
        if (videoService!!.isRunning()) {
            queueManager = videoService!!.getMultiProcessProcessor()
        } else {
            videoService!!.notifier!!.cancelAll()
            queueManager = getAppComponent()!!.compressionQueue()
            if (convertingFragment != null) {
                // A fragment still loading has its loader hidden, looked up through findLoaderView
                // and then through fragmentView; otherwise it is marked pendingUpdate.
                if (convertingFragment!!.isLoading) {
                    if ((convertingFragment!!.findLoaderView(R.id.ly_loader) as LinearLayout?) != null) {
                        (convertingFragment!!.findLoaderView(
                            R.id.ly_loader
                        ) as LinearLayout?)?.visibility = View.GONE
                    } else {
                        convertingFragment!!.fragmentView
                            ?.findViewById<View>(R.id.ly_loader)
                            ?.visibility = View.GONE
                    }
                } else convertingFragment!!.pendingUpdate = true
            }
            // An idle service with an empty queue clears the multi-process active preference.
            if (queueManager != null && queueManager!!.size() == 0)
                setMultiProcessActive(false)
        }
    }

    override fun onServiceDisconnected(componentName: ComponentName) {}
    /**
     * Saves the flag under "multiple_process_status_active" and does nothing when the application
     * context is null.
     */
    fun setMultiProcessActive(active: Boolean) {
        val context = MyApplication.getAppContext()
        context?.let {
            PreferenceUtils.save(
                it,
                Boolean::class.javaPrimitiveType,
                "multiple_process_status_active",
                active
            )

        }
    }

    /**
     * Resets the toolbar to its browsing state: container shown, delete button only for a
     * non-empty list, the other three hidden, and the select-all icon unchecked.
     */
    fun showSelectionMode() {
        deleteContainer!!.visibility = View.VISIBLE
        if (convertedFragment!!.videoList.size > 0) deleteButton!!.visibility =
            View.VISIBLE
        reverseButton!!.visibility = View.GONE
        selectAllButton!!.setImageResource(R.drawable.ic_delete_select_all)
        selectAllButton!!.visibility = View.GONE
        confirmButton!!.visibility = View.GONE
        allSelected = false
    }

    /**
     * Sends the current item and the full list to the converting fragment. With 3 items and
     * currentIndex 1 it passes item 1; with currentIndex 3 it returns without updating.
     */
    fun updateQueue(firstLoad: Boolean) {
        if (queueManager == null) return
        // Either size reading zero counts as empty, which sends a null current item and an empty
        // list.
        if (queueManager!!.size() == 0 || queueManager!!.items()!!.size == 0) {
            convertingFragment!!.updateQueueItems(
                firstLoad,
                null,
                ArrayList()
            )
            return
        }
        if (queueManager!!.currentIndex >= queueManager!!.items()!!.size) return
        convertingFragment!!.updateQueueItems(
            firstLoad,
            queueManager!!.items()!![queueManager!!.currentIndex], queueManager!!.items()!!
        )
    }

    override fun onPurchaseHistoryRestored() {}
    override fun onBillingInitialized() {}
    /**
     * Runs in order: clears the preference, starts the cleanup thread, runs the file cleanup,
     * closes the dialog, clears both queues, shows the converted tab, cancels notifications,
     * unbinds and resets the statistics.
     */
    override fun onQueueEmpty() {
        setMultiProcessActive(false)
        try {
            Thread(CleanupTask.instance).start()
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        FileCleanupHelper.cleanup()
        if (convertingFragment != null) {
            // The dialog is dismissed only while its activity is alive; otherwise a generic error
            // toast is shown through the application context.
            if (convertingFragment!!.dialog != null && convertingFragment!!.dialog!!.isShowing) {
                if (convertingFragment!!.activity != null && !convertingFragment!!.activity!!.isFinishing) {
                    convertingFragment!!.dialog!!.dismiss()
                    try {
                        (convertingFragment!!.activity as AddToQueueVideoListActivity).loadingDialogShown =
                            false
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                } else {
                    Toast.makeText(
                        MyApplication.getAppContext(),
                        MyApplication.getAppContext()!!.resources.getString(R.string.something_went_wrong),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
            if (convertingFragment!!.processQueue != null) {
                convertingFragment!!.processQueue!!.items()!!.clear()
            }
        }
        convertedFragment?.refreshList()
        // Switches to the converted tab so the finished files are visible.
        viewPager!!.currentItem = 1
        if (queueManager != null) {
            queueManager!!.clear()
        }
        if (videoService != null) videoService!!.notifier!!.cancelAll()
        try {
            // After this unbind, the unbind in onDestroy throws and is caught there.
            unbindService(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Detaches mobile-ffmpeg's statistics callback and resets its counters for the next run.
        Config.enableStatisticsCallback(null)
        Config.resetStatistics()
    }

    /**
     * target is typed Any, but every branch casts it to AddToQueueVideoListActivity; any other
     * action code throws NullPointerException.
     */
    class ClickListener(val action: Int, val target: Any) :
        View.OnClickListener {
        override fun onClick(v: View?) {
            when (action) {
                0 -> {
                    val fragment = (target as AddToQueueVideoListActivity).convertedFragment!!
                    if (fragment.adapter == null) {
                        if (fragment.view == null) return
                        fragment.recyclerView =
                            fragment.view!!
                                .findViewById(R.id.converted_list_recycler_view)
                        fragment.initAdapter()
                        fragment.adapter?.setData(fragment.videoList)
                    }
                    // With at least one item selected, a rounded dialog asks for confirmation;
                    // DeleteDialogListener gets code 0 for no and 1 for yes, along with the
                    // fragment and the dialog.
                    if (fragment.adapter?.selectedItems?.size()!! > 0) {
                        fragment.activity?.let {
                            val deleteDialog =
                                Dialog(it, R.style.ThemeWithCorners)
                            deleteDialog.setContentView(R.layout.delete_dailog)
                            val noButton = deleteDialog.findViewById<Button>(R.id.btnNo)
                            val yesButton = deleteDialog.findViewById<Button>(R.id.btnYes)
                            deleteDialog.findViewById<TextView>(R.id.tvDisplay)
                                .setText(R.string.dlt_creation_msg)
                            noButton.setOnClickListener(DeleteDialogListener(0, fragment, deleteDialog))
                            yesButton.setOnClickListener(DeleteDialogListener(1, fragment, deleteDialog))
                            // Skips showing the dialog when the host activity is gone or
                            // finishing.
                            if (fragment.activity != null && !fragment.activity!!.isFinishing) deleteDialog.show()
                        }
                    } else {
                        Toast.makeText(
                            fragment.activity,
                            R.string.please_select_onefile,
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
                1 -> {
                    val fragment = (target as AddToQueueVideoListActivity).convertedFragment!!
                    // A second tap clears the selection and restores the unchecked icon. A first
                    // tap selects all, but when both the adapter and the view are null it only
                    // switches the icon and the flag.
                    if (target.allSelected) {
                        fragment.adapter!!.clearSelection()
                        target.selectAllButton!!.setImageResource(R.drawable.ic_delete_select_all)
                        target.allSelected = false
                    } else {
                        if (fragment.adapter == null) {
                            if (fragment.view != null) {
                                fragment.recyclerView =
                                    fragment.view!!
                                        .findViewById(R.id.converted_list_recycler_view)
                                fragment.initAdapter()
                                fragment.adapter?.setData(fragment.videoList)
                                fragment.adapter!!.selectAll()
                            }
                        } else {
                            fragment.adapter!!.selectAll()
                        }
                        target.selectAllButton!!.setImageResource(R.drawable.ic_round_check_box_24)
                        target.allSelected = true
                    }
                }
                // Leaves selection mode: the adapter flags are reset and redrawn, then
                // showSelectionMode restores the toolbar; a fragment without a view only gets the
                // toolbar reset.
                2 -> {
                    val fragment = (target as AddToQueueVideoListActivity).convertedFragment!!
                    if (fragment.adapter == null) {
                        if (fragment.view == null) {
                            target.showSelectionMode()
                            return
                        }
                        fragment.recyclerView =
                            fragment.view!!
                                .findViewById(R.id.converted_list_recycler_view)
                        fragment.initAdapter()
                        fragment.adapter?.setData(fragment.videoList)
                    }
                    fragment.adapter?.selectionMode = false
                    fragment.adapter?.selectAllChecked = false
                    fragment.adapter?.notifyDataSetChanged()
                    target.showSelectionMode()
                }
                // Enters selection mode: the adapter shows its checkboxes, and the toolbar swaps
                // the delete button for reverse, select-all and confirm.
                3 -> {
                    val fragment = (target as AddToQueueVideoListActivity).convertedFragment!!
                    if (fragment.adapter == null) {
                        if (fragment.view != null) {
                            fragment.recyclerView =
                                fragment.view!!
                                    .findViewById(R.id.converted_list_recycler_view)
                            fragment.initAdapter()
                            fragment.adapter?.setData(fragment.videoList)
                        }
                    }
                    fragment.adapter?.selectionMode = true
                    fragment.adapter?.selectAllChecked = true
                    fragment.adapter?.notifyDataSetChanged()
                    target.deleteContainer!!.visibility = View.VISIBLE
                    target.deleteButton!!.visibility = View.GONE
                    target.reverseButton!!.visibility = View.VISIBLE
                    target.selectAllButton!!.visibility = View.VISIBLE
                    target.selectAllButton!!.setImageResource(R.drawable.ic_delete_select_all)
                    target.allSelected = false
                    target.confirmButton!!.visibility = View.VISIBLE
                }
                else -> throw NullPointerException()
            }
        }

    }
}
