package app.video.converter.model

import converter.core.base.data.CompressingFileInfo

/** One entry of the compression queue: the job's file info and the picked file. */
class MultiProcess(
    @JvmField var info: CompressingFileInfo?,
    @JvmField var mediaFile: MediaFile?
)
