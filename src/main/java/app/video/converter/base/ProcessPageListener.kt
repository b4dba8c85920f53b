package app.video.converter.base

import app.video.converter.activity.MutipleProcessScreenActivity

/** The result pager of the process screen: arrows and the selected output's details. */
class ProcessPageListener(private val activity: MutipleProcessScreenActivity) :
    PreviewPageListener(activity, activity.processItems.orEmpty()) {
    override fun onPageSelected(position: Int) {
        super.onPageSelected(position)
        val info = activity.processItems!![position]!!.info!!
        showDetails(activity, info.originalResolution, info.compressedResolution(), info.originalSize, info.compressedSize, info.outputPath)
    }
}
