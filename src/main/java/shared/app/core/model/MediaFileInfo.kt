package shared.app.core.model

/** One row of the results history (CustomContentProvider): an output file and what it was made from. */
class MediaFileInfo {
    var id: Int = 0
    var filePath: String? = null
    var inputFilePath: String? = null
    var inputFileSize: String? = null
    var outputFileSize: String? = null
    var inputResolution: String? = null
    var outputResolution: String? = null
}
