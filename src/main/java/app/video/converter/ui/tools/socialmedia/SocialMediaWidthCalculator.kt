package app.video.converter.ui.tools.socialmedia

/**
 * Measures widths for [SocialMediaCompressActivity]; with a non-zero [kind] the two
 * side spacers are subtracted from the timeline container width.
 */
class SocialMediaWidthCalculator(
    val activity: SocialMediaCompressActivity,
    val kind: Int
) : () -> Int {
    /**
     * Both kinds read measuredWidth, which is 0 before the views are measured.
     */
    override fun invoke(): Int =
        when (kind) {
            0 -> {
                val b = activity.binding!!
                b.timelineView.measuredWidth
            }
            else -> {
                val b = activity.binding!!
                // Both spacers are taken as the left one's width. For example, a 1200 container
                // with 100 px spacers gives 1000.
                b.timelineContainer.measuredWidth - b.leftSpace.measuredWidth * 2 }
        }
}
