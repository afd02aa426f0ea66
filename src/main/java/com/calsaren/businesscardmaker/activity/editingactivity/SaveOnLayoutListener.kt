package com.calsaren.businesscardmaker.activity.editingactivity

import android.view.View

private class SaveOnLayoutListener(
    private val act: EditingActivity
) : View.OnLayoutChangeListener {
    override fun onLayoutChange(
        view: View, left: Int, top: Int, right: Int, bottom: Int,
        oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
    ) {
        // Removed first so the capture runs once, after the first layout pass, not on every later
        // change.
        view.removeOnLayoutChangeListener(this)
        val binding = act.binding
        val bmp = act.captureBitmapBridge(binding.mainRel)
        // A null capture leaves the current bitmap unchanged.
        if (bmp != null) {
            act.applyBitmap(bmp, false)
        }
    }
}
