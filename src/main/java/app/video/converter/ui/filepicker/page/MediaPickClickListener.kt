package app.video.converter.ui.filepicker.page

import android.Manifest
import android.content.ActivityNotFoundException
import android.os.Build
import android.view.View
import app.video.converter.R
import app.video.converter.utils.PermissionManager
import app.video.converter.utils.PhUtils
import app.video.converter.utils.isClickAllowed
import app.video.converter.utils.showMessage

class MediaPickClickListener(private val page: VideoPage, private val mode: Int) :
    View.OnClickListener {
    override fun onClick(view: View) {
        when (mode) {
            0 -> {
                if (isClickAllowed()) {
                    if (PermissionManager.hasMediaPermission(page.requireContext())) {
                        try {
                            PhUtils.prepareExternalLaunch()
                            page.filePickerActivity?.pickFileLauncher?.launch(arrayOf("image/gif"))
                        } catch (e: ActivityNotFoundException) {
                            page.filePickerActivity?.showMessage(
                                R.string.no_gallery_found,
                                page.getString(R.string.image)
                            )
                        }
                    } else if (Build.VERSION.SDK_INT >= 33) {
                        PhUtils.prepareExternalLaunch()
                        page.filePickerActivity?.permissionLauncher?.launch(arrayOf(Manifest.permission.READ_MEDIA_IMAGES))
                    }
                }
            }
            else -> {
                if (isClickAllowed()) {
                    if (PermissionManager.hasMediaPermission(page.requireContext())) {
                        try {
                            PhUtils.prepareExternalLaunch()
                            // Any MIME type is offered here, while the fallback message below
                            // names video.
                            page.filePickerActivity?.pickFileLauncher?.launch(arrayOf("*/*"))
                        } catch (e: ActivityNotFoundException) {
                            page.filePickerActivity?.showMessage(
                                R.string.no_gallery_found,
                                page.getString(R.string.video)
                            )
                        }
                    } else if (Build.VERSION.SDK_INT >= 33) {
                        PhUtils.prepareExternalLaunch()
                        page.filePickerActivity?.permissionLauncher?.launch(arrayOf(Manifest.permission.READ_MEDIA_VIDEO))
                    }
                }
            }
        }
    }
}
