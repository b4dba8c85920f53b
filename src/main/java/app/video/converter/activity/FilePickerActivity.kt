/*
 * Lets the user choose videos and passes them to the editor chosen by the application's current
 * feature. Videos come from a picker fragment, or from an intent returned by another app or shared
 * into this one. Picker selections arrive through onFileSelectionChanged. Intents are read on a
 * worker thread in handleIncomingIntent, which posts every view change back to the main thread
 * through handler. Both paths feed the selectedFiles list and the selectedStates map; the compress
 * button then calls processSelectedFiles, which writes the list as JSON and opens one editor or a
 * multi-file list screen, and the 999 result from those screens clears the selection. Alongside
 * this it shows banner and interstitial ads unless a subscription flag is stored, queries three
 * subscription prices, and starts purchases through billingHelper.
 */
package app.video.converter.activity

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.media.MediaMetadataRetriever
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Parcel
import android.os.Parcelable
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import app.video.converter.MyApplication
import app.video.converter.R
import app.video.converter.adutils.SetAdData
import app.video.converter.base.BaseActivity
import app.video.converter.constants.ResourceStrings
import app.video.converter.fileinfo.JsonStore
import app.video.converter.model.MediaFile
import app.video.converter.model.MediaFileAdapter
import app.video.converter.model.Operation
import app.video.converter.model.UriAdapter
import app.video.converter.model.VideoFile
import app.video.converter.picker.FilePickerFragment
import app.video.converter.utils.BackgroundTasks
import app.video.converter.utils.FileCleanupHelper
import app.video.converter.videocrop.VideoCropActivity
import app.video.converter.videotrim.ui.ActVideoTrimmer

import com.facebook.shimmer.ShimmerFrameLayout

import com.anjlab.android.iab.v3.BillingProcessor
import com.anjlab.android.iab.v3.PurchaseInfo
import com.anjlab.android.iab.v3.SkuDetails
import com.google.android.gms.ads.AdSize
import com.google.gson.GsonBuilder

import java.io.File
import java.util.Locale
import java.util.regex.Matcher
import java.util.regex.Pattern

import thirdparty.ads.helper.AdManager
import unnamed.PermissionClickListener

/**
 * Activity that also serves as the picker fragment's selection listener, the compress button's
 * click listener and the billing handler. Its Parcelable side carries only canAddFragment,
 * isNavigating, actionMode and isProcessing, in that order, written by writeToParcel and read back
 * by CREATOR.
 */
class FilePickerActivity : BaseActivity(), Parcelable, FilePickerFragment.FileSelectionListener,
    View.OnClickListener, BillingProcessor.IBillingHandler {

    /**
     * Written as false by onSaveInstanceState and read back in onCreate, so initPicker adds a new
     * FilePickerFragment only on a fresh start.
     */
    var canAddFragment: Boolean = true
    /**
     * Created by ensureHandler on the thread that calls it. onCreate and onActivityResult call it
     * on the main thread, so runnables posted from the worker thread in handleIncomingIntent and
     * addFileFromUri run on the main thread.
     */
    var handler: Handler? = null
    /**
     * Set while a directory click or editor launch is in progress; onDirectoryClicked and
     * openEditor ignore calls while it is true, and NavigationUnlockRunnable is posted 500 ms
     * after it is set.
     */
    var isNavigating: Boolean = false
    /**
     * Maps a file path to its selected flag, read by isFileSelected and countSelectedInDirectory;
     * after a deselection the entry stays in the map with false.
     */
    var selectedStates: MutableMap<String, Boolean>? = null
    /**
     * Created on demand by getSelectedFiles; onCompressClicked treats null as nothing selected.
     */
    private var selectedFiles: ArrayList<MediaFile>? = null
    var pickerFragment: FilePickerFragment? = null
    /**
     * Set to 3 by the compress button in onClick; onCompressClicked proceeds only for that value.
     */
    var actionMode: Int = 0
    /**
     * While true, onResume leaves the progress indicator visible; it is cleared 3 seconds after a
     * multi-file or editor screen is started for result.
     */
    var isProcessing: Boolean = false
    /**
     * Passed to the editor as the "requested_for" extra. onCreate restores it from saved state or
     * from the "REQUESTED_FOR" intent extra, and initPicker forces it to VIDEO_COMPRESSOR for a
     * shared video.
     */
    var requestedFor: Operation.Type? = Operation.Type.VIDEO_COMPRESSOR
    /**
     * Banner host passed to AdManager.loadBanner and emptied by onProductPurchased after a
     * purchase.
     */
    var bannerContainer: LinearLayout? = null
    /**
     * Shown while write permission is missing and hidden by initPicker once the picker starts.
     */
    var permissionLayout: LinearLayout? = null
    /**
     * Space-separated list. Every check splits it on spaces and compares whole lowercase entries,
     * and showUnsupportedFormatDialog prints it uppercased with commas.
     */
    val videoExtensions =
        "mp4 mkv 3gp 3gpp mov flv avi mpg m4v mpeg vob wmv webm mts ts m2ts"
    private val application =
        MyApplication.getInstance()

    /**
     * Shimmer view inside adContainer, started in onCreate and stopped there for subscribers.
     */
    var shimmerLayout: ShimmerFrameLayout? = null
    var adContainer: View? = null
    var allowAccessButton: Button? = null

    /**
     * Read by onProductPurchased, which dismisses it, and by updatePlanBackgrounds, which looks up
     * the three plan containers inside it.
     */
    var dialog: Dialog? = null
    /**
     * Price text of the one-week subscription, filled asynchronously in onCreate; it stays null if
     * the query fails or returns an empty list.
     */
    var oneWeekSku: String? = null
    /**
     * Price text of the one-month subscription, filled by the second query in onCreate.
     */
    var oneMonthSku: String? = null
    /**
     * Price text of the six-month subscription, filled by the third query in onCreate.
     */
    var sixMonthSku: String? = null
    var touchStartX = 0f
    var touchStartY = 0f
    var touchLastX = 0f
    /**
     * First SkuDetails returned for the one-week product id read from preferences.
     */
    var oneWeekSubscription: SkuDetails? = null
    var oneMonthSubscription: SkuDetails? = null
    var sixMonthSubscription: SkuDetails? = null
    /**
     * Only "sixMonth", "oneMonth" and "oneWeek" are acted on by updatePlanBackgrounds and
     * subscribeSelectedPlan; the default highlights and subscribes the six-month plan.
     */
    var selectedPlan: String = "sixMonth"
    /**
     * Created and initialized in onCreate with this activity as billing handler;
     * subscribeSelectedPlan uses it to check and start subscriptions, while the price queries go
     * through the application's own billingProcessor.
     */
    var billingHelper: BillingProcessor? = null
    var lastClickTime: Long = 0
    var pendingPlanSuffix: String? = ""

    /**
     * Returns false when the map has not been created yet, when the name has no entry, or when a
     * deselection set the entry to false.
     */
    override fun isFileSelected(fileName: String?): Boolean {
        return selectedStates?.get(fileName) ?: false
    }

    /**
     * Sets up the window, network-dependent ad visibility, billing, restored or intent state, the
     * button label and the storage permission check, then starts three subscription price queries.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // requestWindowFeature must run before setContentView or the platform throws, so both
        // window calls precede the layout.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )

        setContentView(R.layout.activity_file_picker)
        adContainer = findViewById(R.id.default_banner_ad_container_file_picker)

        // With no connected active network the ad container is hidden from the start; the banner
        // load further down still runs.
        val connectivityManager = getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkInfo = connectivityManager.activeNetworkInfo

        if (networkInfo == null || !networkInfo.isConnected) {
            adContainer!!.visibility = View.GONE
        }
        // Uses the licence key and merchant id from string resources, and this activity receives
        // its purchase, error and history callbacks.
        billingHelper = BillingProcessor(this, resources.getString(R.string.iap_licence_key), resources.getString(R.string.merchant_id), this)
        billingHelper!!.initialize()
        // Saved state takes precedence: after recreation, requestedFor and canAddFragment come
        // from the bundle and the intent extra is not read.
        savedInstanceState?.let { bundle ->
            canAddFragment = bundle.getBoolean("can_add_frag")
            requestedFor = bundle.getSerializable("requested_for") as Operation.Type?
        } ?: run {
            if (intent.extras != null) {
                requestedFor = intent.extras!!.get("REQUESTED_FOR") as Operation.Type?
            }
        }

        // The compress button container routes to onClick; updateCompressButtonVisibility toggles
        // its visibility as the selection changes.
        findViewById<RelativeLayout>(R.id.ry_compress_btn_container).setOnClickListener(this)

        allowAccessButton = findViewById(R.id.btn_allow_access)
        permissionLayout = findViewById(R.id.ly_permission)
        bannerContainer = findViewById(R.id.banner_container_mrfilepicker)
        shimmerLayout = adContainer!!.findViewById(R.id.shimmer_container_50)
        shimmerLayout!!.startShimmer()

        val compressButtonText = findViewById<TextView>(R.id.tv_compress_btn)
        // The label follows the ordinal of the feature chosen in the application
        when (MyApplication.getInstance()?.feature?.ordinal) {
            // Ordinal 2, any ordinal above 8, and a null application or feature fall to the empty
            // else branch, which keeps the text from the layout.
            0 -> compressButtonText.text =
                resources.getString(R.string.compress)

            1 -> compressButtonText.text =
                resources.getString(R.string.convert)

            3 -> compressButtonText.text =
                resources.getString(R.string.convert_to_mp3)

            4 -> compressButtonText.text =
                resources.getString(R.string.Trim)

            5 -> compressButtonText.text =
                resources.getString(R.string.crop)

            6 -> compressButtonText.text =
                resources.getString(R.string.slow_motion)

            7 -> compressButtonText.text =
                resources.getString(R.string.fast_motion)

            8 -> compressButtonText.text =
                resources.getString(R.string.reverse)

            else -> {}
        }

        // Write permission gates the picker. Without it the permission layout is shown and
        // initPicker waits for onRequestPermissionsResult; with it the picker starts at once.
        val sharedPreferences = getSharedPreferences(PERMISSION_STATUS, MODE_PRIVATE)
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            // The listener gets 0 when the platform says a rationale should be shown and 1
            // otherwise; both cases show the same layout.
            if (ActivityCompat.shouldShowRequestPermissionRationale(
                    this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
            ) {
                permissionLayout?.visibility = View.VISIBLE
                allowAccessButton?.setOnClickListener(PermissionClickListener(0, this))
            } else {
                permissionLayout?.visibility = View.VISIBLE
                allowAccessButton?.setOnClickListener(PermissionClickListener(1, this))
            }
            // Records in the "permissionStatus" preferences, under the permission's own name, that
            // write permission has been asked for.
            sharedPreferences.edit().apply {
                putBoolean(Manifest.permission.WRITE_EXTERNAL_STORAGE, true)
            }.apply()
        } else {
            initPicker()
        }

        // Created here on the main thread so that later posts from worker threads reach the UI.
        ensureHandler()
        // Banner ads load only when the "is_sunscribed" flag in the shared preferences file is
        // false or absent. Otherwise the shimmer stops and the whole ad container is hidden.
        if (!MyApplication.getInstance()!!.getSharedPreferences(PREF_FILENAME, MODE_PRIVATE)
                .getBoolean("is_sunscribed", false)
        ) {
            val adId = SetAdData.BANNER_ID_1
            val alternateAdId = SetAdData.BANNER_ID_2
            val testAdId = SetAdData.BANNER_ID_3
            val showAd = SetAdData.SHOW_BANNER_FILE_PICKER_ACTIVITY
            AdManager.loadBanner(
                this@FilePickerActivity,
                bannerContainer,
                shimmerLayout,
                adId,
                alternateAdId,
                testAdId,
                showAd,
                AdSize.BANNER,
                null
            )
        } else {
            shimmerLayout!!.stopShimmer()
            adContainer!!.visibility = View.GONE
        }
        // Matches a space followed by one parenthesised group at the very end of a product title,
        // ignoring case, such as " (Extra)" in "Weekly (Extra)".
        val pattern: Pattern =
            Pattern.compile("(?> \\(.+?\\))$", Pattern.CASE_INSENSITIVE)

        // Each product id is read from preferences under its SUBSCRIPTION_* key, with "" as the
        // default. Each listener keeps the first returned SkuDetails and its price text. Errors
        // are ignored, so the fields stay null.
        MyApplication.getInstance()!!.billingProcessor!!.getSubscriptionListingDetailsAsync(
            getSharedPreferences(PREF_FILENAME, MODE_PRIVATE).getString(
                SUBSCRIPTION_ONE_WEEK,
                ""
            ), object : BillingProcessor.ISkuDetailsResponseListener {
                override fun onSkuDetailsResponse(list: List<SkuDetails>?) {
                    if (list != null && list.isNotEmpty()) {
                        oneWeekSubscription = list[0]
                        if (oneWeekSubscription != null) {
                            val matcher =
                                pattern.matcher(oneWeekSubscription!!.title)
                            matcher.replaceAll("")
                            oneWeekSku = oneWeekSubscription!!.priceText
                        }
                    }
                }

                override fun onSkuDetailsError(error: String?) {
                }
            })

        MyApplication.getInstance()!!.billingProcessor!!.getSubscriptionListingDetailsAsync(
            getSharedPreferences(PREF_FILENAME, MODE_PRIVATE).getString(
                SUBSCRIPTION_ONE_MONTH,
                ""
            ), object : BillingProcessor.ISkuDetailsResponseListener {
                override fun onSkuDetailsResponse(list: List<SkuDetails>?) {
                    if (list != null && list.isNotEmpty()) {
                        oneMonthSubscription = list[0]

                        if (oneMonthSubscription != null) {
                            val matcher =
                                pattern.matcher(oneMonthSubscription!!.title)
                            matcher.replaceAll("")
                            oneMonthSku = oneMonthSubscription!!.priceText
                        }
                    }
                }

                override fun onSkuDetailsError(error: String?) {
                }
            })

        MyApplication.getInstance()!!.billingProcessor!!.getSubscriptionListingDetailsAsync(
            getSharedPreferences(PREF_FILENAME, MODE_PRIVATE).getString(
                SUBSCRIPTION_SIX_MONTH,
                ""
            ), object : BillingProcessor.ISkuDetailsResponseListener {
                override fun onSkuDetailsResponse(list: List<SkuDetails>?) {
                    if (list != null && list.isNotEmpty()) {
                        sixMonthSubscription = list[0]

                        if (sixMonthSubscription != null) {
                            val matcher: Matcher =
                                pattern.matcher(sixMonthSubscription!!.title)
                            matcher.replaceAll("")
                            sixMonthSku = sixMonthSubscription!!.priceText
                        }
                    }
                }

                override fun onSkuDetailsError(error: String?) {
                }
            })
    }


    /**
     * Runs when billing reports a purchase. It acts only while a dialog exists and the activity is
     * not finishing: it dismisses the dialog, stores the subscription flag and clears the banner.
     * Any exception is swallowed.
     */
    override fun onProductPurchased(productId: String, details: PurchaseInfo?) {
        try {
            if (!isFinishing && dialog != null) {
                dialog!!.dismiss()
                val sharedPreferences =
                    getSharedPreferences(PREF_FILENAME, MODE_PRIVATE)
                val editor: SharedPreferences.Editor = sharedPreferences.edit()
                editor.putBoolean("is_sunscribed", true)
                // commit writes the flag to disk before returning; canProceed and onClick read the
                // same key to skip limits and ads.
                editor.commit()
                bannerContainer!!.removeAllViews()
                Toast.makeText(this, "Subscription successfully", Toast.LENGTH_SHORT).show()
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Runs on a worker thread started from onActivityResult and does nothing without write
     * permission. A multi-item clip is checked against the one-file rule and the file limit before
     * any item is added. A single item goes through addFileFromUri, which shows error dialogs.
     * Either way, the last post opens the selection, or shows the unsupported-format dialog when
     * nothing was accepted.
     */
    fun handleIncomingIntent(intent: Intent?) {
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) != PackageManager.PERMISSION_GRANTED
        ) return

        if (intent!!.clipData != null) {
            // Unless the feature is BOTH, more than one clip item is refused as a whole with a
            // toast, and nothing is added.
            if (MyApplication.getInstance()!!.feature != MyApplication.Feature.BOTH && intent.clipData!!.itemCount > 1) {
                runOnUiThread {
                    hideLoadingIndicator()
                    Toast.makeText(
                        this@FilePickerActivity,
                        R.string.select_only_one_file,
                        Toast.LENGTH_SHORT
                    ).show()
                }
                return
            }

            val fileCount = intent.clipData!!.itemCount
            val database = getDatabase()!!
            val fileDao = database.fileDao()!!
            // Files already stored in the database count toward the limit. With MAX_FILE_LIMIT at
            // 3, one selected file, one stored file and two clip items give 4, so the indicator is
            // hidden and nothing is added.
            val currentTotalFiles = fileDao.getCount()

            if ((getSelectedFiles().size + currentTotalFiles + fileCount) > MAX_FILE_LIMIT) {
                handler!!.post {
                    hideLoadingIndicator()
                }
                return
            }


            // Passing false makes addFileFromUri skip unreadable, missing or unsupported items
            // silently instead of showing a dialog for each.
            for (i in 0 until fileCount) {
                addFileFromUri(intent.clipData!!.getItemAt(i).uri, false)
            }

            handler!!.post {
                hideLoadingIndicator()
            }

            // Queued after the posts made by addFileFromUri on the same handler, so on the main
            // thread the list already holds every accepted file when this check runs.
            handler!!.post {
                run {
                    if (getSelectedFiles().isNotEmpty()) {
                        this@FilePickerActivity.processSelectedFiles()
                    } else {
                        this@FilePickerActivity.showUnsupportedFormatDialog()
                    }
                }
            }
        } else {
            addFileFromUri(intent.data, true)

            handler!!.post {
                run {
                    if (getSelectedFiles().isNotEmpty()) {
                        this@FilePickerActivity.processSelectedFiles()
                    } else {
                        this@FilePickerActivity.showUnsupportedFormatDialog()
                    }
                }
            }
        }
    }

    /**
     * Builds a one-button dialog listing the supported extensions; a list of "mp4 mkv" would end
     * the message with "MP4, MKV".
     */
    fun showUnsupportedFormatDialog() {
        val dialog = Dialog(this@FilePickerActivity)
        dialog.setContentView(R.layout.layout_single_btn_dialog)
        val content = dialog.findViewById<TextView>(R.id.tv_content)
        val btnNext = dialog.findViewById<AppCompatButton>(R.id.btn_next)
        val msg = java.lang.String.format(
            "%s \n\n\n%s:\n\n%s",
            resources.getString(R.string.unsupported_selected_files),
            resources.getString(R.string.supported_file_formats),
            videoExtensions.uppercase(Locale.getDefault()).replace(" ", ", ")
        )
        content.text = msg
        btnNext.text = resources.getString(R.string.dismiss)
        btnNext.setOnClickListener { dialog.dismiss() }
        val window = dialog.window
        window!!.attributes.windowAnimations = R.style.SettingDialogAnimation
        dialog.show()
    }

    /**
     * Resolves the uri to a file path, checks that the file exists and has a listed extension,
     * reads its duration, and posts a VideoFile onto the selection on the main thread. With
     * singleFile false, a missing path, a missing file or an unsupported extension returns
     * silently. With singleFile true, each of these failures hides the loading indicator and posts
     * its own runnable.
     */
    fun addFileFromUri(uri: Uri?, singleFile: Boolean) {

        // Any exception from FileCleanupHelper.getPath becomes a null path, which is then handled
        // like any missing path.
        val filePath = uri?.let {
            try {
                FileCleanupHelper.getPath(
                    this,
                    it
                )
            } catch (e: Exception) {
                null
            }
        }

        if (!singleFile) {
            if (filePath == null || !File(filePath).exists()) return
            if (!videoExtensions.split(" ").contains(getFileExtension(filePath)!!.lowercase(Locale.getDefault()))) return
        }

        // Reached with singleFile true, or with false only after the checks above have passed.
        if (filePath == null) {
            handler!!.post {
                hideLoadingIndicator()
                runOnUiThread(MissingPathRunnable(this))
            }
            return
        }
        if (!File(filePath).exists()) {
            handler!!.post {
                hideLoadingIndicator()
                runOnUiThread(MissingFileRunnable(this))
            }
            return
        }

        val extension = getFileExtension(filePath)
        // The extension is lowercased and matched against whole entries, so "MP4" matches "mp4"
        // and a fragment such as "p4" matches nothing.
        if (extension == null || !videoExtensions.split(" ").contains(extension.lowercase(Locale.getDefault()))) {
            handler!!.post {
                hideLoadingIndicator()
                runOnUiThread(UnsupportedFileRunnable(this))
            }
            return
        }

        // The size is the file length in bytes as text. A missing duration becomes 0; a
        // non-numeric one throws NumberFormatException, which is caught so the file is not added.
        val file = File(filePath)
        val retriever = MediaMetadataRetriever()
        try {
            retriever.setDataSource(this, uri)
            retriever.setDataSource(filePath)
            val duration =
                retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
            val fileItem = VideoFile(
                file.absolutePath, file.name,
                file.length().toString(), uri, (duration ?: "0").toLong()
            )
            // The list change and button update are posted so they run on the main thread. Only
            // the single-file path hides the indicator here; the clip path hides it once after its
            // loop.
            handler!!.post {
                getSelectedFiles().add(fileItem)
                updateCompressButtonVisibility()
                if (singleFile) {
                    hideLoadingIndicator()
                }
            }
        } catch (e: NumberFormatException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // release is attempted whether or not reading the metadata succeeded.
        try {
            retriever.release()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Returns the text after the last dot, so "/v/clip.MP4" gives "MP4". With no dot, lastIndexOf
     * is -1 and the whole path comes back, for example "/v/clip", which matches no listed
     * extension. A null path gives null.
     */
    fun getFileExtension(filePath: String?): String? {
        return try {
            filePath?.substring(filePath.lastIndexOf('.') + 1)
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Resets "is_rewarded" so a reward covers one run, then writes the selection as JSON through
     * showFileList. One file goes straight to openEditor; more than one opens
     * MultipleSelectedFilelistActivity for result 999. Needs selectedFiles to be non-null, which
     * onCompressClicked and the getSelectedFiles checks in handleIncomingIntent ensure.
     */
    fun processSelectedFiles() {
        val application: MyApplication = MyApplication.getInstance()!!
        val sharedPreferences =
            application.getSharedPreferences(PREF_FILENAME, MODE_PRIVATE)
        val editor: SharedPreferences.Editor = sharedPreferences.edit()
        editor.putBoolean("is_rewarded", false)
        editor.commit()
        if (selectedFiles!!.size == 1) {
            showFileList(selectedFiles!!)
            openEditor(selectedFiles!![0])
        } else {
            runOnUiThread(LaunchUiRunnable(this))
            showFileList(selectedFiles!!)
            val intent = Intent(this, MultipleSelectedFilelistActivity::class.java)
            startActivityForResult(
                intent,
                999
            )

            // isProcessing is cleared after 3 seconds whether or not the started screen has
            // returned.
            Handler().postDelayed({
                isProcessing = false
            }, 3000)
            hideProgressIndicator()
        }
    }

    /**
     * Creates the list on first use, so callers never get null.
     */
    fun getSelectedFiles(): ArrayList<MediaFile> {
        if (selectedFiles == null) {
            selectedFiles = ArrayList()
        }
        return selectedFiles!!
    }

    /**
     * Requests 222 and 221 show the loading indicator and read the returned intent on a new
     * thread. Request 221 first switches the feature to BOTH, which lets handleIncomingIntent
     * accept several clip items. Request 999 is the return from the editor or multi-file list and
     * clears the selection.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            INTENT_SEARCH_FILE -> {
                // The intent is read on a worker thread, so the handler is created here on the main
                // thread first for the UI steps it posts.
                if (resultCode == Activity.RESULT_OK) {
                    showLoadingIndicator()
                    ensureHandler()
                    Thread(Runnable { this.handleIncomingIntent(data) }).start()
                }
            }

            INTENT_OPEN_DOCUMENT_TREE -> {
                if (resultCode == Activity.RESULT_OK) {
                    showLoadingIndicator()
                    ensureHandler()
                    MyApplication.getInstance()!!.setFeature(MyApplication.Feature.BOTH)
                    Thread(Runnable { this.handleIncomingIntent(data) }).start()
                }
            }

            // Clearing both the list and the map, then refreshing whichever adapter the fragment
            // shows, redraws every row as unselected. Exceptions from a fragment without its views
            // are printed and ignored.
            999 -> {
                selectedFiles?.clear()
                selectedStates?.clear()
                synchronized(this) {
                    for (item in getSelectedFiles()) {
                        getSelectedFiles().remove(item)
                    }
                }
                updateCompressButtonVisibility() // Update button after clearing

                pickerFragment?.let { fragment ->
                    try {
                        if (fragment.folderListContainer!!.visibility == View.VISIBLE) {
                            fragment.folderAdapter?.notifyDataSetChanged()
                        } else {
                            fragment.fileAdapter?.notifyDataSetChanged()
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }

    /**
     * If the picker's pager is off its first page, back returns to page 0; otherwise the activity
     * finishes.
     */
    override fun onBackPressed() {
        val currentView = pickerFragment?.viewPager
        currentView?.let {
            if (it.currentItem != 0) {
                it.currentItem = 0
                return
            }
        }
        finish()
    }

    /**
     * Handler() binds to the looper of the calling thread, so the first call has to come from the
     * main thread.
     */
    fun ensureHandler() {
        if (handler == null) handler = Handler()
    }

    /**
     * Starts BackgroundTasks.STARTUP_TASK on its own thread, sets pickerStarted, and adds the
     * multi-selection picker fragment with this activity's listener when canAddFragment allows. If
     * the launching intent carries a MIME type, it either warns that a process is running or
     * treats a video type as a returned file pick.
     */
    fun initPicker() {
        this@FilePickerActivity.runOnUiThread { permissionLayout?.visibility = View.GONE }
        Thread(BackgroundTasks.STARTUP_TASK).start()
        pickerStarted = true
        if (canAddFragment) {
            val args = Bundle().apply { putBoolean("IS_MULTI_SELECTION", true) }
            pickerFragment = FilePickerFragment().apply {
                pickerListener = PickerListenerImpl(this@FilePickerActivity)
                arguments = args
            }
            supportFragmentManager.beginTransaction()
                .replace(R.id.file_picker_container, pickerFragment!!).commit()
        }
        intent?.let { intent ->
            if (intent.type != null) {
                val processing = getSharedPreferences(PREF_FILENAME, MODE_PRIVATE).let { prefs ->
                    prefs.getBoolean(
                        "single_process_status_active",
                        false
                    ) || prefs.getBoolean(
                        "multiple_process_status_active",
                        false
                    )
                }
                // The warning appears when either the single or the multiple process flag is set
                // in preferences, and the shared item is then not read.
                if (processing) {
                    val dialog = Dialog(this)
                    dialog.setContentView(R.layout.layout_single_btn_dialog)
                    val content = dialog.findViewById<View>(R.id.tv_content) as TextView
                    val closeButton = dialog.findViewById<View>(R.id.btn_next) as AppCompatButton
                    content.text = resources.getString(R.string.process_on_going_warning)
                    closeButton.text = resources.getString(R.string.close)
                    closeButton.setOnClickListener(OngoingProcessCloseListener(this, dialog))
                    dialog.window!!.attributes.windowAnimations = R.style.SettingDialogAnimation
                    dialog.show()
                } else if (intent.type!!.startsWith("video/")) {
                    requestedFor = Operation.Type.VIDEO_COMPRESSOR
                    onActivityResult(INTENT_SEARCH_FILE, Activity.RESULT_OK, getIntent())
                }
            }
        }
    }

    /**
     * Keeps selectedStates, keyed by path, alongside the selectedFiles list. For features that
     * take only one file, a second file is refused with a toast and left unselected.
     */
    override fun onFileSelectionChanged(file: VideoFile?, isSelected: Boolean) {
        // The map is created on the first selection change.
        selectedStates ?: run { selectedStates = HashMap() }
        if (isSelected) {
            // A file already marked selected is not added to the list again, but its state is
            // still written below.
            val isAlreadySelected = selectedStates!!.containsKey(file!!.path) && selectedStates!![file.path]!!
            if (!isAlreadySelected) {
                var onlyOneAllowed = false
                // The single-file rule applies only when the list already holds a file, so the
                // first file is always accepted.
                if (getSelectedFiles().size >= 1) {
                    val app = MyApplication.getInstance()!!
                    if (app.feature == MyApplication.Feature.VIDEO_TO_MP3 ||
                        app.feature == MyApplication.Feature.VIDEO_TRIM ||
                        app.feature == MyApplication.Feature.VIDEO_CROP ||
                        app.feature == MyApplication.Feature.VIDEO_SLOW ||
                        app.feature == MyApplication.Feature.VIDEO_FAST ||
                        app.feature == MyApplication.Feature.VIDEO_REVERSE
                    ) {
                        Toast.makeText(application, R.string.select_only_one_file, Toast.LENGTH_SHORT).show()
                        onlyOneAllowed = true
                    }
                }
                if (!onlyOneAllowed) {
                    getSelectedFiles().add(file)
                } else {
                    return
                }
            }
        } else {
            // Asserts that file is non-null so file.path can be used below; a null file throws
            // here.
            file!!
            synchronized(this) {
                // Removal first matches by equals, then falls back to the first item with the same
                // path, so a different instance for the same file is still removed.
                if (getSelectedFiles().contains(file)) {
                    getSelectedFiles().remove(file)
                } else {
                    var itemToRemove: MediaFile? = null
                    for (fileItem in getSelectedFiles()) {
                        if (fileItem.path == file.path) {
                            itemToRemove = fileItem
                            break
                        }
                    }
                    itemToRemove?.let { getSelectedFiles().remove(it) }
                }
            }
        }
        // A refused selection returned above, so only a file in the list is marked selected.
        selectedStates!![file.path] = isSelected
        updateCompressButtonVisibility()
    }

    /**
     * Finds the loading indicator inside the fragment's view. It does nothing if the fragment or
     * its view is missing, and any exception is swallowed.
     */
    fun showLoadingIndicator() {
        try {
            pickerFragment?.let {
                it.view?.let { view ->
                    view.findViewById<View>(R.id.loading_indicator).visibility = View.VISIBLE
                }
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Same lookup as showLoadingIndicator but sets GONE; worker-thread callers reach it through
     * handler posts or runOnUiThread.
     */
    fun hideLoadingIndicator() {
        try {
            pickerFragment?.let {
                it.view?.let { view ->
                    view.findViewById<View>(R.id.loading_indicator).visibility = View.GONE
                }
            }
        } catch (e: Exception) {
        }
    }

    /**
     * For features outside the single-file group, subscribed or rewarded users may always proceed.
     * Everyone else may proceed only while the selection is smaller than
     * "multiple_selection_count", which defaults to 3. With that default, 2 selected returns true
     * and 3 returns false.
     */
    override fun canProceed(): Boolean {
        if (MyApplication.getInstance()!!.feature == MyApplication.Feature.VIDEO_TO_MP3 || MyApplication.getInstance()!!.feature == MyApplication.Feature.VIDEO_TRIM || MyApplication.getInstance()!!.feature == MyApplication.Feature.VIDEO_CROP || MyApplication.getInstance()!!.feature == MyApplication.Feature.VIDEO_SLOW || MyApplication.getInstance()!!.feature == MyApplication.Feature.VIDEO_FAST || MyApplication.getInstance()!!.feature == MyApplication.Feature.VIDEO_REVERSE
        ) {
            if (getSelectedFiles().size == 1) {
                Toast.makeText(
                    application,
                    resources.getString(R.string.select_only_one_file),
                    Toast.LENGTH_SHORT
                ).show()
                return false
            } else if (getSelectedFiles().size == 0) {
                Toast.makeText(this, R.string.please_select_onefile, Toast.LENGTH_SHORT).show()
                return false
            } else {
                return true
            }
        } else {
            val sharedPreferences: SharedPreferences =
                getSharedPreferences(PREF_FILENAME, MODE_PRIVATE)

            if (sharedPreferences.getBoolean("is_sunscribed", false)) {
                return true
            } else {
                return if (MyApplication.getInstance()!!.getSharedPreferences(PREF_FILENAME, MODE_PRIVATE).getBoolean(
                        "is_rewarded",
                        false
                    )
                ) {
                    true
                } else {
                    getSelectedFiles().size < MyApplication.getInstance()!!.getSharedPreferences(
                        PREF_FILENAME,
                        MODE_PRIVATE
                    ).getInt(
                        "multiple_selection_count",
                        3
                    )
                }
            }
        }
    }

    /**
     * Upper bound on selected plus stored plus incoming clip items, checked in
     * handleIncomingIntent.
     */
    private val MAX_FILE_LIMIT = 3

    companion object {
        /**
         * Preference file shared by the subscription, reward, product-id and process-status values
         * read in this class.
         */
        private const val PREF_FILENAME = "video_compressor_shared_pref"
        private const val PERMISSION_STATUS = "permissionStatus"
        /**
         * Keys whose stored values are the product ids; a missing value reads as "".
         */
        private const val SUBSCRIPTION_ONE_WEEK = "sunscription_1"
        private const val SUBSCRIPTION_ONE_MONTH = "sunscription_2"
        private const val SUBSCRIPTION_SIX_MONTH = "sunscription_3"
        /**
         * Request codes handled by onActivityResult, next to 999, which the multi-file list and
         * editor screens use.
         */
        private const val INTENT_SEARCH_FILE = 222
        private const val INTENT_OPEN_DOCUMENT_TREE = 221

        /**
         * Reads the four fields in the same order writeToParcel writes them; changing one side
         * without the other shifts every later value.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<FilePickerActivity> =
            object : Parcelable.Creator<FilePickerActivity> {
                override fun createFromParcel(source: Parcel): FilePickerActivity {
                    return FilePickerActivity().apply {
                        canAddFragment = source.readByte() != 0.toByte()
                        isNavigating = source.readByte() != 0.toByte()
                        actionMode = source.readInt()
                        isProcessing = source.readByte() != 0.toByte()
                    }
                }

                override fun newArray(size: Int): Array<FilePickerActivity?> {
                    return arrayOfNulls(size)
                }
            }

        @JvmField
        var pickerStarted = false

        @JvmStatic
        fun updatePlanBackgrounds(activity: FilePickerActivity) {
            val one_week_tick =
                activity.dialog!!.findViewById<ImageView>(R.id.iv_tick_center)
            val one_month_tick =
                activity.dialog!!.findViewById<ImageView>(R.id.iv_tick_left)
            val six_month_tick =
                activity.dialog!!.findViewById<ImageView>(R.id.iv_tick_right)
            val con_one_month =
                activity.dialog!!.findViewById<ConstraintLayout>(R.id.con_one_month)
            val con_six_month =
                activity.dialog!!.findViewById<ConstraintLayout>(R.id.con_six_month)
            val con_one_week =
                activity.dialog!!.findViewById<ConstraintLayout>(R.id.con_one_week)

            if (activity.selectedPlan == "sixMonth") {
                con_six_month.background =
                    activity.resources.getDrawable(R.drawable.premium_button_bg_with_border)
                con_one_month.background =
                    activity.resources.getDrawable(R.drawable.premium_button_bg)
                con_one_week.background =
                    activity.resources.getDrawable(R.drawable.premium_button_bg)
            } else if (activity.selectedPlan == "oneMonth") {
                con_six_month.background =
                    activity.resources.getDrawable(R.drawable.premium_button_bg)
                con_one_month.background =
                    activity.resources.getDrawable(R.drawable.premium_button_bg_with_border)
                con_one_week.background =
                    activity.resources.getDrawable(R.drawable.premium_button_bg)
            } else if (activity.selectedPlan == "oneWeek") {
                con_six_month.background =
                    activity.resources.getDrawable(R.drawable.premium_button_bg)
                con_one_month.background =
                    activity.resources.getDrawable(R.drawable.premium_button_bg)
                con_one_week.background =
                    activity.resources.getDrawable(R.drawable.premium_button_bg_with_border)
            }
        }

        @JvmStatic
        fun subscribeSelectedPlan(activity: FilePickerActivity) {
            if (activity.selectedPlan != null && activity.selectedPlan != "") {
                if (activity.selectedPlan == "oneWeek") {
                    if (!activity.billingHelper!!.isSubscribed(
                            activity.getSharedPreferences(PREF_FILENAME, Context.MODE_PRIVATE)
                                .getString(SUBSCRIPTION_ONE_WEEK, "")
                        )
                    ) {
                        activity.billingHelper!!.subscribe(
                            activity,
                            activity.getSharedPreferences(PREF_FILENAME, Context.MODE_PRIVATE)
                                .getString(SUBSCRIPTION_ONE_WEEK, "")
                        )
                    } else {
                        Toast.makeText(
                            activity,
                            "This plan already activated.",
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                } else if (activity.selectedPlan == "oneMonth") {
                    if (!activity.billingHelper!!.isSubscribed(
                            activity.getSharedPreferences(PREF_FILENAME, Context.MODE_PRIVATE)
                                .getString(SUBSCRIPTION_ONE_MONTH, "")
                        )
                    ) {
                        activity.billingHelper!!.subscribe(
                            activity,
                            activity.getSharedPreferences(PREF_FILENAME, Context.MODE_PRIVATE)
                                .getString(SUBSCRIPTION_ONE_MONTH, "")
                        )
                    } else {
                        Toast.makeText(
                            activity,
                            "This plan already activated.",
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                } else if (activity.selectedPlan == "sixMonth") {
                    if (!activity.billingHelper!!.isSubscribed(
                            activity.getSharedPreferences(PREF_FILENAME, Context.MODE_PRIVATE)
                                .getString(SUBSCRIPTION_SIX_MONTH, "")
                        )
                    ) {
                        activity.billingHelper!!.subscribe(
                            activity,
                            activity.getSharedPreferences(PREF_FILENAME, Context.MODE_PRIVATE)
                                .getString(SUBSCRIPTION_SIX_MONTH, "")
                        )
                    } else {
                        Toast.makeText(
                            activity,
                            "This plan already activated.",
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                } else {
                    Toast.makeText(
                        activity,
                        R.string.activated_subscription_msg,
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        }
    }


    override fun onAdVisibilityChanged(visible: Boolean) {
    }


    override fun onStart() {
        super.onStart()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Stored as false so that after recreation initPicker does not add a second picker
        // fragment on top of the one the fragment manager restores.
        outState.putBoolean("can_add_frag", false)
        outState.putSerializable("requested_for", requestedFor)
        super.onSaveInstanceState(outState)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Shows a dialog that cannot be cancelled by back or outside touch. Its close button dismisses
     * it; its watch and premium buttons go to WatchRewardClickListener and GoPremiumClickListener.
     */
    override fun showRewardDialog() {
        val rewardDialog =
            Dialog(this, R.style.ThemeWithCorners_reward)
        rewardDialog.setContentView(R.layout.ask_for_reward_dialog)
        rewardDialog.setCancelable(false)
        val btnCancel: View = rewardDialog.findViewById(R.id.btn_close_reward_dialog)
        val btnRewardPermission: Button =
            rewardDialog.findViewById(R.id.btn_watch_reward)
        val progressBar: ProgressBar =
            rewardDialog.findViewById(R.id.progressBar)
        btnCancel.setOnClickListener { rewardDialog.dismiss() }

        btnRewardPermission.setOnClickListener(
            WatchRewardClickListener(
                this, progressBar, btnRewardPermission
            )
        )
        val btnGoPremium: Button =
            rewardDialog.findViewById(R.id.btn_go_premium)
        btnGoPremium.setOnClickListener(GoPremiumClickListener(this, rewardDialog))
        rewardDialog.show()
    }

    override fun onAdLoadedState(loaded: Boolean) {
    }


    /**
     * Sets isNavigating and posts NavigationUnlockRunnable after 500 ms, so a second click in that
     * time does nothing. The path gains a trailing slash when it lacks one, for example "/v"
     * becomes "/v/".
     */
    override fun onDirectoryClicked(path: String?) {
        if (!isNavigating) {
            isNavigating = true
            Handler().postDelayed(NavigationUnlockRunnable(this), 500)
            var dirPath: String = path!!
            if (dirPath.lastIndexOf('/') != dirPath.length - 1) {
                dirPath = StringBuilder().append(dirPath).append("/").toString()
            }
        }
    }

    /**
     * Counts selected entries whose path contains dirPath and has no further slash after it, so
     * only files directly in that folder count. With dirPath "/v/", "/v/a.mp4" counts and
     * "/v/s/b.mp4" does not.
     */
    override fun countSelectedInDirectory(dirPath: String?): Int {
        var count = 0
        selectedStates?.forEach { (key, value) ->
            if (value && key.contains(dirPath!!)) {
                val relativePath = key.substring(dirPath.length)
                if (!relativePath.contains("/")) {
                    count++
                }
            }
        }
        return count
    }

    override fun onStop() {
        super.onStop()
        hideProgressIndicator()
    }

    override fun onPause() {
        super.onPause()
    }

    /**
     * Serializes the list with Gson, using MediaFileAdapter for MediaFile and any subclass such as
     * VideoFile, and UriAdapter for Uri values. It then saves the JSON through JsonStore under
     * SELECTED_FILES_KEY.
     */
    fun showFileList(selectedFiles: ArrayList<MediaFile>) {
        val objectWriter = JsonStore()
        val gsonBuilder = GsonBuilder()
        gsonBuilder.registerTypeHierarchyAdapter(MediaFile::class.java, MediaFileAdapter())
        gsonBuilder.registerTypeHierarchyAdapter(Uri::class.java, UriAdapter())
        objectWriter.save(gsonBuilder.create().toJson(selectedFiles), ResourceStrings.SELECTED_FILES_KEY)
    }


    /**
     * requestedFor is read from the bundle here as well as in onCreate, so the restored value wins
     * over any change made in between.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        requestedFor = savedInstanceState.getSerializable("requested_for") as Operation.Type?
    }

    /**
     * Picks the editor activity from the application's feature and checks the file's extension. It
     * then starts the editor with the path, name, duration, requestedFor, the file itself and its
     * uri as extras. For VIDEO_CROP the editor is started and this activity finishes; every other
     * editor is started for result 999, whose return clears the selection.
     */
    override fun openEditor(file: MediaFile?) {
        if (!isNavigating) {
            isNavigating = true
            Handler().postDelayed(NavigationUnlockRunnable(this), 500)
            // Features without a branch here, such as BOTH, use VideoCompressorActivity.
            var editor = Intent(this, VideoCompressorActivity::class.java)
            if (MyApplication.getInstance()!!.feature == MyApplication.Feature.VIDEO_TO_MP3) {
                editor = Intent(this, VideoToAudioConverterActivity::class.java)
            } else if (MyApplication.getInstance()!!.feature == MyApplication.Feature.VIDEO_TRIM) {
                editor = Intent(this, ActVideoTrimmer::class.java)
            } else if (MyApplication.getInstance()!!.feature == MyApplication.Feature.VIDEO_CROP) {
                editor = Intent(this, VideoCropActivity::class.java)
            } else if (MyApplication.getInstance()!!.feature == MyApplication.Feature.VIDEO_SLOW || MyApplication.getInstance()!!.feature == MyApplication.Feature.VIDEO_FAST) {
                editor = Intent(this, VideoPlayBackSpeedChangeActivity::class.java)
            } else if (MyApplication.getInstance()!!.feature == MyApplication.Feature.VIDEO_REVERSE) {
                editor = Intent(this, VideoReverseActivity::class.java)
            }
            val fName = if (file != null) getFileExtension(file.path) else "~"
            // A null file or an unreadable extension resets isNavigating at once, so the user can
            // pick again without waiting for the unlock.
            if (file == null || fName == null) {
                isNavigating = false
                Toast.makeText(
                    this,
                    "Error selecting file\nPlease try another one.",
                    Toast.LENGTH_SHORT
                ).show()
            } else if (videoExtensions.split(" ").contains(fName.lowercase(Locale.getDefault()))) {
                this@FilePickerActivity.runOnUiThread(LaunchUiRunnable(this))
                editor.putExtra("path", file.path)
                editor.putExtra("name", file.getName())
                editor.putExtra("duration", file.duration)
                editor.putExtra("requested_for", requestedFor)
                editor.putExtra("SELECTED_FILE", file)
                editor.putExtra("file_uri", file.uri.toString())
                if (MyApplication.getInstance()!!
                        .feature == MyApplication.Feature.VIDEO_CROP
                ) {
                    startActivity(editor)
                    finish()
                } else {
                    startActivityForResult(editor, 999)
                    Handler().postDelayed({
                        isProcessing = false
                    }, 3000)
                }
            } else {
                Toast.makeText(
                    this,
                    getString(R.string.unsupported_file_msg),
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

    /**
     * Posts to the UI thread, so onStop, onResume and processSelectedFiles can call it from any
     * thread.
     */
    fun hideProgressIndicator() {
        this@FilePickerActivity.runOnUiThread {
            findViewById<View>(R.id.progress_indicator).visibility = View.GONE
        }
    }

    /**
     * Rounds to the nearest integer with exact halves going down. For 2.5 the sum truncates to 3,
     * the difference from 3.0 is 0, so 2 is returned; 2.7 gives 3 and 2.3 gives 2 as usual.
     */
    fun roundHalfDown(numToRound: Float): Int {
        val result = (numToRound + 0.5f).toInt()
        return if ((result - (numToRound + 0.5f)) % 2 == 0f) numToRound.toInt() else result
    }

    override fun onBillingInitialized() {
    }

    override fun onBillingError(errorCode: Int, error: Throwable?) {
    }

    override fun onPurchaseHistoryRestored() {
    }

    /**
     * Shows the compress button whenever anything is selected. It calls findViewById, so callers
     * on worker threads post it through handler.
     */
    fun updateCompressButtonVisibility() {
        if (getSelectedFiles().size > 0) {
            findViewById<RelativeLayout>(R.id.ry_compress_btn_container).visibility = View.VISIBLE
        } else {
            findViewById<RelativeLayout>(R.id.ry_compress_btn_container).visibility = View.GONE
        }
    }

    /**
     * While isProcessing is true, the progress indicator stays visible after returning to this
     * screen.
     */
    override fun onResume() {
        super.onResume()
        if (!isProcessing) {
            hideProgressIndicator()
        }
    }

    /**
     * Subscribers go straight to onCompressClicked. Non-subscribers are shown an interstitial
     * first; in its onComplete callback the next interstitial is loaded and then onCompressClicked
     * runs.
     */
    override fun onClick(view: View) {
        when (view.id) {
            R.id.ry_compress_btn_container -> {
                actionMode = 3
                val sharedPreferences: SharedPreferences =
                    this@FilePickerActivity.getSharedPreferences(
                        PREF_FILENAME, MODE_PRIVATE
                    )
                if (sharedPreferences.getBoolean("is_sunscribed", false)) {
                    onCompressClicked()
                } else {
                    AdManager.showInterstitial(
                        this@FilePickerActivity,
                        SetAdData.SHOW_INTER_FILE_PICKER_ACTIVITY_COMPRESS_BUTTON,
                        object : AdManager.AdCallback {
                            override fun onComplete() {
                                AdManager.loadInterstitial(
                                    this@FilePickerActivity,
                                    SetAdData.INTERSTITIAL_ID_1,
                                    SetAdData.INTERSTITIAL_ID_2,
                                    SetAdData.INTERSTITIAL_ID_3,
                                    SetAdData.INTERSTITIAL_TIMER
                                )
                                this@FilePickerActivity.onCompressClicked()
                            }
                        }
                    )
                }
            }
        }
    }

    /**
     * Posts processSelectedFiles through handler, which onCreate has already created; a list that
     * was never created gets a toast instead.
     */
    fun onCompressClicked() {
        if (actionMode == 3) {
            if (selectedFiles != null) {
                handler!!.post(Runnable { this.processSelectedFiles() })
            } else {
                Toast.makeText(this, R.string.please_select_onefile, Toast.LENGTH_SHORT).show()
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Ignores the request code and re-checks write permission. On API 23 or later with the
     * permission granted, the picker starts; otherwise a toast reports the failure.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
        ) {
            initPicker()
        } else {
            Toast.makeText(baseContext, R.string.unable_get_permission, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Writes each boolean as one byte and actionMode as an int; CREATOR reads them back in the
     * same order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeByte((if (this.canAddFragment) 1 else 0).toByte())
        dest.writeByte((if (this.isNavigating) 1 else 0).toByte())
        dest.writeInt(this.actionMode)
        dest.writeByte((if (this.isProcessing) 1 else 0).toByte())
    }
}
