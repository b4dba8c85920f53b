/*
 * Collects a feedback message, an optional email, issue-category choices and attached images, then
 * sends them in one multipart POST through Volley. initData reads the intent flags, disables the
 * save button, attaches the image adapter and registers the picker launcher. initListeners wires
 * the buttons, the two text watchers, the category views and the adapter's remove and open
 * callbacks. On save, onClick checks the email, claims the isSubmitting flag under lock, builds
 * the form fields and file map, and queues the request, with FeedbackResultCallback receiving both
 * the reply and the error. Because viewImageLauncher is set only in initData, the image button
 * must not be used before initData has run.
 */
package app.video.converter.ui.feedback

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import app.video.converter.R
import app.video.converter.adapter.FeedbackImageAdapter
import app.video.converter.adapter.FeedbackImageListener
import app.video.converter.api.MultipartRequest
import app.video.converter.ui.BaseActivity
import app.video.converter.databinding.DialogUserFeedbackWithMediaBinding
import app.video.converter.ui.tools.RootLayoutListener
import app.video.converter.utils.AppDataUtils
import app.video.converter.utils.FileCleanupHelper
import app.video.converter.utils.hideKeyboard
import app.video.converter.utils.data.SharedPref
import com.android.volley.DefaultRetryPolicy
import com.android.volley.RequestQueue
import com.android.volley.toolbox.Volley
import com.jaltanix.customadstimer.utils.InternetUtils
import listeners.FeedbackClickListener
import listeners.FeedbackResultCallback
import java.io.File
import java.util.ArrayList
import java.util.LinkedHashMap

class FeedbackActivity :
    BaseActivity<DialogUserFeedbackWithMediaBinding>(),
    View.OnClickListener {
    /**
     * These five flags change only in initData, and only when the matching extra is present;
     * otherwise they stay false.
     */
    private var isOrganic: Boolean = false
    private var isLarge: Boolean = false
    private var isLargeHq: Boolean = false
    private var isMedium: Boolean = false
    private var isMediumHq: Boolean = false
    /**
     * This is lateinit, so launching it before initData assigns it throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var viewImageLauncher: ActivityResultLauncher<Intent>
    /**
     * Read and written only inside synchronized(lock), so a repeated tap on save cannot start a
     * second upload. In this file it is reset only on the no-internet path.
     */
    var isSubmitting = false
    val lock = Any()
    /**
     * Created on the first send and reused for later sends.
     */
    private var requestQueue: RequestQueue? = null
    val imageAdapter = FeedbackImageAdapter()
    /**
     * imageUris and pendingUris each drop a URI when the adapter reports that image removed,
     * keeping them in step with the adapter's own list.
     */
    var imageUris = ArrayList<Uri>()
    val pendingUris = ArrayList<Uri>()

    override fun getViewBinding(): DialogUserFeedbackWithMediaBinding =
        DialogUserFeedbackWithMediaBinding.inflate(layoutInflater)

    /**
     * Closes the screen at once; unsent text and images are discarded.
     */
    override fun backPressed() {
        finish()
    }

    override fun initListeners() {
        viewBinding.clSave.setOnClickListener(this)
        viewBinding.clImage.setOnClickListener(this)
        viewBinding.ivBack.setOnClickListener(this)

        imageAdapter.imageListener =
            object : FeedbackImageListener {
                // The adapter's list is trimmed by position, the other two lists by value.
                // notifyItemRemoved then updates only that row instead of rebinding the whole
                // list.
                override fun onImageRemoved(uri: Uri, position: Int) {
                    imageAdapter.imageUris.removeAt(position)
                    pendingUris.remove(uri)
                    imageUris.remove(uri)
                    imageAdapter.notifyItemRemoved(position)
                }

                // The viewer gets a fresh copy of imageUris and the tapped position.
                override fun onImageClicked(uri: Uri, position: Int) {
                    val intent = Intent(this@FeedbackActivity, ImageViewActivity::class.java)
                    intent.putParcelableArrayListExtra("uri_list", ArrayList(imageUris))
                    intent.putExtra("position", position)
                    startActivity(intent)
                }
            }

        viewBinding.etFeedBack.addTextChangedListener(
            object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int,
                ) {}

                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int,
                ) {}

                // Save is enabled only when the trimmed message has at least 6 characters. For
                // example, "  hello " trims to 5 and keeps the button disabled at half opacity,
                // while "hello!" enables it.
                override fun afterTextChanged(s: Editable?) {
                    val length = s?.trim()?.length ?: 0
                    if (length >= 6) {
                        viewBinding.clSave.isEnabled = true
                        viewBinding.clSave.alpha = 1f
                    } else {
                        viewBinding.clSave.isEnabled = false
                        viewBinding.clSave.alpha = 0.5f
                    }
                }
            },
        )

        viewBinding.etEmail.addTextChangedListener(
            object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int,
                ) {}

                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int,
                ) {}

                // Any edit to the email hides the warning; it reappears only when a save attempt
                // fails the email check.
                override fun afterTextChanged(s: Editable?) {
                    viewBinding.tvEmailWarning.visibility = View.GONE
                }
            },
        )

        // When building the hint, the save path treats a category as chosen when its view's tag is
        // non-null.
        viewBinding.tvDamaged.setOnClickListener(FeedbackClickListener(this, 0))
        viewBinding.tvNotWorking.setOnClickListener(FeedbackClickListener(this, 1))
        viewBinding.tvMissingParts.setOnClickListener(FeedbackClickListener(this, 2))
        viewBinding.tvOther.setOnClickListener(FeedbackClickListener(this, 3))
    }

    override fun initData() {
        if (intent.hasExtra("EXTRA_ORGANIC")) {
            isOrganic = intent.getBooleanExtra("EXTRA_ORGANIC", false)
        }
        if (intent.hasExtra("EXTRA_LARGE")) {
            isLarge = intent.getBooleanExtra("EXTRA_LARGE", false)
        }
        if (intent.hasExtra("EXTRA_LARGE_HQ")) {
            isLargeHq = intent.getBooleanExtra("EXTRA_LARGE_HQ", false)
        }
        if (intent.hasExtra("EXTRA_MEDIUM")) {
            isMedium = intent.getBooleanExtra("EXTRA_MEDIUM", false)
        }
        if (intent.hasExtra("EXTRA_MEDIUM_HQ")) {
            isMediumHq = intent.getBooleanExtra("EXTRA_MEDIUM_HQ", false)
        }

        val rootView = findViewById<View>(android.R.id.content)
        rootView.viewTreeObserver.addOnGlobalLayoutListener(
            RootLayoutListener(
                rootView,
                this@FeedbackActivity,
                2,
            ),
        )

        // Save starts disabled until the feedback watcher sees enough text.
        viewBinding.clSave.isEnabled = false
        viewBinding.clSave.alpha = 0.5f
        viewBinding.rvFeedback.adapter = imageAdapter

        // registerForActivityResult must be called before the activity reaches STARTED, so
        // registration happens here in setup rather than on click.
        viewImageLauncher =
            registerForActivityResult(
                ActivityResultContracts.StartActivityForResult(),
                FeedbackResultCallback(this),
            )
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_back ->
                onBackPressedDispatcher.onBackPressed()

            R.id.clSave -> {
                // The email is optional and is checked only when something was typed. An invalid
                // address shows the warning and returns before the lock, so isSubmitting is
                // untouched.
                if (viewBinding.etEmail.text
                        .toString()
                        .isNotEmpty()
                ) {
                    val email = viewBinding.etEmail.text.toString()
                    if (TextUtils.isEmpty(email) ||
                        !android.util.Patterns.EMAIL_ADDRESS
                            .matcher(email)
                            .matches()
                    ) {
                        viewBinding.tvEmailWarning.visibility = View.VISIBLE
                        viewBinding.tvEmailWarning.text = getString(R.string.invalid_message_to_email)
                        return
                    }
                }

                // The check and the set happen together under the lock, so a second tap returns
                // here while the first send is in progress.
                synchronized(lock) {
                    if (isSubmitting) return
                    isSubmitting = true
                }

                if (InternetUtils.isInternetAvailable(this)) {
                    viewBinding.etFeedBack.hideKeyboard()
                    viewBinding.etEmail.hideKeyboard()
                    viewBinding.pb.visibility = View.VISIBLE
                    // The button label is cleared while the progress bar shows in its place.
                    viewBinding.clSave.setText("")

                    val deviceName = Build.BRAND + "_" + Build.MODEL
                    val reviewText =
                        if (viewBinding.etEmail.text?.isEmpty() == true) {
                            viewBinding.etFeedBack.text.toString().trim()
                        } else {
                            viewBinding.etEmail.text
                                .toString()
                                .trim() + " , " + viewBinding.etFeedBack.text.toString().trim()
                        }
                    // The rating is the stored PREF_RATE_COUNT as a string, or "0" when
                    // preferences are missing or the key is unset.
                    val params =
                        mapOf(
                            "app_id" to AppDataUtils.getAppId(),
                            "rating" to
                                (SharedPref.preferences?.getInt("PREF_RATE_COUNT", 0) ?: 0)
                                    .toString(),
                            "device_name" to deviceName,
                            "review" to reviewText,
                            "hint" to
                                buildString {
                                    // The chosen labels are joined with ", " in a fixed order. For
                                    // example, with Damaged and Other tagged, the hint is their
                                    // two labels separated by a comma. With none tagged, the
                                    // literal text "null" is sent.
                                    if (viewBinding.tvDamaged.tag != null) append(getString(R.string.issue_label_damaged))
                                    if (viewBinding.tvNotWorking.tag != null) {
                                        if (isNotEmpty()) append(", ")
                                        append(getString(R.string.issue_label_not_working))
                                    }
                                    if (viewBinding.tvMissingParts.tag != null) {
                                        if (isNotEmpty()) append(", ")
                                        append(getString(R.string.issue_label_missing_parts))
                                    }
                                    if (viewBinding.tvOther.tag != null) {
                                        if (isNotEmpty()) append(", ")
                                        append(getString(R.string.issue_label_other))
                                    }
                                    if (isEmpty()) append("null")
                                },
                        )

                    // LinkedHashMap keeps adapter order, so keys run "file[0]", "file[1]", …
                    // over the displayed images whose address resolves to a file; the others are
                    // left out.
                    val file = LinkedHashMap<String, File>()
                    // Files are taken from the adapter's list, not from imageUris. The numbering
                    // is done after mapNotNull, so skipped URIs leave no gaps in the keys.
                    imageAdapter.imageUris
                        .mapNotNull { uri ->
                            val path = FileCleanupHelper.getPath(this, uri) ?: return@mapNotNull null
                            File(path).absolutePath
                        }.forEachIndexed { index, s -> file["file[$index]"] = File(s) }

                    val url = AppDataUtils.getBaseUrl() + "api/v3/app-review"

                    // Both the success and the error listener are fresh FeedbackResultCallback
                    // instances bound to this activity.
                    var multipartRequest =
                        object : MultipartRequest(
                            url = url,
                            params = params,
                            fileParams = file,
                            listener = FeedbackResultCallback(this),
                            errorListener = FeedbackResultCallback(this),
                        ) {}

                    // The timeout is 15000 ms with zero retries and a backoff multiplier of 1, so
                    // each upload is attempted exactly once and the server never receives a
                    // repeated submission from a timeout.
                    multipartRequest.setRetryPolicy(DefaultRetryPolicy(15000, 0, 1f))

                    // The first send creates the queue and stores it; later sends reuse the stored
                    // queue.
                    val queue =
                        requestQueue ?: synchronized(this) {
                            Volley.newRequestQueue(this).also { requestQueue = it }
                        }
                    queue.add(multipartRequest)
                } else {
                    // The flag is released here because no request is queued, which lets the user
                    // tap save again once connected.
                    synchronized(lock) {
                        isSubmitting = false
                    }
                    viewBinding.etFeedBack.hideKeyboard()
                    Toast
                        .makeText(
                            this@FeedbackActivity,
                            resources.getString(R.string.message_check_internet_connection),
                            Toast.LENGTH_LONG,
                        ).show()
                }
            }

            // The keyboard is hidden and focus cleared before leaving for the picker. The
            // GET_CONTENT intent asks for any image type and allows several to be picked; the
            // result goes to the callback registered in initData.
            R.id.clImage -> {
                viewBinding.etFeedBack.hideKeyboard()
                viewBinding.etEmail.hideKeyboard()
                viewBinding.etFeedBack.clearFocus()
                viewBinding.etEmail.clearFocus()
                // Set to true just before the external picker opens.
                AppDataUtils.isExternalActivityOpen = true
                val intent =
                    Intent().apply {
                        type = "image/*"
                        putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
                        action = Intent.ACTION_GET_CONTENT
                    }
                viewImageLauncher.launch(intent)
            }
        }
    }

    /**
     * Does nothing; connectivity is checked only at the moment of sending.
     */
    override fun onNetworkStateChanged(isConnected: Boolean) {}
}
