/*
 * Runs posted work for the crop screen. Id 0 pauses the player if it is playing, and any other id
 * loads a layout animation, schedules it on the recycler view and then attaches the activity's
 * adapter.
 */
package app.video.converter.ui.tools

import android.view.animation.AnimationUtils
import android.view.animation.LayoutAnimationController

class VideoCropRunnable(
    private val activity: VideoCropActivity,
    private val id: Int
) : Runnable {

    override fun run() {
        when (id) {
            0 -> {
                activity.mediaPlayer?.run {
                    if (isPlaying)
                        pause(null)
                }
            }

            else -> {
                val animationController: LayoutAnimationController =
                    AnimationUtils.loadLayoutAnimation(
                        activity,
                        2130771985
                    )
                activity.binding.recyclerView.run {
                    layoutAnimation = animationController
                    scheduleLayoutAnimation()
                    // The adapter is set after scheduling, so the layout that shows its items runs
                    // the animation.
                    adapter = activity.adapter
                }
            }
        }
    }
}
