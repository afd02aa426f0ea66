package com.calsaren.businesscardmaker.activity.editingactivity

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.BlendMode
import android.graphics.BlendModeColorFilter
import android.graphics.Canvas
import android.graphics.PorterDuff
import android.graphics.drawable.BitmapDrawable
import android.os.Build
import android.util.Log
import android.view.View
import android.view.animation.Animation
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.doOnLayout
import androidx.core.view.doOnNextLayout
import androidx.core.view.doOnPreDraw
import androidx.lifecycle.lifecycleScope
import poster.AsyncRunner
import com.calsaren.businesscardmaker.EditorTab
import com.calsaren.businesscardmaker.R
import com.calsaren.businesscardmaker.activity.BaseActivity
import com.calsaren.businesscardmaker.model.TemplateInfoUR
import com.calsaren.businesscardmaker.view.BottomToolView
import com.xiaopo.flying.sticker.b_2
import com.xiaopo.flying.sticker.f_2
import com.xiaopo.flying.sticker.g_2
import config.StickerDefaults
import database.TemplateDatabase
import app.binding.PosterDesignBinding
import listener.FontPickListener
import model.ElementInfo
import util.LoadingDialogHolder
import util.StoragePaths
import java.io.File
import java.io.FileOutputStream
import kotlin.jvm.internal.Ref

class EditingActivity : BaseActivity(), View.OnClickListener, FontPickListener, BottomToolView.BottomToolListener {
    private lateinit var binding: PosterDesignBinding
    private var hexColor: String? = ""
    private var selectedIndex = 0
    private var alpha: Int = 0
    private var colorIndex: Int = 0
    private var currentText: String? = ""
    private var drawableName: String? = ""
    private var fontFamily: String? = ""
    private var currentFileName: String? = ""
    private var templateName: String? = ""
    private var ratio: String? = ""
    private var currentMode: Int = 0
    private var templates: ArrayList<TemplateInfoUR> = ArrayList()
    private var isDirty: Boolean = false
    private var fadeInAnimation: Animation? = null
    private var fadeOutAnimation2: Animation? = null
    private val dialogHelper = LoadingDialogHolder()
    private fun captureBitmap(view: View): Bitmap? {
        return try {
            // createBitmap throws while the view is 0 wide or high (before layout), which turns
            // into the null return that saveDesign retries on.
            val bmp = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            view.draw(Canvas(bmp))
            bmp
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Every branch yields angle - 360: 400 gives 40, 90 gives -270 and 360 gives 0.
     */
    private fun normalizeAngle(angle: Float): Float {
        return if (angle > 360f) {
            360f - (720f - angle)
        } else if (angle < 360f) {
            -(360f - angle)
        } else {
            0f
        }
    }

    private fun uploadBitmap(bitmap: Bitmap, uploadToServer: Boolean) {
        AsyncRunner.run(
            lifecycleScope,
            {},
            {
                // saveBitmapToFile catches its own exceptions and this lambda always returns true,
                // so the completion branch runs even when nothing was written.
                saveBitmapToFile(bitmap)
                true
            },
        ) { b: Boolean ->
            if (b) {
                continueAfterAd()
                val dialog = dialogHelper.dialog
                if (dialog != null && dialog.isShowing) dialog.dismiss()
                clearSelection()
                binding.designToolView.setCurrentTool(EditorTab.NONE)
                reloadBackground()
            }
        }
    }

    /**
     * Returns the intended path even when writing fails; it is empty only if building the path
     * threw.
     */
    private fun saveBitmapToFile(bitmap: Bitmap): String {
        var path = ""
        val file: File

        try {
            val directory: File? = StoragePaths.getDirectory(this)
            val sb = StringBuilder()
            if (directory != null) {
                // With no directory the name stays relative, "raw1-<millis>.png".
                sb.append("$directory/")
            }
            sb.append("raw1-${System.currentTimeMillis()}.png")
            file = File(sb.toString())
            path = file.absolutePath
        } catch (panic: Exception) {
            panic.printStackTrace()
            return path
        }
        try {
            // A leftover file with the same name is removed before writing.
            if (file.exists()) {
                file.delete()
            }
            val outputStream = FileOutputStream(file)
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream)
            outputStream.close()
            return path
        } catch (e: Exception) {
            e.printStackTrace()
            return path
        }
    }

    private fun saveTemplate() {
        try {
            // Each snapshot takes the next TEMPLATE_ID, and a sticker's index in the list is
            // stored as its order so the stacking is restored.
            currentMode++
            val ur = TemplateInfoUR()
            ur.THUMB_URI = ""
            ur.TEMPLATE_ID = currentMode
            ur.FRAME_NAME = currentText
            ur.RATIO = ratio
            ur.PROFILE_TYPE = fontFamily
            ur.SEEK_VALUE = colorIndex.toString()
            ur.TYPE = "USER"
            ur.TEMP_PATH = templateName
            ur.TEMPCOLOR = hexColor
            ur.OVERLAY_NAME = drawableName
            ur.OVERLAY_OPACITY = alpha
            val textInfoArrayList = ArrayList<f_2>()
            val elementInfoArrayList = ArrayList<ElementInfo>()
            // Only g_2 and b_2 stickers are recorded; any other kind is left out of the snapshot.
            for (indexed in binding.mainRel.stickers.withIndex()) {
                val sticker = indexed.value
                if (sticker is g_2) {
                    val addTextProperties = sticker.L()
                    addTextProperties.h0(getOffsetY())
                    addTextProperties.X(indexed.index)
                    addTextProperties.m0("TEXT")
                    textInfoArrayList.add(addTextProperties)
                } else if (sticker is b_2) {
                    val elementInfo = sticker.u()
                    elementInfo.offsetY = getOffsetY()
                    elementInfo.category = "STICKER"
                    elementInfo.order = indexed.index
                    elementInfoArrayList.add(elementInfo)
                }
            }
            ur.textInfoArrayList = textInfoArrayList
            ur.elementInfoArrayList = elementInfoArrayList
            templates.add(ur)
            updateUndoRedoIcons()
        } catch (ignore: Exception) {
            ignore.printStackTrace()
        } catch (th: Throwable) {
        }
    }

    private fun saveDesign(resize: Boolean, uploadToServer: Boolean) {
        dialogHelper.show(this, "Saving...")
        // Resize the canvas to the stored "width:height" before capturing it
        if (resize && !currentFileName.isNullOrEmpty()) {
            // currentFileName is read as "width:height" in pixels, e.g. "1050:600" sizes the
            // canvas to 1050 x 600. A value without ':' or with a non-integer part throws here,
            // and nothing catches it.
            val split = currentFileName!!.split(":")
            val parseInt = split[0].toInt()
            val parseInt2 = split[1].toInt()
            val layoutParams = binding.mainRel.layoutParams as FrameLayout.LayoutParams
            layoutParams.width = parseInt
            layoutParams.height = parseInt2
            binding.mainRel.layoutParams = layoutParams
            binding.mainRel.invalidate()
            binding.mainRel.doOnPreDraw { binding.mainRel.invalidate() }
            // Setting layoutParams requests a new layout, so this runs after the resize takes
            // effect. If capture still fails, one more attempt is made on the following layout.
            binding.mainRel.doOnLayout {
                val bitmap = captureBitmap(binding.mainRel)
                if (bitmap != null) {
                    uploadBitmap(bitmap, false)
                } else {
                    binding.mainRel.doOnNextLayout {
                        captureBitmap(binding.mainRel)?.let { captured -> uploadBitmap(captured, false) }
                    }
                }
            }
            return
        }
        val captureBitmap2 = captureBitmap(binding.mainRel)
        if (captureBitmap2 != null) {
            uploadBitmap(captureBitmap2, false)
        }
    }

    private fun addStickerFromInfo(elementInfo: ElementInfo) {
        val path = elementInfo.path
        Log.e("sticker", "===$path")
        val create = BitmapFactory.decodeFile(path, BitmapFactory.Options())
        val bitmapDrawable = BitmapDrawable(resources, create)
        val y1 = elementInfo.width
        val k = elementInfo.height
        val sticker = b_2(bitmapDrawable, y1.toInt(), k.toInt())
        sticker.W(elementInfo.order.toInt())
        sticker.R(elementInfo)
        sticker.r = (elementInfo.type != 2 && elementInfo.type != 0)
        // A color of 0 means no tint. BlendModeColorFilter exists only from API 29, so older
        // devices use the PorterDuff overload. mutate() keeps the tint off other drawables that
        // share this drawable's state.
        if (elementInfo.color == 0) {
            sticker.s().mutate().clearColorFilter()
        } else if (Build.VERSION.SDK_INT >= 29) {
            sticker.s().mutate().setColorFilter(BlendModeColorFilter(elementInfo.color, BlendMode.SRC_IN))
        } else {
            sticker.s().mutate().setColorFilter(elementInfo.color, PorterDuff.Mode.SRC_IN)
        }
        sticker.e0(elementInfo.opacity)
        sticker.Q(elementInfo.opacity)
        val m1 = elementInfo.positionX
        val n1 = elementInfo.positionY
        binding.mainRel.b(sticker, elementInfo.order.toInt(), binding.mainRel.width.toFloat(), binding.mainRel.height.toFloat(), m1, n1, StickerDefaults.scale(), elementInfo.angle, false)
        binding.mainRel.invalidate()
        binding.mainRel.W()
    }

    /**
     * Same walk as the undo snapshot in saveTemplate, except h0 and offsetY carry the database row
     * id. id.toInt() cuts off ids beyond the Int range.
     */
    private fun collectStickers(id: Long, db: TemplateDatabase) {
        for (indexed in binding.mainRel.stickers.withIndex()) {
            val sticker = indexed.value
            if (sticker is g_2) {
                val addTextProperties = sticker.L()
                addTextProperties.h0(id.toInt())
                addTextProperties.X(indexed.index)
                addTextProperties.m0("TEXT")
                db.addTextInfo(addTextProperties)
            } else if (sticker is b_2) {
                val elementInfo = sticker.u()
                elementInfo.offsetY = id.toInt()
                elementInfo.category = "STICKER"
                elementInfo.order = indexed.index
                db.addElementInfo(elementInfo)
            }
        }
    }

    private fun addImageSticker(name: String?, path: String?, bitmap: Bitmap?) {
        val elementInfo = ElementInfo()
        elementInfo.path = path
        // -1 is opaque white, not 0, so when this info is restored the sticker gets a white SRC_IN
        // tint instead of having its filter cleared.
        elementInfo.color = -1
        // New stickers go one above the last sticker's order, e.g. a last order of 4 gives 5; an
        // empty canvas starts at 0.
        val i = if (binding.mainRel.stickers.size > 0) {
            binding.mainRel.stickers[binding.mainRel.stickers.size - 1].H() + 1
        } else {
            0
        }
        elementInfo.order = i
        val create = BitmapFactory.decodeFile(path, BitmapFactory.Options())
        val bitmapDrawable = BitmapDrawable(resources, create)
        val sticker = b_2(bitmapDrawable)
        sticker.W(i)
        sticker.t = i
        sticker.R(elementInfo)
        binding.mainRel.a(sticker, i)
        // The fade-in plays only when the tools are hidden, so adding another sticker does not
        // replay it.
        if (binding.frameTools.visibility != View.VISIBLE) {
            binding.frameTools.startAnimation(fadeInAnimation)
            binding.imageView.startAnimation(fadeInAnimation)
            binding.frameTools.visibility = View.VISIBLE
            binding.imageView.visibility = View.VISIBLE
        }
        binding.designToolView.setCurrentTool(EditorTab.ART)
    }

    private fun joinMultilineText(text: String): String {
        // Line breaks and the whitespace around them are split out, e.g. "ab \n c" gives ["ab",
        // "c"]. Text on a single line is returned unchanged, whitespace included.
        val lines = text.split(Regex("\\s*\\r?\\n\\s*"))
        return if (lines.size > 1) longestString(lines) else text
    }

    /**
     * Builds the sticker with the same tint and opacity rules as addStickerFromInfo, but sets no
     * order and does not place it on the canvas.
     */
    private fun createStickerFromInfo(info: ElementInfo): b_2 {
        val path = info.path
        val width = info.width.toInt()
        val height = info.height.toInt()
        val bitmap = BitmapFactory.decodeFile(path, BitmapFactory.Options())
        val bitmapDrawable = BitmapDrawable(resources, bitmap)
        val sticker = b_2(bitmapDrawable, width, height)
        sticker.r = (info.type != 2 && info.type != 0)
        if (info.color == 0) {
            sticker.s().mutate().clearColorFilter()
        } else if (Build.VERSION.SDK_INT >= 29) {
            sticker.s().mutate().setColorFilter(BlendModeColorFilter(info.color, BlendMode.SRC_IN))
        } else {
            sticker.s().mutate().setColorFilter(info.color, PorterDuff.Mode.SRC_IN)
        }
        sticker.e0(info.opacity)
        sticker.Q(info.opacity)
        sticker.R(info)
        return sticker
    }

    companion object {
        private fun selectPngFormat(
            isPng: Ref.BooleanRef,
            tv1: TextView,
            activity: EditingActivity,
            tv2: TextView,
            layoutB: View
        ) {
            // The flag is passed as a shared holder so the caller sees the new format choice.
            isPng.element = true
            tv1.setTextColor(ContextCompat.getColor(activity, R.color.white))
            tv2.setTextColor(ContextCompat.getColor(activity, R.color.black))
            tv2.background = ContextCompat.getDrawable(activity, R.drawable.app_pdf)
            tv1.background = ContextCompat.getDrawable(activity, R.drawable.app_jpg)
        }

        private fun selectJpgFormat(
            isPng: Ref.BooleanRef,
            tv1: TextView,
            activity: EditingActivity,
            tv2: TextView,
            layoutB: View
        ) {
            isPng.element = false
            tv1.setTextColor(ContextCompat.getColor(activity, R.color.black))
            tv2.setTextColor(ContextCompat.getColor(activity, R.color.white))
            tv1.background = ContextCompat.getDrawable(activity, R.drawable.app_jpg_unselect)
            tv2.background = ContextCompat.getDrawable(activity, R.drawable.app_pdf_select)
        }

    }

    private fun percentToWidth(
        f: Float
    ): Float {
        val width: Int = binding.mainRel.width
        // f is a percent of the current canvas width, e.g. 25 on a 1080 px canvas gives 270.
        // Before layout the width is 0, so the result is 0.
        return (f * width.toFloat()) / 100.0f
    }
}
