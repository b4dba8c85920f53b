package app.video.converter.activity

import app.video.converter.MyApplication

/**
 * Slow and fast motion: the reverse screen (same extras, service and result) whose command
 * changes the speed of the video (setpts) and of the audio (atempo) instead of reversing them;
 * 0.5x for VIDEO_SLOW, 2x for VIDEO_FAST.
 */
class VideoPlayBackSpeedChangeActivity : VideoReverseActivity() {
    override fun command(args: Array<String?>): Array<String?> {
        val speed = if (MyApplication.getInstance()!!.feature == MyApplication.Feature.VIDEO_FAST) 2.0 else 0.5
        args[7] = "-filter:v"
        args[8] = "setpts=PTS/$speed"
        // The audio is kept at the same speed: its filter takes the place of "-an", before the output.
        return args.copyOf(15) + arrayOf("-filter:a", "atempo=$speed", args[16])
    }
}
