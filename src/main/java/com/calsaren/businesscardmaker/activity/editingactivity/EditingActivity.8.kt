package com.calsaren.businesscardmaker.activity.editingactivity

import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.util.Log
import android.view.View
import android.view.animation.Animation
import androidx.lifecycle.lifecycleScope
import com.daimajia.androidanimations.library.Techniques
import com.daimajia.androidanimations.library.YoYo
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.calsaren.businesscardmaker.activity.BaseActivity
import com.calsaren.businesscardmaker.model.TemplateInfoUR
import com.calsaren.businesscardmaker.view.BottomToolView
import com.xiaopo.flying.sticker.TextInfo
import database.TemplateDatabase
import app.binding.PosterDesignBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import listeners.FontPickListener
import poster.AsyncRunner
import sticker.ElementInfo
import utils.AdManager
import utils.DimensionUtils
import utils.LoadingDialogHolder
import utils.StoragePaths

class EditingActivity : BaseActivity(),
    View.OnClickListener, FontPickListener, BottomToolView.BottomToolListener {

    private var imageUri: Uri? = null
    private lateinit var binding: PosterDesignBinding
    private var fadeOutAnimation2: Animation? = null

    private var currentText: String = ""
    private var stickerItems: ArrayList<ElementInfo> = ArrayList()
    private var stickerList: ArrayList<TextInfo> = ArrayList()
    private val dialogHelper = LoadingDialogHolder()
    private var ratio: String? = null
    private var alphaText: String? = null
    private var fontFamily: String? = null
    private var alphaPercent: Int = 0

    private fun loadInterstitialAd() {
        InterstitialAd.load(
            this,
            AdManager.interstitialAdId(),
            AdRequest.Builder().build(),
            object : InterstitialAdLoadCallback() {
                override fun onAdLoaded(ad: InterstitialAd) {
                    interstitialAd = ad
                    ad.setFullScreenContentCallback(object : FullScreenContentCallback() {
                        override fun onAdDismissedFullScreenContent() {
                            // The reference is dropped after dismissal so a used ad is never shown
                            // twice.
                            interstitialAd = null
                        }
                    })
                }

                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    Log.i("CreatePosterActivityNew", loadAdError.message)
                    // A failed load also clears the reference, so callers see null instead of a
                    // stale ad.
                    interstitialAd = null
                }
            })
    }

    private fun applyBackgroundEffect(effectRes: Int) {
        // Decodes at full resolution first. OutOfMemoryError is an Error, not an Exception, so it
        // must be caught by name to reach the downsampled retry.
        try {
            binding.mainRel.setEffect(true)
            binding.mainRel.setBackgroundEffect(
                BitmapFactory.decodeResource(
                    resources,
                    effectRes
                )
            )
            // The alpha is reapplied because a new effect bitmap was just set.
            binding.mainRel.setBackgroudEffectAlpha(alphaPercent)
            binding.mainRel.invalidate()
        } catch (e: OutOfMemoryError) {
            e.printStackTrace()
            // Retry with a downsampled bitmap sized to the smaller side of the layout.
            val bounds = BitmapFactory.Options()
            // Reads only the image dimensions, so measuring the bitmap for the retry allocates no
            // pixels and cannot run out of memory again.
            bounds.inJustDecodeBounds = true
            BitmapFactory.decodeResource(resources, effectRes, bounds)
            val sampling = BitmapFactory.Options()
            // Uses the sampling options built from the measured size, aiming at the smaller side
            // of mainRel. A 4000x3000 image on a 1000x800 view is decoded at a fraction of its
            // full size.
            sampling.inSampleSize = DimensionUtils.calculateInSampleSize(
                bounds.outWidth,
                bounds.outHeight,
                binding.mainRel.width.coerceAtMost(binding.mainRel.height)
            )
            bounds.inJustDecodeBounds = false
            binding.mainRel.setEffect(true)
            binding.mainRel.setBackgroundEffect(
                BitmapFactory.decodeResource(resources, effectRes, sampling)
            )
            binding.mainRel.setBackgroudEffectAlpha(alphaPercent)
            binding.mainRel.invalidate()
        }
    }

    private fun nudgeRight(e: View?) {
        // Each call shifts the selection by 2 units. The other nudge methods use the same step in
        // their own direction.
        binding.mainRel.nudge(2f, 0f)
        binding.mainRel.invalidate()
    }

    private fun applyTemplateInfo(template: TemplateInfoUR) {
        // A null list leaves the current list in place rather than clearing it.
        template.textInfoArrayList?.let { stickerList = it }
        template.elementInfoArrayList?.let { stickerItems = it }
        refreshStickerMap()
    }

    private fun nudgeLeft(e: View?) {
        binding.mainRel.nudge(-2f, 0f)
        binding.mainRel.invalidate()
    }

    private fun loadStickerMap(templateId: Int) {
        AsyncRunner.execute(
            lifecycleScope,
            {},
            {
                val textInfoList: MutableList<TextInfo> = mutableListOf<TextInfo>()
                val stickerInfoList: MutableList<ElementInfo> = mutableListOf<ElementInfo>()
                val db = TemplateDatabase.getInstance(applicationContext)
                // Category 0 loads the template from the local database. Every other category
                // builds the items from the downloaded template content.
                if (categoryId == 0) {
                    // The ready flag is raised only on the database path but is cleared at the end
                    // on both paths.
                    setReady(this@EditingActivity, true)
                    textInfoList.addAll(db.getTextInfoLists(templateId))
                    stickerInfoList.addAll(
                        db.getComponentInfoLists(
                            templateId,
                            "STICKER"
                        )
                    )
                } else {
                    val posterDir = StoragePaths.getStorageDir(this@EditingActivity)

                    template?.let { content ->
                        for (sticker in content.stickerInfo) {
                            Log.e("data", "=" + posterDir.path + "/" + sticker.st_image)
                            // Strips the server folder prefix so the file resolves directly under
                            // the local poster directory. For example, "upload/sticker/a.png"
                            // becomes "<posterDir>/a.png".
                            val path = posterDir.path + "/" + sticker.st_image.replace(
                                "upload/sticker/",
                                ""
                            )
                            stickerInfoList.add(
                                ElementInfo(
                                    stickerIndex,
                                    convertDimension(this@EditingActivity, sticker.st_x_pos.toFloat()),
                                    convertDimensionScaled(this@EditingActivity, sticker.st_y_pos.toFloat()),
                                    convertDimension(this@EditingActivity, sticker.st_width.toFloat())
                                        .toInt(),
                                    convertDimensionScaled(this@EditingActivity, sticker.st_height.toFloat())
                                        .toInt(),
                                    if (sticker.st_rotation != "") sticker.st_rotation.toFloat() else 0f,
                                    0f,
                                    "",
                                    "STICKER",
                                    sticker.st_order.toInt(),
                                    0,
                                    255,
                                    0,
                                    0,
                                    0,
                                    0,
                                    path,
                                    "colored",
                                    0,
                                    0,
                                    sticker.st_field2,
                                    "",
                                    "",
                                    null,
                                    null,
                                    0
                                )
                            )
                        }
                        // Style values are read from the template's text list at the same position.
                        for ((index, text) in content.textInfo.withIndex()) {
                            val stickerIdx: Int = stickerIndex
                            val order: Int = text.txt_order.toInt()
                            val textValue: String = text.text
                            val textSize =
                                if (text.text_size == "") 0f else text.text_size.toFloat()
                            val fontStyle: Int = text.fontstyle.toInt()
                            val bold: Int = text.bold.toInt()
                            val italic: Int = text.italic.toInt()
                            val strick: Int = text.strick.toInt()
                            val underline: Int = text.underline.toInt()
                            val lockUnlock: Int = text.lockUnlock.toInt()
                            val xPos: Float = convertDimension(this@EditingActivity, text.txt_x_pos.toFloat())
                            val yPos: Float = convertDimensionScaled(this@EditingActivity, text.txt_y_pos.toFloat())
                            val width: Float = convertWidth(this@EditingActivity, 0f, text.txt_width.toFloat())
                            val height: Float = convertHeight(this@EditingActivity, 0f, text.txt_height.toFloat())
                            // textInfos is read at the same index as content.textInfo. It must be
                            // non-null and at least as long, or this throws.
                            val rotation: Float = textInfos!!.get(index).getTxt_rotation().toFloat()
                            val fontName: String =
                                textInfos!!.get(index).getFont_family()
                            val parseColor =
                                Color.parseColor("#" + textInfos!!.get(index).getTxt_color())
                            val shadowColor =
                                Color.parseColor(if (textInfos!!.get(index)
                                        .getShadow_color() == ""
                                ) "#000000"
                                else "#" + textInfos!!.get(index).getShadow_color())
                            val progress: Int =
                                if (textInfos!!.get(index).getShadow_progress() == "")
                                    0 else textInfos!!.get(index).getShadow_progress().toInt()
                            val verticalSpacing: Float = if (textInfos!!.get(index)
                                    .getVertical_spacing() == ""
                            )
                                // Empty vertical spacing defaults to 1f, while empty letter
                                // spacing defaults to 0f.
                                1f
                            else textInfos!!.get(index).getVertical_spacing().toFloat()
                            val letterSpacing = if (textInfos!!.get(index)
                                    .getLetter_spacing() == ""
                            )
                                0f
                            else textInfos!!.get(index).getLetter_spacing().toFloat()
                            val align: Int = textInfos!!.get(index).getAlignment().toInt()
                            textInfoList.add(
                                TextInfo(
                                    stickerIdx, order, textValue, textSize, fontStyle, bold, italic, strick,
                                    underline, lockUnlock, 255, xPos, yPos, width, height,
                                    rotation, fontName, parseColor, shadowColor, progress,
                                    verticalSpacing, letterSpacing, align
                                )
                            )
                        }
                    }
                }
                // Texts and stickers share one map keyed by their layer order.
                val map = HashMap<Int, Any>()
                // Texts go in first and stickers second. When a text and a sticker share an order,
                // the sticker overwrites the text. Within each list, a later item with a repeated
                // order replaces the earlier one.
                for (text in textInfoList) {
                    map[text.getOrder()] = text
                }
                for (element in stickerInfoList) {
                    map[element.order] = element
                }
                map
            }, { stickerObject ->
                val sorted = ArrayList(stickerObject.keys)
                // Items are added in ascending layer order, so lower orders are added before
                // higher ones.
                sorted.sort()
                for (position in sorted) {
                    when (val item: Any? = stickerObject[position]) {
                        is ElementInfo -> {
                            val path: String = item.stickerPath
                            // Stickers with a blank path are skipped entirely, and so is the
                            // setSelectedTool call below.
                            if (path.isBlank()) {
                                continue
                            }
                            addStickerFromInfoBridge(this@EditingActivity, item)
                        }
                        is TextInfo -> applyTextInfoBridge(this@EditingActivity, item)
                        else -> continue
                    }
                    setSelectedTool(offsetX + 1)
                }
                // The shake plays only when the number of mapped layers equals offsetX.
                if (stickerObject.size == offsetX) {
                    YoYo.with(Techniques.Shake)
                        .duration(700)
                        .repeat(1)
                        .playOn(binding.mainRel)
                }
                refreshView(this@EditingActivity)
                val dialog = dialogHelper.dialog
                // The dialog is dismissed only if it exists and is still showing.
                if (dialog != null && dialog.isShowing) {
                    dialog.dismiss()
                }
                setSaved(true)
                setReady(this@EditingActivity, false)
            })
    }

    private fun nudgeUp(e: View?) {
        binding.mainRel.nudge(0f, -2f)
        binding.mainRel.invalidate()
    }

    private fun loadUndoData(history: ArrayList<Int>, textMap: HashMap<Int, Any>) {
        val items = ArrayList<Any>()
        // The history lookups run on the IO dispatcher. The views are touched only on Main.
        lifecycleScope.launch(Dispatchers.IO) {
            for (key in history) {
                // Keys with no entry in textMap are skipped. The rest are re-added in history
                // order.
                textMap[key]?.let { items.add(it) }
            }
            withContext(Dispatchers.Main) {
                for (item in items) {
                    when (item) {
                        is ElementInfo -> addStickerFromInfoBridge(this@EditingActivity, item)
                        is TextInfo -> applyTextInfoBridge(this@EditingActivity, item)
                    }
                }
            }
        }
    }

    private fun nudgeDown(e: View?) {
        binding.mainRel.nudge(0f, 2f)
        binding.mainRel.invalidate()
    }

    private fun refreshStickerMap() {
        // This uses the same order-keyed merge as the template load, so stickers again win over
        // texts with an equal order.
        AsyncRunner.execute(lifecycleScope, {}, {
            val map = HashMap<Int, Any>()
            for (text in stickerList) {
                map[text.getOrder()] = text
            }
            for (element in stickerItems) {
                map[element.order] = element
            }
            map
        }, { stickerObject ->
            val items = ArrayList(stickerObject.keys)
            items.sort()
            applyTemplateData(this@EditingActivity, items, stickerObject)
        })
    }

    private fun onMoveForward(target: View?) {
        moveCurrentSticker(1)
    }
}
