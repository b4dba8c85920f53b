package app.video.converter.crystalrangeseekbar.interfaces

/** Told the value when the thumb of a CrystalSeekbar is released. */
fun interface OnSeekbarFinalValueListener {
    fun finalValue(value: Number?)
}
