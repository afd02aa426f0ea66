package com.calsaren.businesscardmaker.activity.editingactivity

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Typeface
import android.view.View
import android.widget.FrameLayout
import app.binding.PosterDesignBinding
import com.calsaren.businesscardmaker.activity.BaseActivity
import com.calsaren.businesscardmaker.view.BottomToolView
import com.xiaopo.flying.sticker.StickerView
import com.xiaopo.flying.sticker.g_2
import listener.FontPickListener
import java.io.File

class EditingActivity : BaseActivity(), View.OnClickListener, FontPickListener,
    BottomToolView.BottomToolListener {

    private lateinit var binding: PosterDesignBinding

    var currentMode = 0
    private var previousMode = 0

    private lateinit var languageSelectedName: String

    fun setCurrentText(value: String) {
        this.languageSelectedName = value
    }


    fun applyTextStyle(finalText: String?, fontName: Typeface?) {
        val obj =
            binding.mainRel.currentSticker as? g_2
        if (binding.mainRel.currentSticker is g_2) {
            if (obj != null) {
                obj.J().M(finalText)
                obj.f1(fontName)
                obj.F0()
                binding.mainRel.O(obj)
                binding.mainRel.invalidate()
                // Re-syncs the text tool controls with the sticker's updated state.
                refreshTextToolState(obj.J().h())
            }
        }
    }

    // Style index from the toggles: 1 bold, 2 italic, 3 both, 0 none.
    fun refreshMode() {

        var mode = 0
        if (binding.boldFontButton.isChecked()) {
            if (binding.italicFontButton.isChecked()) {
                mode = 3
                applyStickerAlignment(mode)
                return
            }
        }
        mode = if (binding.italicFontButton.isChecked()) 2 else if (binding.boldFontButton.isChecked()) 1 else 0
        applyStickerAlignment(mode)
    }

    fun setBackgroundColor(value: Int) {
        currentMode = value
    }

    fun setPreviousMode(value: Int) {
        previousMode = value
    }

    fun applyStickerAlpha(progress: Float) {
        val sticker =
            binding.mainRel.currentSticker as? g_2
        // Alpha is left unchanged while the sticker's r flag is set.
        if (binding.mainRel.currentSticker is g_2 && sticker != null && !sticker.r) {
            sticker.K0(progress)
            sticker.J().R(progress)
            sticker.F0()
            binding.mainRel.O(sticker)
            binding.mainRel.invalidate()
        }
    }

    companion object {
        @JvmField
        @SuppressLint("StaticFieldLeak")
        var stickerView: StickerView? = null

        fun getFrameLayout(): FrameLayout {
            return frameLayout()
        }

        /**
         * On ties the first longest string wins. Returns null for an empty list or one holding
         * only empty strings.
         */
        fun longestString(array: MutableList<String>): String? {
            var res: String? = null
            var maxLength = 0
            for (str in array) {
                val currentLength = str.length
                if (currentLength > maxLength) {
                    res = str
                    maxLength = currentLength
                }
            }
            return res
        }

        fun setStickerView(stickerView2: StickerView) {
            stickerView = stickerView2
        }


        /**
         * Any failure while deleting is swallowed and the cache may end up partly cleared. The
         * cache directory itself is deleted too once it is empty.
         */
        fun clearCache(context: Context) {
            try {
                deleteRecursively(context.cacheDir)
            } catch (e: Exception) {
            }
        }

        /**
         * Deletes depth-first, so a directory is removed only after all its entries. Returns false
         * for null or a missing path, and stops at the first entry that cannot be deleted.
         */
        private fun deleteRecursively(file: File?): Boolean {
            if (file != null && file.isDirectory) {
                for (str in file.list()) {
                    if (!deleteRecursively(File(file, str))) {
                        return false
                    }
                }
                return file.delete()
            } else if (file == null || !file.isFile) {
                return false
            } else {
                return file.delete()
            }
        }

        fun getStickerView(): StickerView {
            val stickerView2 = stickerView
            // Fails fast when setStickerView has not been called yet, so callers never get a null
            // view.
            return stickerView2
                ?: throw UninitializedPropertyAccessException("lateinit property mainRel has not been initialized")
        }
    }

}
