package com.calsaren.businesscardmaker.activity.editingactivity

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.Typeface
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.text.Layout
import android.util.Log
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.Animation
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import androidx.lifecycle.lifecycleScope
import com.calsaren.businesscardmaker.EditorTab
import com.calsaren.businesscardmaker.R
import com.calsaren.businesscardmaker.activity.BaseActivity
import com.calsaren.businesscardmaker.model.TemplateInfoUR
import com.calsaren.businesscardmaker.model.Text_info
import com.calsaren.businesscardmaker.view.BottomToolView
import com.xiaopo.flying.sticker.StickerView
import com.xiaopo.flying.sticker.TextSticker
import com.xiaopo.flying.sticker.b_2
import app.adapter.FontAdapter
import app.binding.PosterDesignBinding
import elements.ElementInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import layers.LayerListFragment
import listeners.FontPickListener
import poster.PosterContent
import yuku.ambilwarna.AmbilWarnaDialog

// Editing screen: routes the clicks of the bottom tool buttons, font style toggles,
// sticker and text sliders, rotation and opacity controls, colour pickers, grid and
// lock toggles, shadow panels, and duplicating a text sticker.
class EditingActivity : BaseActivity(), View.OnClickListener, FontPickListener,
    BottomToolView.BottomToolListener {

    companion object {
        @SuppressLint("StaticFieldLeak")
        var stickerView: StickerView? = null
        private var containerLayout: FrameLayout? = null
    }

    /* ======================= SIMPLE FIELDS ======================= */

    private var previousMode = 0
    /**
     * Starting colour of the shadow colour dialog.
     */
    private var shadowColor = 0
    private var drawableName: String? = null
    private var fontNames: Array<String>? = null
    private var imageUri2: Uri? = null

    private var templateName: String? = null
    private var templateInfos: ArrayList<TemplateInfoUR>? = null
    private var stickerItems: ArrayList<ElementInfo>? = null
    private var textInfos = ArrayList<Text_info>()

    private var backgroundImagePath: String? = null
    /**
     * Also the starting colour of the sticker colour dialog.
     */
    private var pageIndex = 0

    private var canvasRotation = 0f

    private lateinit var binding: PosterDesignBinding

    private var stickerPosition = 0

    private var categoryId = 0

    private var canMoveUp = false
    private var canMoveLeft = false

    private var shadowExpandAnimation: Animation? = null
    private var fadeOutAnimation2: Animation? = null

    private var minScale = 0
    private var maxScale = 0
    private var bgSetting: LayerListFragment? = null


    private var redoDrawableName: String? = null
    private var isDirty: Boolean = false
    private var cloudTemplates: ArrayList<TemplateInfoUR>? = null
    private var currentFont: FontAdapter? = null
    private var stickerItems2: ArrayList<PosterContent>? = null
    private var previousUR: PosterContent? = null

    /* ======================= CLICK LISTENER ======================= */

    override fun onClick(view: View) {
        when (view.id) {
            R.id.btnBoldFont ->{
                binding.boldFontButton.setIconEnabled(!binding.boldFontButton.g())
                refreshMode()
            }
            R.id.btnItalicFont ->{
                binding.italicFontButton.setIconEnabled(!binding.italicFontButton.g())
                refreshMode()
            }
            R.id.txt_replace->{
                showImagePickerDialog()
            }
            R.id.btnStrickFont -> {
                // The button's current state is read first. The sticker then gets the opposite
                // state as 1 for on and 0 for off.
                if(binding.strikeFontButton.g()){
                    binding.strikeFontButton.setIconEnabled(false)
                    setStickerFlip(0)
                } else {
                    binding.strikeFontButton.setIconEnabled(true)
                    setStickerFlip(1)
                }
            }
            R.id.btnUnderlineFont -> {
                // Same toggle pattern as the strike button, using 1 and 0 for the new state.
                if(binding.underlineFontButton.g()){
                    binding.underlineFontButton.setIconEnabled(false)
                    setStickerOutline(0)
                } else {
                    binding.underlineFontButton.setIconEnabled(true)
                    setStickerOutline(1)
                }
            }

            R.id.btn_edit -> {
                // The unchecked cast throws if nothing is selected or if the selection is not a
                // TextSticker.
                refreshCurrentSticker(binding.mainRel.currentSticker as TextSticker)
            }

            // The three alignment icons are mutually exclusive. Index 2 is center, matching the
            // mapping used when a text sticker is duplicated.
            R.id.img_center_alignment -> {
                binding.leftAlignmentButton.setIconEnabled(false)
                binding.centerAlignmentButton.setIconEnabled(true)
                binding.rightAlignmentButton.setIconEnabled(false)
                applyToolIndex(2)
            }
            R.id.img_remove_color -> {
                try {
                    // The type check guards the cast. If anything else fails here, the exception
                    // is only printed and the canvas is left as it was.
                    if (binding.mainRel.getCurrentSticker() is b_2) {
                        val currentImageSticker =
                            binding.mainRel.getCurrentSticker() as b_2
                        currentImageSticker.f0(Color.TRANSPARENT)
                        currentImageSticker.t().V(0)
                        currentImageSticker.s().mutate().clearColorFilter()
                        binding.mainRel.invalidate()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            // Index 3 is right, matching ALIGN_OPPOSITE in the duplicate path.
            R.id.img_right_alignment -> {
                binding.leftAlignmentButton.setIconEnabled(false)
                binding.centerAlignmentButton.setIconEnabled(false)
                binding.rightAlignmentButton.setIconEnabled(true)
                applyToolIndex(3)
            }
            // Unlike a tap on imageView, this also hides the tool panel before clearing the
            // selection.
            R.id.layRemove -> {
                hideToolPanel2()
                clearSelection()
                binding.designToolView.setCurrentTool(EditorTab.NONE)
            }
            R.id.imageView -> {
                clearSelection()
                binding.designToolView.setCurrentTool(EditorTab.NONE)
            }
            R.id.lay_zoom_control -> updateToolSelection(view.id)
            R.id.btn_plus -> {
                // SeekBar.setProgress clamps to the bar's range, so at the maximum or minimum
                // these buttons have no effect.
                binding.shadowSeekbar.setProgress(binding.shadowSeekbar.progress + 1)
            }

            R.id.btn_minus -> {
                binding.shadowSeekbar.setProgress(binding.shadowSeekbar.progress - 1)
            }

            R.id.img_shadow_controller_collaps -> {
                // The shadow colour panel and the shadow controller are never shown together. Each
                // button shows its own panel and hides the other one, and does nothing if its
                // panel is already visible.
                if (binding.lvShadowColor.visibility != View.VISIBLE) {
                    binding.lvShadowColor.startAnimation(fadeOutAnimation2)
                    binding.lvShadowColor.visibility = View.VISIBLE
                    binding.lvTextShadowController.visibility = View.GONE
                }
            }

            R.id.img_shadow_controller_expand -> {
                if (binding.lvTextShadowController.visibility != View.VISIBLE) {
                    binding.lvTextShadowController.startAnimation(shadowExpandAnimation)
                    binding.lvTextShadowController.visibility = View.VISIBLE
                    binding.lvShadowColor.visibility = View.GONE
                }
            }

            R.id.lay_rotation,
            R.id.lay_shadow_control -> updateToolSelection(view.id)

            R.id.btn_rotation_anticlock -> {
                // Stepping down from 1 or below wraps to 360. Stepping up from 360 wraps to 0, so
                // repeated taps cycle through the full circle.
                if (binding.rotationSeekbar.progress > 1) {
                    binding
                        .rotationSeekbar
                        .setProgress(binding.rotationSeekbar.progress - 1)
                } else {
                    binding.rotationSeekbar.setProgress(360)
                }
            }
            // This button decreases the sticker rotation, and the matching left button increases
            // it, with the same 1 and 360 wrap points.
            R.id.btn_rotation_sticker_right -> {
                if (binding.rotationStickerSeekbar.progress > 1) {
                    binding
                        .rotationStickerSeekbar
                        .setProgress(binding.rotationStickerSeekbar.progress - 1)
                } else {
                    binding.rotationStickerSeekbar.setProgress(360)
                }
            }
            R.id.btn_rotation_clock -> {
                if (binding.rotationSeekbar.progress < 360) {
                    binding
                        .rotationSeekbar
                        .setProgress(binding.rotationSeekbar.progress + 1)
                } else {
                    binding.rotationSeekbar.setProgress(0)
                }
            }
            R.id.btn_rotation_sticker_left -> {
                if (binding.rotationStickerSeekbar.progress < 360) {
                    binding
                        .rotationStickerSeekbar
                        .setProgress(binding.rotationStickerSeekbar.progress + 1)
                } else {
                    binding.rotationStickerSeekbar.setProgress(0)
                }
            }
            R.id.img_action_redo -> redoTemplate()
            R.id.img_action_undo ->undoTemplate()


            // Clamped to the seekbar's range, as with the shadow buttons.
            R.id.btn_plus_sticker_opacity -> {
                binding.shadowStickerOpacitySeekbar.setProgress(binding.shadowStickerOpacitySeekbar.progress + 1)
            }

            R.id.btn_minus_sticker_opacity -> {
                binding.shadowStickerOpacitySeekbar.setProgress(binding.shadowStickerOpacitySeekbar.progress - 1)
            }

            R.id.btn_plus_opacity -> {
                binding.opacitySeekbar.setProgress(binding.opacitySeekbar.progress + 1)
            }
            R.id.btn_plus_zoom,
            R.id.btn_plus_sticker-> {
                setCanvasLocked(true)
            }
            R.id.btn_minus_zoom,
            R.id.btn_minus_sticker -> {
                setCanvasLocked(false)
            }
            R.id.lay_colors_control,
            R.id.lay_controls_control ->  updateToolSelection(view.id)
            R.id.btn_minus_opacity -> {
                binding.opacitySeekbar.setProgress(binding.opacitySeekbar.progress - 1)
            }
            R.id.lay_fonts_Spacing,
            R.id.lay_fonts_alginment,
            R.id.lay_fonts_control,
            R.id.lay_fonts_curve_control,
            R.id.lay_fonts_opacity -> updateToolSelection(view.id)
            // Index 1 is left, matching ALIGN_NORMAL in the duplicate path.
            R.id.img_left_alignment -> {
                binding.leftAlignmentButton.setIconEnabled(true)
                binding.centerAlignmentButton.setIconEnabled(false)
                binding.rightAlignmentButton.setIconEnabled(false)
                applyToolIndex(1)
            }

            R.id.lay_control_color,
            R.id.lay_control_edit,
            R.id.lay_control_opacity,
            R.id.lay_control_rotate,
            R.id.lay_control_zoom,
            R.id.lay_controls_masking -> updateControlPanel(view.id)
            R.id.img_layers -> {
                // The layers panel slides in only from GONE, and its list is refreshed first.
                // bgSetting must be assigned before this button is tapped, or the !! throws.
                if (binding.layZoomControl.getVisibility() == View.GONE) {
                    bgSetting!!.refreshLayers()
                    binding.layZoomControl.setVisibility(View.VISIBLE)
                    binding.layZoomControl.animate()
                        .translationX(binding.layZoomControl.getLeft().toFloat())
                        .setDuration(200).setInterpolator(DecelerateInterpolator())
                        .start()
                } else {
                    // Kept VISIBLE during the slide-out so the animation can be seen.
                    binding.layZoomControl.setVisibility(View.VISIBLE)
                    binding.layZoomControl.animate()
                        .translationX(-binding.layZoomControl.getRight().toFloat())
                        .setDuration(200).setInterpolator(AccelerateInterpolator())
                        .start()

                    val activity: EditingActivity = this
                    // The 200 ms delay matches the slide-out duration, so the overlay is hidden
                    // only after the panel has left the screen.
                    Handler(Looper.getMainLooper()).postDelayed(
                        Runnable { hideOverlayView(activity) },
                        200
                    )
                }            }
            R.id.lay_dupliText -> {
                // Reading the selection and building the copy run on the IO dispatcher. Only the
                // hand-off to StickerRefreshCoroutine switches to Main. If no text sticker is
                // selected, the launch does nothing.
                lifecycleScope.launch(Dispatchers.IO) {
                    if(binding.mainRel.getCurrentSticker() is TextSticker){
                        val dbData = (binding.mainRel.getCurrentSticker() as TextSticker).L()
                        Log.e("data","===$dbData")
                        val model = TextSticker(this@EditingActivity)
                        model.Z0(dbData.z())
                        model.K0(dbData.l())
                        model.c1(dbData.B())
                        // The product of the two stored values is converted once and used for both
                        // size setters. For example, 2 × 10 passes 20 to toPixelsBridge, and both
                        // setters receive the same result.
                        val textSize = toPixelsBridge(this@EditingActivity, dbData.n() * dbData.e())
                        model.P0(textSize)
                        model.O0(textSize)
                        // Uses the same 1/2/3 numbering as the alignment buttons: left, center,
                        // right. Any other stored value leaves the new sticker's alignment as
                        // TextSticker sets it.
                        when (dbData.h()) {
                            1 -> model.a1(Layout.Alignment.ALIGN_NORMAL)
                            2 -> model.a1(Layout.Alignment.ALIGN_CENTER)
                            3 -> model.a1(Layout.Alignment.ALIGN_OPPOSITE)
                        }
                        // Any nonzero stored value turns this on, not just 1.
                        val z = if (dbData.D() == 0) false else true
                        model.e1(z)
                        // Only the exact value 1 counts as set. Both flags at 1 give BOLD_ITALIC,
                        // and a value such as 2 is treated as off.
                        val mStyle: Int = if (dbData.d() == 1 && dbData.k() == 1) {
                            Typeface.BOLD_ITALIC
                        } else if (dbData.k() == 1) {
                            Typeface.ITALIC
                        } else if (dbData.d() == 1) {
                            Typeface.BOLD
                        } else {
                            Typeface.NORMAL
                        }
                        model.f1(loadTypefaceByName(this@EditingActivity, dbData.g()))
                        model.d1(mStyle)
                        model.b1(dbData.i())
                        model.W(dbData.o())
                        model.Y(dbData)
                        // As above, any nonzero value counts as flipped.
                        val flgFliped = dbData.x() != 0
                        model.Y0(flgFliped)
                        model.Q0(dbData.p())
                        model.I0(dbData.f().toFloat())
                        model.f1(loadTypefaceByName(this@EditingActivity, dbData.g()))
                        model.V0(dbData.u(), dbData.t())
                        model.T0(dbData.v(), dbData.w())
                        model.G0()
                        // Stored values 0 and 2 both mean false. Every other value, including
                        // negatives, means true.
                        val needFlipBmpFromJsonData: Boolean
                        needFlipBmpFromJsonData =
                            if (dbData.F() == 2 || dbData.F() == 0) {
                                false
                            } else {
                                true
                            }
                        model.r = needFlipBmpFromJsonData
                        // The new sticker is passed to the UI on the main thread, after it has
                        // been fully configured.
                        withContext(Dispatchers.Main) {
                            StickerRefreshCoroutine(this@EditingActivity, model, dbData)
                        }
                    }
                }
            }
            R.id.img_add_sticker_color -> {
                // pageIndex is the dialog's starting colour. It changes only on OK, so cancelling
                // keeps both the field and the sticker as they were.
                val dialog = AmbilWarnaDialog(
                    this, pageIndex,
                    object : AmbilWarnaDialog.OnAmbilWarnaListener {
                        override fun onOk(
                            dialog: AmbilWarnaDialog,
                            color: Int
                        ) {
                            setPageIndex(color)
                            setStickerColor(color)
                        }

                        override fun onCancel(dialog: AmbilWarnaDialog) {
                        }

                    })
                dialog.show()
            }
            R.id.img_add_shadow_color -> {
                // shadowColor is the starting colour. Cancelling changes nothing.
                val dialog = AmbilWarnaDialog(
                    this, shadowColor,
                    object : AmbilWarnaDialog.OnAmbilWarnaListener {
                        override fun onOk(
                            dialog: AmbilWarnaDialog,
                            color: Int
                        ) {
                            setTabIndex(color)
                            setStickerShadow(color)
                        }

                        override fun onCancel(dialog: AmbilWarnaDialog) {
                        }

                    })
                dialog.show()
            }
            R.id.img_add_color -> {
                // previousMode is the starting colour of the text colour dialog. Cancelling
                // changes nothing.
                val dialog = AmbilWarnaDialog(
                    this, previousMode,
                    object : AmbilWarnaDialog.OnAmbilWarnaListener {
                        override fun onOk(
                            dialog: AmbilWarnaDialog,
                            color: Int
                        ) {
                            setPreviousMode(color)
                            setStickerOpacity(color)
                        }

                        override fun onCancel(dialog: AmbilWarnaDialog) {
                        }

                    })
                dialog.show()
            }
            // The icon always shows the state the grid has just been switched to.
            R.id.img_grid -> if (binding.mainRel.getIsGridSHow()) {
                binding.mainRel.G(false)

                binding.imgFontOpacity
                    .setImageResource(R.drawable.ic_baseline_grid_off_24)
            } else {
                binding.mainRel.G(true)

                binding.imgFontOpacity
                    .setImageResource(R.drawable.ic_baseline_grid_on_24)
            }

            // The icon shows the lock state that has just been applied.
            R.id.img_lock -> if (binding.mainRel.I()) {
                binding.mainRel.X(false)

                binding.imgFontTypeface
                    .setImageResource(R.drawable.ic_baseline_lock_open_24)
            } else {
                binding.mainRel.X(true)

                binding.imgFontTypeface
                    .setImageResource(R.drawable.ic_baseline_lock_24)
            }


        }
    }

}
