package com.calsaren.businesscardmaker.activity.editingactivity

import android.graphics.Bitmap

/**
 * Saves the bitmap under a timestamped name and reports whether the save succeeded.
 */
private class SaveBitmapTask(
    private val isPng: Boolean,
    private val act: EditingActivity,
    private val bitmap: Bitmap
) : () -> Boolean {
    override fun invoke(): Boolean {
        val ext = if (isPng) ".png" else ".jpg"
        val filename = "Photo_" + System.currentTimeMillis() + ext
        val result = saveBitmapHelper(act, bitmap, filename, isPng)
        // Blocks the calling thread for one second, so never run this on the main thread.
        Thread.sleep(1000L)
        return result
    }
}
