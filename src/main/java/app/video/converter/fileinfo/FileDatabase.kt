package app.video.converter.fileinfo

import app.video.converter.constants.ResourceStrings
import com.google.gson.JsonParser

/** The picked files kept in the store: those already handed on to the list of selected files. */
class FileDatabase {
    private val dao = FileDao()

    fun fileDao(): FileDao? = dao

    class FileDao {
        /** How many files the stored selection holds. */
        fun getCount(): Int {
            val json = JsonStore().load(ResourceStrings.SELECTED_FILES_KEY) ?: return 0
            return JsonParser.parseString(json).asJsonArray.size()
        }
    }
}
