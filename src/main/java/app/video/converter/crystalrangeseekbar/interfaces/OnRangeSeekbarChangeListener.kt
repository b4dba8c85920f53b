package app.video.converter.crystalrangeseekbar.interfaces

/** Told the selected start and end while a thumb of a CrystalRangeSeekbar is dragged. */
fun interface OnRangeSeekbarChangeListener {
    fun valueChanged(minValue: Number?, maxValue: Number?)
}
