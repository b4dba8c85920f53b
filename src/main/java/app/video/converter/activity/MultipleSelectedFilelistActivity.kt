/*
 * Displays the media files chosen for batch processing, with one button labelled compress or
 * convert depending on the application's process mode. onCreate binds the views, hides or loads
 * the banner based on network state and a stored subscription flag, shows a progress indicator,
 * and then starts the selected-files task with this activity as its listener. The task reports
 * back through onFilesRetrieved, which hides the progress and fills the adapter, or through
 * onRetrieveError, which shows a one-button dialog that closes the screen. Tapping the button
 * hands control to ProcessClickListener with the confirm action.
 */
package app.video.converter.activity

import android.app.Dialog
import android.content.Context
import android.net.ConnectivityManager
import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.video.converter.MyApplication
import app.video.converter.R
import app.video.converter.adapter.FilelistAdapter
import app.video.converter.adutils.SetAdData
import app.video.converter.model.MediaFile
import app.video.converter.task.SelectedFilesTask
import app.video.converter.base.BaseActivity
import app.video.converter.base.ProcessClickListener
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.gms.ads.AdSize
import thirdparty.ads.helper.AdManager

/**
 * Shows the files the user picked and a compress or convert button, filling the list when the
 * background task reports back through SelectedFilesTask.Listener.
 */
class MultipleSelectedFilelistActivity : BaseActivity(), SelectedFilesTask.Listener {
    private var compressButton: TextView? = null
    private var selectedFilesList: RecyclerView? = null
    private var filelistAdapter: FilelistAdapter? = null
    private var progressContainer: LinearLayout? = null
    private var progressText: TextView? = null
    private var nativeAdContainer: LinearLayout? = null
    private var bannerAdContainer: View? = null
    private var shimmerContainer: ShimmerFrameLayout? = null
    /**
     * Stays null until onFilesRetrieved runs, which is the only place it is assigned.
     */
    private var selectedFiles: List<MediaFile>? = null


    //update ui after background task of data retrieval finishes successfully
    override fun onFilesRetrieved(selectedFiles: ArrayList<MediaFile>) {
        progressContainer?.visibility = View.GONE
        this.selectedFiles = selectedFiles
        // The adapter is created in onCreate before the task is executed. notifyDataSetChanged
        // redraws every row because the whole item list is replaced at once.
        if (filelistAdapter != null) {
            filelistAdapter!!.items = selectedFiles
            filelistAdapter!!.notifyDataSetChanged()
        }
    }

    //on error, update ui with an appropriate dialog to display error message and finish this view and back to main view
    override fun onRetrieveError() {
        progressContainer?.visibility = View.GONE
        val errorDialog = Dialog(this@MultipleSelectedFilelistActivity)
        errorDialog.setContentView(R.layout.layout_single_btn_dialog)
        val tv_content = errorDialog.findViewById<View>(R.id.tv_content) as TextView
        val btn_next: Button = errorDialog.findViewById<View>(R.id.btn_next) as AppCompatButton
        tv_content.text = resources.getString(R.string.selected_files_retrieve_error)
        btn_next.text = resources.getString(R.string.dismiss)
        btn_next.setOnClickListener(View.OnClickListener {
            // The dialog is dismissed only while the activity is not finishing. finish runs in
            // either case, so pressing the button always closes this screen.
            if (!isFinishing) {
                errorDialog.dismiss()
            }
            finish()
        })
        val window = errorDialog.window!!
        window.attributes.windowAnimations = R.style.SettingDialogAnimation
        // Showing a dialog on an activity that is already finishing can fail, so the error is
        // shown only while the activity is still alive.
        if (!isFinishing) {
            errorDialog.show()
        }
    }

    //activity initialization, setup widgets, start retrieving the selected files
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        setContentView(R.layout.layout_multiple_selected_filelist)
        bannerAdContainer =
            findViewById<View>(R.id.default_banner_ad_container_intermidiate)
        // activeNetworkInfo is null when no network is active. With no connection, the banner area
        // is hidden straight away.
        val cm = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetwork = cm.activeNetworkInfo
        val isConnected = activeNetwork != null && activeNetwork.isConnected
        if (!isConnected) {
            bannerAdContainer!!.visibility = View.GONE
        }
        selectedFilesList = findViewById<View>(R.id.rv_selected_files) as RecyclerView
        compressButton = findViewById<TextView>(R.id.tv_compress_btn)
        progressContainer = findViewById<View>(R.id.progress_indicator) as LinearLayout
        progressText = findViewById<View>(R.id.pbText) as TextView
        nativeAdContainer =
            findViewById<LinearLayout>(R.id.native_container_intermidiate)
        val application = MyApplication.getInstance()!!
        val conversionTypeText: String?
        if (application.processMode === MyApplication.ProcessMode.ONLY_COMPRESSION) {
            conversionTypeText = resources.getString(R.string.compress)
            compressButton?.text = conversionTypeText
        } else {
            conversionTypeText = resources.getString(R.string.convert)
            compressButton?.text = conversionTypeText
        }
        shimmerContainer =
            bannerAdContainer!!.findViewById<ShimmerFrameLayout>(R.id.shimmer_container_50)
        val sharedPreferences = MyApplication.getInstance()!!.getSharedPreferences(
            "video_compressor_shared_pref",
            Context.MODE_PRIVATE
        )
        // The flag defaults to false when absent, so users with no stored value get a banner
        // request with three IDs placed into nativeAdContainer. Subscribed users have both the
        // shimmer and the banner area hidden.
        if (!sharedPreferences.getBoolean("is_sunscribed", false)) {
            AdManager.loadBanner(
                this,
                nativeAdContainer,
                shimmerContainer,
                SetAdData.BANNER_ID_1,
                SetAdData.BANNER_ID_2,
                SetAdData.BANNER_ID_3,
                SetAdData.SHOW_BANNER_VIDEO_SELECTION_CONFIRMATION_SCREEN,
                AdSize.BANNER,
                null
            )
        } else {
            shimmerContainer!!.visibility = View.GONE
            bannerAdContainer!!.visibility = View.GONE
        }
        // The click is handled entirely by ProcessClickListener, which receives this activity and
        // the confirm action.
        compressButton!!.setOnClickListener(
            ProcessClickListener(
                this,
                MutipleProcessScreenActivity.ProcessAction.ON_CONFIRM_BTN_CLICKED
            )
        )
        filelistAdapter =
            FilelistAdapter(
                this
            )
        // The list is vertical and not reversed, so items appear in the order the task delivers
        // them.
        selectedFilesList?.layoutManager = LinearLayoutManager(
            this,
            LinearLayoutManager.VERTICAL,
            false
        )
        selectedFilesList?.adapter = filelistAdapter
        selectedFilesList?.itemAnimator = DefaultItemAnimator()
        // The progress indicator is shown before the task starts so it covers the wait. Both
        // callbacks hide it again.
        progressContainer?.visibility = View.VISIBLE
        progressText?.text = getString(R.string.please_wait)
        // If getAppComponent or selectedFilesTask returns null, the safe calls skip execute. No
        // callback then arrives, and the progress indicator stays visible.
        this.getAppComponent()?.selectedFilesTask()?.execute(this)
    }

    /**
     * onStart and onStop only delegate to the superclass and add no behaviour.
     */
    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
    }
}
