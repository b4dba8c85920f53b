/*
 * Runs one of three UI tasks on a SocialMediaCompressActivity's binding, chosen by kind; the
 * binding, player, adapter and view widths are read only when run, not at construction. Kind 0 and
 * the default branch return early if the activity is finishing, while kind 1 has no such check.
 */
package app.video.converter.ui.tools.socialmedia

import android.view.animation.AnimationUtils
import android.widget.RelativeLayout
import app.video.converter.R

/**
 * Deferred UI work of [SocialMediaCompressActivity], selected by [kind]:
 * 0 shows the crop size list, 1 pauses playback, anything else sets up the thumbnail scroller.
 */
class SocialMediaLayoutRunnable(
    val activity: SocialMediaCompressActivity,
    val kind: Int
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                if (activity.isFinishing) return

                val controller =
                    AnimationUtils.loadLayoutAnimation(activity, R.anim.layout_animation_fall_down)
                val b = activity.binding!!

                // The layout animation is scheduled before the adapter is set, so the first layout
                // that the new adapter triggers plays the fall-down animation.
                b.rvCropSize.layoutAnimation = controller
                b.rvCropSize.scheduleLayoutAnimation()

                b.rvCropSize.adapter = activity.cropSizeAdapter
            }
            1 -> {
                val mediaPlayer = activity.mediaPlayer
                if (mediaPlayer != null) {
                    // Pauses only when a player exists and is playing; the play/pause icon view is
                    // passed along with the call.
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.pause(activity.binding!!.ivPlayPause)
                    }
                }
            }
            else -> {
                if (activity.isFinishing) return
                val b = activity.binding!!

                // Side spacers take half the scroller width each
                val params = b.leftSpace.layoutParams as RelativeLayout.LayoutParams
                // width is 0 until the scroller has been laid out; a 1080 px scroller gives two
                // 540 px spacers.
                params.width = b.thumbScrollView.width / 2
                b.leftSpace.layoutParams = params

                val rightParams = b.rightSpace.layoutParams as RelativeLayout.LayoutParams
                rightParams.width = b.thumbScrollView.width / 2
                b.rightSpace.layoutParams = rightParams

                b.thumbScrollView.setOnTouchListener(
                    SocialMediaTouchListener(
                        activity
                    )
                )
                b.thumbScrollView.setOnScrollChangeListener(
                    SocialMediaScrollListener(
                        activity
                    )
                )
            }
        }

    }
}
