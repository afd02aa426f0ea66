package com.calsaren.businesscardmaker.activity.editingactivity

import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.Animation
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AlertDialog
import app.binding.PosterDesignBinding
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.calsaren.businesscardmaker.EditorTab
import com.calsaren.businesscardmaker.R
import com.calsaren.businesscardmaker.activity.BaseActivity
import com.calsaren.businesscardmaker.activity.backgroundactivity.BGImageActivity
import com.calsaren.businesscardmaker.activity.stickeractivity.StickerImageActivity
import com.calsaren.businesscardmaker.model.Text_info
import com.calsaren.businesscardmaker.view.BottomToolView
import com.xiaopo.flying.sticker.DrawableSticker
import kotlin.jvm.internal.Ref
import listener.FontPickListener
import poster.PosterContent
import element.ElementInfo

class EditingActivity : BaseActivity(), View.OnClickListener, FontPickListener, BottomToolView.BottomToolListener {

    var templateName: String? = null
        private set
    var canvasHeight: Float = 0f
        private set
    var offsetX: Int = 0
        private set
    var currentMode: Int = 0
        private set
    var canvasWidth: Float = 0F
        private set
    var currentText: String = ""
    private var drawableName: String? = null
    lateinit var backgroundImagePath: String
    private var backgroundAlpha: Int = 0
    companion object {
        /**
         * Held in the companion object, so one frame reference is shared by every instance of this
         * activity.
         */
        private var sharedFrame: FrameLayout? = null
    }

    private lateinit var binding: PosterDesignBinding
    var isDirty: Boolean = false
    private var fadeOutAnimation: Animation? = null
    var adShown: Boolean = false
    private var pendingIndex: Int = 0
    private var imageUri2: Uri? = null
    var stickerIndex: Int = 0
        private set
    var interstitialAd: InterstitialAd? = null
    var isSnapEnabled: Boolean = false
    var bottomBarHelper: PosterContent? = null
        private set
    private lateinit var cropLauncher: ActivityResultLauncher<Intent>
    private lateinit var bgImageLauncher: ActivityResultLauncher<Intent>
    private var ratio: String? = null
    var textInfos: ArrayList<Text_info> = ArrayList()
        private set

    private var stickerItems: ArrayList<ElementInfo>? = null
    fun hideToolPanel() {

        // The fade-out starts before the panel is set to GONE; the selection is cleared whether or
        // not the panel was visible.
        if (binding.frameToolss.visibility == View.VISIBLE) {
            binding.frameToolss.startAnimation(fadeOutAnimation)
            binding.frameToolss.visibility = View.GONE
        }
        clearSelection()
    }

    fun clearSelection() {
        binding.mainRel.W()
        binding.designToolView.resetTool()
        hideBottomBars()
    }

    override fun onRemoveEffect() {
        drawableName = ""
        // Both effect sources are reset to empty strings, and the canvas is redrawn so the effect
        // disappears at once.
        backgroundImagePath = ""
        binding.mainRel.setEffect(false)
        binding.mainRel.invalidate()
    }

    override fun onAddText() {
        showAddTextDialog("")
    }

    override fun onSave() {
        // Any active tool is cleared before the save dialog opens.
        if (binding.designToolView.currentTool != EditorTab.NONE) clearSelection()

        val rootView = findViewById<View>(android.R.id.content) as ViewGroup
        val view = LayoutInflater.from(this).inflate(R.layout.alert_savedialog, rootView, false)
        val builder = AlertDialog.Builder(this)

        val txtPng = view.findViewById<TextView>(R.id.txt_jpg)
        val txtJpg = view.findViewById<TextView>(R.id.txt_pdf)
        val txtOriginal = view.findViewById<TextView>(R.id.txt_original)
        val txt_hd = view.findViewById<TextView>(R.id.txt_hd)
        val button = view.findViewById<Button>(R.id.btn_submit)
        val alertDialog = builder.create()
        alertDialog.setView(view)
        // Ref holders let the click lambdas share mutable choices; PNG starts selected and HD
        // starts off.
        val isPng = Ref.BooleanRef().apply { this.element = true }

        val isHd = Ref.BooleanRef()
        val context = this

        txtPng.setOnClickListener {
            selectPngFormat(isPng, txtPng, context, txtJpg, it)
        }
        txtJpg.setOnClickListener {
            selectJpgFormat(isPng, txtPng, context, txtJpg, it)
        }
        txtOriginal.setOnClickListener {
            selectStandardOption(isHd, txtOriginal, context, txt_hd, it)
        }
        txt_hd.setOnClickListener {
            selectHdOption(isHd, txtOriginal, context, txt_hd, it)
        }
        button.setOnClickListener {
            confirmSave(alertDialog, context, isHd, isPng, it)
        }
        alertDialog.show()
    }

    override fun onBackground() {
        val intent = Intent(this, BGImageActivity::class.java)
        // ratio may be null, in which case a null extra is sent.
        intent.putExtra("isRatio", ratio)
        intent.putExtra("isActivityResult", true)
        bgImageLauncher.launch(intent)

        binding.designToolView.currentTool= EditorTab.BACKGROUND
    }

    override fun onEffectAlpha(i: Int) {
        // The alpha is stored even when no effect is active, but the canvas is only updated and
        // redrawn while the effect is on.
        backgroundAlpha = i
        if (binding.mainRel.getEffect()) {
            binding.mainRel.setBackgroudEffectAlpha(backgroundAlpha)
            binding.mainRel.invalidate()
        }
    }

    override fun onArt() {
        val intent = Intent(this, StickerImageActivity::class.java)
        cropLauncher.launch(intent)
        binding.designToolView.currentTool= EditorTab.ART
    }


    /**
     * Only results equal to -1 (Activity.RESULT_OK) are handled here; any other result code or
     * request code falls through to super.
     */
    override fun onActivityResult(i: Int, i2: Int, intent: Intent?) {
        // Results that arrive while the activity is finishing are dropped, so no mask editor is
        // started from a closing screen.
        if (isFinishing) return
        if (i2 == -1 && i == 9072) {
            // A picked image replaces the selected image sticker through the mask editor
            val data = intent!!.data
            if (binding.mainRel.currentSticker != null && data != null && binding.mainRel.currentSticker is DrawableSticker) {
                val intent2 = Intent(this, MaskImageAc::class.java)
                intent2.data = data
                intent2.putExtra(
                    "str_image",
                    (binding.mainRel.currentSticker as DrawableSticker).Z().imagePath
                )
                intent2.putExtra(
                    "width",
                    (binding.mainRel.currentSticker as DrawableSticker).M()
                )
                intent2.putExtra(
                    "height",
                    (binding.mainRel.currentSticker as DrawableSticker).v()
                )
                startActivityForResult(intent2, 9093)
            }
        } else if (i2 == -1 && i == 9062) {
            // This branch reads the URI kept in imageUri2 instead of the result intent, and any
            // exception while building the mask request is only logged.
            try {
                if (binding.mainRel.currentSticker != null && imageUri2 != null && binding.mainRel.currentSticker is DrawableSticker) {
                    val intent3 = Intent(this, MaskImageAc::class.java)
                    intent3.data = imageUri2
                    intent3.putExtra(
                        "str_image",
                        (binding.mainRel.currentSticker as DrawableSticker).Z().imagePath
                    )
                    intent3.putExtra(
                        "width",
                        (binding.mainRel.currentSticker as DrawableSticker).M()
                    )
                    intent3.putExtra(
                        "height",
                        (binding.mainRel.currentSticker as DrawableSticker).v()
                    )
                    startActivityForResult(intent3, 9093)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else if (i == 9093 && i2 == -1) {
            // Result of the mask editor: store the new image on the selected sticker
            val stringExtra = intent!!.getStringExtra("str")
            if (stringExtra != "" && binding.mainRel.currentSticker != null && binding.mainRel.currentSticker is DrawableSticker) {
                (binding.mainRel.currentSticker as DrawableSticker).t().Y(stringExtra)
                restoreImageSticker("", (binding.mainRel.currentSticker as DrawableSticker).Z(), null)
            }
            // After the sticker image changes, any open tool panel is closed so the tool state
            // matches the new selection.
            if (binding.designToolView.currentTool != EditorTab.NONE) {
                clearSelection()
            }
            return
        }
        super.onActivityResult(i, i2, intent)
    }

    /**
     * Back is handled in priority order: fragment back stack, then an active tool, then the
     * overlay, and only then the leave dialog.
     */
    override fun onBackPressed() {
        if (supportFragmentManager.backStackEntryCount > 0) {
            supportFragmentManager.popBackStackImmediate()
            return
        }

        if (binding.designToolView.currentTool != EditorTab.NONE) {
            clearSelection()
            return
        }

        // sharedFrame must be set before back is pressed here, or the non-null assertion throws.
        if (sharedFrame!!.visibility == View.VISIBLE) {
            sharedFrame!!.visibility = View.VISIBLE
            // Translating by the frame's right edge moves it fully off-screen to the left.
            sharedFrame!!.animate()
                .translationX(-sharedFrame!!.right.toFloat())
                .setDuration(200)
                .setInterpolator(AccelerateInterpolator())
                .start()
            // The 200 ms delay matches the slide duration, so the overlay is hidden only after the
            // animation ends.
            Handler(mainLooper).postDelayed({ hideOverlay() }, 200)
            return
        }

        showLeaveDialog()

    }

}
