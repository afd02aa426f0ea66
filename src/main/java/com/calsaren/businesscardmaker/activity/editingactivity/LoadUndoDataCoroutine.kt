package com.calsaren.businesscardmaker.activity.editingactivity

import com.xiaopo.flying.sticker.f_2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import model.ElementInfo

private class LoadUndoDataCoroutine(
    private val undoStickers: ArrayList<Int>,
    private val elementInfo: HashMap<Int, Any?>,
    private val act: EditingActivity,
    private val stickersToProcess: ArrayList<Any?>
) {
    suspend fun run() {
        // Order follows the undo list, and that order becomes the re-add order.
        for (j in undoStickers) {
            val value = elementInfo[j]
            when (value) {
                is ElementInfo -> {
                    val stickerPath = value.stickerPath
                    // Entries with a blank path are skipped and add nothing to the list.
                    if (stickerPath.isBlank()) continue
                    val sticker = act.createStickerBridge(value)
                    stickersToProcess.add(sticker)
                }

                is f_2 -> {
                    val sticker = act.createTextStickerBridge(value)
                    stickersToProcess.add(sticker)
                }

                else -> continue
            }
        }
        // Views may only be changed on the main thread, so re-adding switches there.
        withContext(Dispatchers.Main) { LoadUndoStickersCoroutine(act, stickersToProcess).run() }
    }
}
