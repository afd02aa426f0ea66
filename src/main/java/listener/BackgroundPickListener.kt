package listener

/**
 * Asks the background screen for a background image of w x h pixels: type is the image address,
 * or "null" for the bundled plain background; ratio is the design's "w:h".
 */
interface BackgroundPickListener {
    fun onStorageImageRequested(w: Int, h: Int, type: String?, ratio: String?)
}
