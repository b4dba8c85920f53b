package converter.tools.common.models

/** A finished video as VideoPlayActivity's Gson type token names it. */
class VideoItem
