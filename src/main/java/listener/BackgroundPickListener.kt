package listener

/**
 * Asks the background screen for a background image of w x h pixels: imagePath is the image
 * address, or "null" for the bundled plain background; ratio is the design's "w:h".
 */
interface BackgroundPickListener {
    fun onStorageImageRequested(w: Int, h: Int, imagePath: String?, ratio: String?)
}
