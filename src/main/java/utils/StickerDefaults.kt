package utils

/**
 * Defaults used when a sticker is placed on the canvas.
 */
object StickerDefaults {
    /** The scale a sticker is placed with: its stored size, unscaled. */
    @JvmStatic
    fun scale(): Float = 1f
}
