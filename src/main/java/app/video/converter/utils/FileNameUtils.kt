package app.video.converter.utils

import android.content.Context
import android.os.Environment
import app.video.converter.MyApplication
import java.io.File

/** Where the app writes its results: the chosen storage folder, default "VideoConverter". */
object FileNameUtils {

    @JvmField
    val DEFAULT_STORAGE_PATH: String = File(Environment.getExternalStorageDirectory(), "VideoConverter").path

    /** The output path for [name] with [extension] ("mp3" or ".mp3") in the storage folder. */
    @JvmStatic
    fun buildOutputPath(name: String?, extension: String?): String {
        val folder = MyApplication.getAppContext()
            ?.getSharedPreferences("video_compressor_shared_pref", Context.MODE_PRIVATE)
            ?.getString("file_storage_path", DEFAULT_STORAGE_PATH) ?: DEFAULT_STORAGE_PATH
        File(folder).mkdirs()
        val ext = extension ?: ""
        return File(folder, name + if (ext.isEmpty() || ext.startsWith(".")) ext else ".$ext").path
    }

    /** [path] with its file name replaced by [name], keeping the folder and the extension. */
    @JvmStatic
    fun getFilePath(name: String, path: String?): String {
        val file = File(path ?: "")
        return File(file.parentFile, if (file.extension.isEmpty()) name else name + "." + file.extension).path
    }
}
