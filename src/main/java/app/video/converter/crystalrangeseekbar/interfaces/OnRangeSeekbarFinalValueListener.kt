package app.video.converter.crystalrangeseekbar.interfaces

/** Told the selected start and end when a thumb of a CrystalRangeSeekbar is released. */
fun interface OnRangeSeekbarFinalValueListener {
    fun finalValue(minValue: Number?, maxValue: Number?)
}
