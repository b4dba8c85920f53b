/*
 * Builds the home screen. Each tool button stores its feature on the application singleton and
 * then opens the file picker. A separate button opens the list of results. Later screens such as
 * the compressor read the feature back from the singleton rather than from an extra, so it must be
 * set before the picker starts.
 */
package app.video.converter.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import app.video.converter.MyApplication
import app.video.converter.R
import app.video.converter.base.BaseActivity
import app.video.converter.model.Operation

/** Home: one entry per tool, each opening the picker with its feature, and one for the results list. */
class HomeScreenActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home_screen)
        val tools = mapOf(
            R.id.btn_compress to MyApplication.Feature.COMPRESS,
            R.id.btn_convert to MyApplication.Feature.CONVERT,
            R.id.btn_both to MyApplication.Feature.BOTH,
            R.id.btn_mp3 to MyApplication.Feature.VIDEO_TO_MP3,
            R.id.btn_trim to MyApplication.Feature.VIDEO_TRIM,
            R.id.btn_crop to MyApplication.Feature.VIDEO_CROP,
            R.id.btn_slow to MyApplication.Feature.VIDEO_SLOW,
            R.id.btn_fast to MyApplication.Feature.VIDEO_FAST,
            R.id.btn_reverse to MyApplication.Feature.VIDEO_REVERSE
        )
        // Every tool sends the same VIDEO_COMPRESSOR request type, so only the stored feature
        // tells the tools apart.
        for ((id, feature) in tools) {
            findViewById<View>(id).setOnClickListener {
                MyApplication.getInstance().setFeature(feature)
                startActivity(
                    Intent(this, FilePickerActivity::class.java)
                        .putExtra("REQUESTED_FOR", Operation.Type.VIDEO_COMPRESSOR)
                )
            }
        }
        findViewById<View>(R.id.btn_results).setOnClickListener {
            startActivity(Intent(this, CompressedVideoListActvity::class.java))
        }
    }
}
