package com.calsaren.businesscardmaker.activity.editingactivity

import com.xiaopo.flying.sticker.f_2
import com.xiaopo.flying.sticker.g_2
import utils.StickerDefaults

/**
 * Re-adds one sticker to the canvas using the container's current size and the sticker's stored
 * values.
 */
internal class StickerRefreshCoroutine(
    private val act: EditingActivity,
    private val swl: g_2,
    private val item: f_2,
) {
    fun run() {
        val binding = act.binding

        // Sizes are read at call time and are 0 if the container has not been laid out yet.
        val w = binding.mainRel.width.toFloat()
        val h = binding.mainRel.height.toFloat()

        binding.mainRel.b(
            swl,
            item.o(),
            w,
            h,
            swl.w0().q(),
            swl.w0().r(),
            StickerDefaults.defaultAlpha(),
            swl.w0().s(),
            false,
        )

        binding.mainRel.W()
        binding.mainRel.invalidate()
    }
}
