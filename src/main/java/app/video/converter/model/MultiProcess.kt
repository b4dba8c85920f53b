package app.video.converter.model

import app.video.converter.model.CompressingFileInfo

/** One entry of the compression queue: the job's file info and the picked file. */
class MultiProcess(
    @JvmField var info: CompressingFileInfo?,
    @JvmField var mediaFile: MediaFile?
)
