package app.video.converter.adapter

import android.app.Activity
import app.video.converter.model.MediaFile

/** The picked files of a run, one page each. */
class ThumbnailPagerAdapter(activity: Activity, items: ArrayList<MediaFile>) :
    PreviewPagerAdapter(activity, null, ArrayList(items.map { it.path }))
