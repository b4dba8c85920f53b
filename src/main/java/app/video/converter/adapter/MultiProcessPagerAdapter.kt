package app.video.converter.adapter

import android.app.Activity
import android.view.View
import app.video.converter.model.MultiProcess

/** The result pager of a several-files run: one page per job's output. */
class MultiProcessPagerAdapter(activity: Activity, clickListener: View.OnClickListener, items: ArrayList<MultiProcess?>?) :
    PreviewPagerAdapter(activity, clickListener, ArrayList(items.orEmpty().map { it?.info?.outputPath ?: "" }))
