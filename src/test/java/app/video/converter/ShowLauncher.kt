/*
 * Resolves a MAIN/LAUNCHER intent limited to the app's own package to find the activity to show.
 * It builds that activity through its whole start cycle under Robolectric, then moves the main
 * looper's clock on. It then walks the window's view tree depth first, so the printed lines follow
 * the on-screen hierarchy.
 */
package app.video.converter

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/**
 * Not a test: the README's start command (`mvn -q test -Dtest=ShowLauncher`). Starts the manifest's
 * launcher activity under Robolectric, lets its start delay pass and prints what its screen shows.
 */
@RunWith(RobolectricTestRunner::class)
class ShowLauncher {

    @Test
    fun show() {
        val context = RuntimeEnvironment.getApplication()
        val main = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.packageName)
        // first() throws if no activity in the package answers the launcher intent; if several do,
        // the first one the package manager lists is used.
        val info = context.packageManager.queryIntentActivities(main, 0).first().activityInfo
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(info.name) as Class<out Activity>
        val activity = Robolectric.buildActivity(cls, main).setup().get()
        // Runs every main-looper task due within five seconds of fake time: one posted with a 3000
        // ms delay runs, one with 6000 ms does not.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS)
        println("launcher: ${info.name}")
        print(activity.window.decorView, "")
    }

    private fun print(view: View, indent: String) {
        // A view that is not visible is skipped with all its children, and each nesting level adds
        // two spaces of indent.
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotEmpty()) println("$indent${view.javaClass.simpleName}: ${view.text}")
        if (view is ViewGroup) for (i in 0 until view.childCount) print(view.getChildAt(i), "$indent  ")
    }
}
