/*
 * Serves MyCreationActivity both as the tab labeler for its pager and as a result callback whose
 * action depends on kind; the result value itself is ignored. Both kinds wait 100 ms on the main
 * looper before checking storage access. Below API 30 they check the READ_EXTERNAL_STORAGE grant.
 * From API 30, kind 0 checks nothing and other kinds check Environment.isExternalStorageManager().
 * Kind 0 then refreshes the toolbar, while other kinds rerun checkPermission().
 */
package app.video.converter.ui.mycreation

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.os.Environment
import android.os.Handler
import android.os.Looper
import androidx.activity.result.ActivityResultCallback
import androidx.core.content.ContextCompat
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

class MyCreationCallback(private val activity: MyCreationActivity, private val kind: Int) : ActivityResultCallback<Any?>, TabLayoutMediator.TabConfigurationStrategy {
    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        // The title is the string resource of the page at position, so tab order follows pages().
        tab.setText(activity.getString(activity.pages()[position].first))
    }

    override fun onActivityResult(result: Any?) {
        when (kind) {
            0 -> {
                Looper.getMainLooper()?.let {
                    Handler(it).postDelayed({
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                            if ((ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
                                activity.updateToolbar()
                            }
                        } else {
                            activity.updateToolbar()
                        }
                    }, 100L)
                }
            }
            else -> {
                Looper.getMainLooper()?.let {
                    Handler(it).postDelayed({
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                            if ((ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
                                activity.checkPermission()
                            }
                        } else {
                            // From API 30, checkPermission() runs again only once all-files access
                            // is granted, so a declined request ends here.
                            if (Environment.isExternalStorageManager())
                                activity.checkPermission()
                        }
                    }, 100L)
                }
            }
        }
    }
}
