package com.calsaren.businesscardmaker.activity.editingactivity

import app.adapter.FontAdapter
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.net.Uri
import android.util.Log
import android.view.View
import android.view.animation.Animation
import android.widget.FrameLayout
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import com.calsaren.businesscardmaker.EditorTab
import com.calsaren.businesscardmaker.activity.BaseActivity
import com.calsaren.businesscardmaker.model.Text_info
import com.calsaren.businesscardmaker.view.BottomToolView
import com.xiaopo.flying.sticker.a_2
import com.xiaopo.flying.sticker.b_2
import com.xiaopo.flying.sticker.d_2
import com.xiaopo.flying.sticker.f_2
import com.xiaopo.flying.sticker.g_2
import database.ColorToolListener
import database.TemplateDatabase
import app.binding.PosterDesignBinding
import layers.LayerListFragment
import listener.FontPickListener
import poster.AsyncRunner
import utils.DimensionUtils
import utils.StoragePaths

class EditingActivity : BaseActivity(), View.OnClickListener, FontPickListener, BottomToolView.BottomToolListener {
    private lateinit var binding: PosterDesignBinding
    private var fontList = ArrayList<ColorToolListener>()
    var textInfos: ArrayList<Text_info> = ArrayList<Text_info>()
    private var currentFont: FontAdapter? = null
    private var bgSetting: LayerListFragment? = null
    private var drawableName: String? = null
    var hexColor: String = ""
    private var fontFamily: String? = ""
    private var stickerList: ArrayList<f_2>? = null
    private val categoryId: Int = 0

    private var isCanMoveUp = false
    private var isCanMoveLeft = false
    private var isCanMoveRight = false
    private var canvasWidth = 0f
    private var canvasHeight = 0f
    private var alpha = 255
    private var imageUri: Uri? = null

    // Animations
    var fadeInAnimation: Animation? = null
    var fadeOutAnimation: Animation? = null

    var fadeOutAnimation2: Animation? = null

    companion object {
        private var sharedFrame: FrameLayout? = null
    }

    /**
     * Runs the database read in the background; onComplete only ever forwards when the loaded
     * template has a fileName.
     */
    private fun loadUserTemplates() {
        AsyncRunner.run(
            lifecycleScope,
            {},
            action = {
                val dh = TemplateDatabase.getInstance(applicationContext)
                fontList = dh.getTemplateListDes("USER")

                Log.e(
                    "position",
                    "==" + getPositionText(this)
                )
                val list = fontList[getPositionText(this).toInt()]
                list?.let {
                    // setBackgroundColor is called twice here: first with colorIndex, then with
                    // tempcolor, so the tempcolor call is the one applied last.
                    setBackgroundColor(it.colorIndex)
                    setStickerText(it.stickerText!!)
                    setCurrentText(it.temP_PATH)
                    setSelectedFileName(it.fileName!!)
                    setSelectedFont(it.fontName!!)
                    setBackgroundColor(it.tempcolor)
                    setTemplateName(it.overlaY_NAME)
                    setAlpha(it.alpha)
                    setSelectedPosition(it.position!!.toInt())
                }

                list
            },
            onComplete = { templates ->
                if (templates != null) {
                    templates.fileName?.let {
                        forwardF2(
                            it, templates.temP_PATH,
                            "created"
                        )
                    }
                }
            })

    }

    private fun onSliderTwoChanged(value: Int) {
        setStickerShadow(value)
    }

    private fun onSliderOneChanged(value: Int) {
        setStickerOpacity(value)
    }

    private fun applyToolIndex(index: Int) {
        applyToolSelection(index)
    }

    private fun onSliderThreeChanged(value: Int) {
        setStickerColor(value)
    }

    private fun onTool0Clicked() {
        moveCurrentSticker(0)

    }

    private fun onTool2Clicked() {
        moveCurrentSticker(2)

    }

    private fun onTool3Clicked() {
        moveCurrentSticker(3)
    }

    // -- Handle Sticker Edit Function --
    private fun updateToolPanel(sticker: d_2) {
        if (binding.frameToolss.visibility == View.VISIBLE) {
            binding.frameToolss.startAnimation(fadeOutAnimation)
            binding.frameTools.visibility = View.GONE
        }
        // The two branches differ in order: a g_2 sticker returns before any panel swap when TEXT
        // is already current, while a b_2 sticker always swaps to the sticker panels before
        // checking for ART.
        when (sticker) {
            is g_2 -> {
                if (binding.designToolView.getCurrentTool() == EditorTab.TEXT) return
                if (binding.hsvText.visibility == View.GONE) {
                    binding.hsvText.visibility = View.VISIBLE
                    binding.lvTextEditing.visibility = View.VISIBLE

                    binding.hsvSticker.visibility = View.GONE
                    binding.lvStickerEditing.visibility = View.GONE
                }
                // When frameTools is already visible this returns before setCurrentTool, so the
                // tool stays unchanged for g_2.
                if (binding.frameTools.visibility == View.VISIBLE) return
                binding.frameTools.startAnimation(fadeInAnimation)
                binding.imageView.startAnimation(fadeInAnimation)
                binding.frameTools.visibility = View.VISIBLE
                binding.imageView.visibility = View.VISIBLE

                binding.designToolView.setCurrentTool(EditorTab.TEXT)
            }

            is b_2 -> {
                if (binding.hsvSticker.visibility == View.GONE) {
                    binding.hsvText.visibility = View.GONE
                    binding.lvTextEditing.visibility = View.GONE
                    binding.hsvSticker.visibility = View.VISIBLE
                    binding.lvStickerEditing.visibility = View.VISIBLE
                }
                if (binding.designToolView.getCurrentTool() == EditorTab.ART) return
                if (binding.frameTools.visibility != View.VISIBLE) {
                    binding.frameTools.startAnimation(fadeInAnimation)
                    binding.imageView.startAnimation(fadeInAnimation)
                    binding.frameTools.visibility = View.VISIBLE
                    binding.imageView.visibility = View.VISIBLE
                }
                binding.designToolView.setCurrentTool(EditorTab.ART)
            }
        }
    }


    private fun hideOverlayView() {
        binding.layZoomControl.visibility = View.GONE
    }

    fun setStickerScale(value: Float) {
        val sticker = binding.mainRel.currentSticker
        if (sticker is g_2) {
            // When r is set, the scale is left untouched and nothing is redrawn.
            if (sticker.r) return
            sticker.L0(value, sticker.m0())
            sticker.J().S(value)
            sticker.G0()
            binding.mainRel.O(sticker)
            binding.mainRel.invalidate()
        }
    }

    private fun applyStickerAlignment(gravity: Int) {
        if (binding.mainRel.currentSticker is g_2) {
            val sticker = binding.mainRel.currentSticker as g_2?
            sticker?.let {
                // The gravity maps to the J/Q pair as 1 to (1,0), 2 to (0,1), 3 to (1,1); any
                // other value, 0 included, gives (0,0).
                when (gravity) {
                    1 -> {
                        it.J().J(1)
                        it.J().Q(0)

                    }

                    2 -> {
                        it.J().J(0)
                        it.J().Q(1)
                    }

                    3 -> {
                        it.J().J(1)
                        it.J().Q(1)
                    }

                    else -> {
                        it.J().J(0)
                        it.J().Q(0)
                    }
                }
                // The raw gravity is passed on even when it fell into the else branch.
                it.d1(gravity)

                binding.mainRel.invalidate()
            }
        }
    }

    fun setStickerAlpha(alpha: Int) {
        val sticker = binding.mainRel.currentSticker
        when (sticker) {
            is g_2 -> {
                sticker.R0(alpha)
                sticker.Q(alpha)
            }
            is b_2 -> {
                sticker.e0(alpha)
                sticker.Q(alpha)
            }

            else -> {
                // No redraw is requested when there is no g_2 or b_2 sticker selected.
                return
            }
        }
        binding.mainRel.invalidate()
    }

    fun setCanvasZoom(scale: Float) {
        binding.mainRel.S(scale)
        binding.mainRel.invalidate()
    }

    fun setCanvasLocked(locked: Boolean) {
        binding.mainRel.d0(locked)
        binding.mainRel.invalidate()
    }

    fun setStickerCornerStyle(style: Int) {
        val sticker = binding.mainRel.currentSticker
        if (sticker is g_2) {
            sticker.S0(style)
            binding.mainRel.invalidate()
        }
    }

    private fun onMoveLeftClicked() {
        // Each click nudges by a fixed 2.0 units, so ten clicks move the selection 20 units.
        binding.mainRel.c0(-2.0f, 0.0f)
        binding.mainRel.invalidate()
    }

    private fun onMoveRightClicked() {
        binding.mainRel.c0(2.0f, 0.0f)
        binding.mainRel.invalidate()
    }

    private fun onMoveUpClicked() {
        binding.mainRel.c0(0.0f, -2.0f)
        binding.mainRel.invalidate()
    }

    private fun onMoveDownClicked() {
        binding.mainRel.c0(0.0f, 2.0f)
        binding.mainRel.invalidate()
    }

    fun getBgSetting(): LayerListFragment? {
        return bgSetting
    }

    fun getImageStore(): FontAdapter? {
        return currentFont
    }

    fun getCategoryId(): Int {
        return categoryId
    }

    private fun hideOverlay() {
        // sharedFrame lives in the companion and must be set before this runs, or the !! throws.
        sharedFrame!!.visibility = View.GONE
    }

    private val imagePickerLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result: ActivityResult ->
            if (result.resultCode == Activity.RESULT_OK) {
                // The tool is reset before the result is handled, so the clearSelection check
                // below sees the reset value.
                binding.designToolView.setCurrentTool(EditorTab.NONE)
                val data = result.data!!
                val selectedImageUri: Uri? = data.data
                if (selectedImageUri != null) {

                    fontFamily = "Temp_Path"
                    hexColor = ""
                    // SIZE_ORIGINAL loads the picked image at full resolution, and skipMemoryCache
                    // keeps Glide from serving or storing it in its memory cache; scaling to the
                    // canvas happens afterwards.
                    Glide.with(applicationContext).asBitmap().apply(
                        RequestOptions().override(Target.SIZE_ORIGINAL).skipMemoryCache(true)
                    ).load(selectedImageUri).into(object : CustomTarget<Bitmap>() {
                        override fun onResourceReady(
                            resource: Bitmap,
                            transition: Transition<in Bitmap>?
                        ) {
                            saveCroppedBitmap(getTemplateName(), "", resource, "nonCreated")
                        }

                        // The bitmap is used only inside onResourceReady, so nothing has to be
                        // released here.
                        override fun onLoadCleared(placeholder: Drawable?) {}
                    })
                } else {
                    // Without a URI, the result is treated as a colour pick carried in the "hex"
                    // extra.
                    hexColor = data.getStringExtra("hex").toString()
                    if (hexColor != "") {
                        binding.mainRel.setBackgroundStyle(a_2.a_3.COLOR)
                        // parseColor throws IllegalArgumentException unless the string is a colour
                        // it accepts, such as "#RRGGBB".
                        binding.mainRel.setBgColor(Color.parseColor(hexColor))
                        // alpha starts at 255, which is full opacity.
                        binding.mainRel.setBgOpacity(alpha)
                    }
                }
            }
            // This runs for every result code, including a cancelled pick.
            if (binding.designToolView.getCurrentTool() != EditorTab.NONE) {
                clearSelection()
            }
        }

    private fun saveCroppedBitmap(
        data: String,
        fontName: String,
        bitmap: Bitmap,
        stickerValue: String
    ) {
        // The bitmap is scaled to the canvas size; if scaleBitmap returns null, no background is
        // set.
        val croppedBitmap = DimensionUtils.scaleBitmap(
            bitmap,
            canvasWidth.toInt(), canvasHeight.toInt()
        )

        // Only the exact value "created" passes through; any other value is treated as
        // "nonCreated".
        if (stickerValue == "created") {
            croppedBitmap?.let {
                setBackgroundBitmap(it, "created")
            }
        } else {
            croppedBitmap?.let {
                setBackgroundBitmap(it, "nonCreated")
            }
        }
    }

    private fun loadTypeface(fileName: String?): Typeface? {
        var typeface: Typeface? = null
        // The bundled font/ assets are tried first, then the storage directory from StoragePaths;
        // null means neither source could load the file.
        try {
            typeface = Typeface.createFromAsset(this.assets, "font/$fileName")
        } catch (e: Exception) {
            try {
                typeface = Typeface.createFromFile(
                    StoragePaths.getDirectory(this)
                        .toString() + "/" + fileName
                )
            } catch (e2: Exception) {
                typeface = null
            }
            // This log line is written on any asset failure, even when the fallback file loads.
            Log.e("CreatePosterActivityNew", "setTextFont: ")
        }
        return typeface
    }

}
