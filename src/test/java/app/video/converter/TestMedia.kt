package app.video.converter

import android.app.Activity
import android.app.Service
import android.content.ComponentName
import android.content.Intent
import app.video.converter.constants.CustomContentProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

// Helpers that the tests share: media made with Debian's ffmpeg, ffprobe values, main looper waits, bound services.

/** Runs [cmd], asserts that it exits with 0 and returns its output (errors included), trimmed. */
fun exec(vararg cmd: String): String {
    val process = ProcessBuilder(*cmd).redirectErrorStream(true).start()
    val out = process.inputStream.bufferedReader().readText()
    assertEquals(out, 0, process.waitFor())
    return out.trim()
}

/** Makes a media file with ffmpeg from [args] (inputs, options, output path). */
fun ffmpeg(vararg args: String) {
    exec("ffmpeg", "-v", "error", "-y", *args)
}

/** The values of ffprobe's [entries] in [path] (of the [streams] given, else all), one a line. */
fun probe(path: String, entries: String, streams: String? = null): List<String> {
    val select = if (streams == null) arrayOf() else arrayOf("-select_streams", streams)
    return exec("ffprobe", "-v", "error", *select, "-show_entries", entries, "-of", "default=nw=1:nk=1", path)
        .lines().filter { it.isNotEmpty() }
}

/** Idles the main looper, its clock moved on by [tickMs] each time, until [done], for at most [timeoutMs]. */
fun idleUntil(timeoutMs: Long = 60_000, tickMs: Long = 0, done: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (!done()) {
        assertTrue("timed out", System.currentTimeMillis() < end)
        if (tickMs == 0L) ShadowLooper.idleMainLooper() else ShadowLooper.idleMainLooper(tickMs, TimeUnit.MILLISECONDS)
        Thread.sleep(20)
    }
}

/** Idles until [activity] starts another activity, and returns that intent. */
fun nextStarted(activity: Activity, tickMs: Long = 0): Intent {
    idleUntil(tickMs = tickMs) { shadowOf(activity).peekNextStartedActivity() != null }
    return shadowOf(activity).nextStartedActivity
}

/** Creates the service [type] and hands its binder (onBind([intent])) to whoever binds to it. */
fun <T : Service> bindService(type: Class<T>, intent: Intent = Intent()): ServiceController<T> {
    val app = RuntimeEnvironment.getApplication()
    val controller = Robolectric.buildService(type).create()
    shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, type), controller.get().onBind(intent))
    return controller
}

/** Whether the results list holds one row for [path]. */
fun hasRecord(path: String?): Boolean =
    RuntimeEnvironment.getApplication().contentResolver
        .query(CustomContentProvider.CONTENT_URI, null, "file_path = ?", arrayOf(path), null)!!.use { it.count == 1 }
