package app.video.converter.tools

import app.video.converter.utils.FileCleanupHelper
import com.arthenica.mobileffmpeg.Config
import java.io.File

/** Writes the output of the last ffmpeg run to a log named after the output file. */
class LogWriter(private val outputPath: String) : Runnable {
    override fun run() {
        val dir = FileCleanupHelper.logDir() ?: return
        dir.mkdirs()
        File(dir, File(outputPath).name + ".log").writeText(Config.getLastCommandOutput())
    }
}
