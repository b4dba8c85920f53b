package app.video.converter.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import app.video.converter.R
import app.video.converter.base.BaseActivity

/** Home: one entry per tool, each opening the picker with its feature, and one for the results list. */
class HomeScreenActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home_screen)
        findViewById<View>(R.id.btn_results).setOnClickListener {
            startActivity(Intent(this, CompressedVideoListActvity::class.java))
        }
    }
}
