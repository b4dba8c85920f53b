/*
 * After the base page handling, shows the selected output's input and output resolution, sizes and
 * path. All five activity lists are read at the same index, so each needs an entry for every page.
 */
package app.video.converter.ui

import app.video.converter.activity.MultipleVideoPlayActivity
import app.video.converter.base.PreviewPageListener

/** The result pager screen: arrows and the selected output's details. */
class PageListener(private val activity: MultipleVideoPlayActivity) : PreviewPageListener(activity, activity.outputPaths) {
    override fun onPageSelected(position: Int) {
        super.onPageSelected(position)
        showDetails(
            activity, activity.inputResolutions[position], activity.outputResolutions[position],
            activity.inputSizes[position], activity.outputSizes[position], activity.outputPaths[position]
        )
    }
}
