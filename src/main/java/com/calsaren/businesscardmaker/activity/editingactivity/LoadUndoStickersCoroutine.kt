package com.calsaren.businesscardmaker.activity.editingactivity

import android.os.Handler
import com.xiaopo.flying.sticker.b_2
import com.xiaopo.flying.sticker.g_2
import utils.StickerDefaults

internal class LoadUndoStickersCoroutine(
    private val act: EditingActivity,
    private val stickersToProcess: ArrayList<Any?>
) {
    fun run() {
        val binding = act.binding

        // Runs before the loop so the list is re-added from scratch.
        binding.mainRel.M()

        // The list position is passed as the index, so skipped entries still use up an index.
        for ((i, sticker) in stickersToProcess.withIndex()) {
            when (sticker) {
                is b_2 -> {
                    binding.mainRel.b(
                        sticker,
                        i,
                        binding.mainRel.width.toFloat(),
                        binding.mainRel.height.toFloat(),
                        sticker.Z().m(),
                        sticker.Z().n(),
                        StickerDefaults.defaultAlpha(),
                        sticker.Z().q(),
                        false
                    )
                }

                is g_2 -> {
                    binding.mainRel.b(
                        sticker,
                        i,
                        binding.mainRel.width.toFloat(),
                        binding.mainRel.height.toFloat(),
                        sticker.w0().q(),
                        sticker.w0().r(),
                        StickerDefaults.defaultAlpha(),
                        sticker.w0().s(),
                        false
                    )
                }
            }
        }
        // The counter and redraw run even when the list is empty.
        act.setSelectedTool(act.getSelectedTool() + 1)
        binding.mainRel.W()
        binding.mainRel.invalidate()
        EditingActivity.layersContainer?.let { layout ->
            if (layout.visibility == 0) {
                // The 200 ms delay lets the re-added stickers settle before the layer list is
                // rebuilt.
                Handler(act.mainLooper).postDelayed({
                    act.bgSetting?.refreshLayers()
                }, 200)
            }
        }
    }
}
