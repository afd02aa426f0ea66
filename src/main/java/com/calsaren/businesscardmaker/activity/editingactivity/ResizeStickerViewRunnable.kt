package com.calsaren.businesscardmaker.activity.editingactivity

import android.view.View
import android.widget.FrameLayout

private class ResizeStickerViewRunnable(
    private val stickerView: View,
    private val activity: EditingActivity
) : Runnable {
    override fun run() {
        val binding = activity.binding

        // The cast throws unless the container's parent uses FrameLayout parameters.
        val stickerLayoutParams =
            binding.mainRel.layoutParams as FrameLayout.LayoutParams

        // Set the new width and height
        stickerLayoutParams.width = activity.getRotation().toInt()
        stickerLayoutParams.height = activity.getScale().toInt()

        // Reset the margins
        stickerLayoutParams.leftMargin = 0
        stickerLayoutParams.topMargin = 0

        // Apply the new layout parameters
        binding.mainRel.layoutParams = stickerLayoutParams

        // Redraw the sticker view
        binding.mainRel.invalidate()
    }
}
