package com.calsaren.businesscardmaker.activity.editingactivity

import app.adapter.FontAdapter
import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Typeface
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.recyclerview.widget.LinearLayoutManager
import callback.FontPickListener
import callback.FontSelectCallback
import com.calsaren.businesscardmaker.R
import com.calsaren.businesscardmaker.activity.BaseActivity
import com.calsaren.businesscardmaker.model.TemplateInfoUR
import com.calsaren.businesscardmaker.view.BottomToolView
import com.xiaopo.flying.sticker.StickerView
import app.binding.PosterDesignBinding
import items.EditItem
import touch.RepeatTouchListener

/**
 * Also acts as the click, font-pick and bottom-tool listener for its own views.
 */
class EditingActivity : BaseActivity(), View.OnClickListener, FontPickListener,
    BottomToolView.BottomToolListener {

    /* -------------------- LAUNCHERS -------------------- */
    private lateinit var cropLauncher: ActivityResultLauncher<Intent>
    private lateinit var resultLauncher: ActivityResultLauncher<Intent>

        /**
         * State here is shared by every EditingActivity instance. It is reachable from other
         * classes without an instance, and it outlives any single activity unless it is reset.
         */
        companion object {

        @JvmStatic var backgroundBitmap: Bitmap? = null

        @SuppressLint("StaticFieldLeak")
        @JvmField var stickerView: StickerView? = null

        private var containerLayout: FrameLayout? = null

    }

    private var currentFont: FontAdapter? = null
    private var editItems: ArrayList<EditItem>? = null
    private lateinit var binding: PosterDesignBinding
    private var templateInfoList: ArrayList<TemplateInfoUR>? = null
    private var selectedPath: String? = null
    /**
     * Starts at the first item.
     */
    private var selectedIndex = 0
    private lateinit var fontNames: Array<String>
    private var isEditing = false
    private var lastProgress = 0
    private var isTextSelected = false
    private var isStickerSelected = false

    /**
     * Must run after binding is inflated, the content view is set and fontNames is assigned.
     * Otherwise findViewById returns null or the lateinit access throws.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun bindListeners() {

        // The helper functions take the activity as an argument, so the lambdas pass this
        // reference.
        val ua: EditingActivity = this
        findViewById<ImageView>(R.id.img_shadow_controller_collaps).setOnClickListener(this)

        findViewById<ImageView>(R.id.img_shadow_controller_collaps).setOnClickListener(this)
        findViewById<ImageView>(R.id.img_shadow_controller_expand).setOnClickListener(this)
        findViewById<ImageView>(R.id.btn_edit).setOnClickListener(this)
        // All nudge buttons use the same RepeatTouchListener arguments, so text, sticker and
        // shadow moves behave alike.
        findViewById<ImageView>(R.id.btn_left)
            .setOnTouchListener(RepeatTouchListener(200, 100) { v ->
                onMoveRightClicked(ua, v)
            })
        findViewById<ImageView>(R.id.btn_right)
            .setOnTouchListener(RepeatTouchListener(200, 100) { v ->
                onMoveLeftClicked(ua, v)
            })
        findViewById<ImageView>(R.id.btn_down)
            .setOnTouchListener(RepeatTouchListener(200, 100) { v ->
                onMoveUpClicked(ua, v)
            })
        findViewById<ImageView>(R.id.btn_up)
            .setOnTouchListener(RepeatTouchListener(200, 100) { v ->
                onMoveDownClicked(ua, v)
            })
        findViewById<ImageView>(R.id.btn_left_sticker)
            .setOnTouchListener(RepeatTouchListener(200, 100) { v ->
                onStickerLeftClicked(ua, v)
            })
        findViewById<ImageView>(R.id.btn_right_sticker)
            .setOnTouchListener(RepeatTouchListener(200, 100) { v ->
                onStickerRightClicked(ua, v)
            })
        findViewById<ImageView>(R.id.btn_down_sticker)
            .setOnTouchListener(RepeatTouchListener(200, 100) { v ->
                onStickerDownClicked(ua, v)
            })
        findViewById<ImageView>(R.id.btn_up_sticker)
            .setOnTouchListener(RepeatTouchListener(200, 100) { v ->
                onStickerUpClicked(ua, v)
            })
        findViewById<ImageView>(R.id.btn_left_shadow)
            .setOnTouchListener(RepeatTouchListener(200, 100) { v ->
                onShadowLeftClicked(ua, v)
            })
        findViewById<ImageView>(R.id.btn_right_shadow)
            .setOnTouchListener(RepeatTouchListener(200, 100) { v ->
                onShadowRightClicked(ua, v)
            })
        findViewById<ImageView>(R.id.btn_up_shadow)
            .setOnTouchListener(RepeatTouchListener(200, 100) { v ->
                onShadowUpClicked(ua, v)
            })
        findViewById<ImageView>(R.id.btn_down_shadow)
            .setOnTouchListener(RepeatTouchListener(200, 100) { v ->
                onShadowDownClicked(ua, v)
            })

        // Every entry of fontNames must be a string Color.parseColor accepts, such as "#FF0000" or
        // "#80FF0000". Any other entry throws IllegalArgumentException and stops binding. An empty
        // array gives the sliders an empty color list.
        val length = fontNames.size
        val colorIntArray = IntArray(length)
        for (index in 0 until length) {
            colorIntArray[index] = Color.parseColor(fontNames[index])
        }
        // The three sliders share one color array, so they always offer the same colors.
        binding.colorSliderThree.setColors(colorIntArray)
        binding.colorSliderTwo.setColors(colorIntArray)
        binding.colorSliderOne.setColors(colorIntArray)
        binding.colorSliderOne.setOnColorChangedListener { v -> onSliderOneChanged(ua, v) }
        binding.colorSliderTwo.setOnColorChangedListener { v -> onSliderTwoChanged(ua, v) }
        binding.colorSliderThree.setOnColorChangedListener { v -> onSliderThreeChanged(ua, v) }
        //clicks listener
        findViewById<ImageView>(R.id.img_add_color).setOnClickListener(this)
        findViewById<ImageView>(R.id.img_add_shadow_color).setOnClickListener(this)
        findViewById<ImageView>(R.id.img_remove_color).setOnClickListener(this)
        findViewById<ImageView>(R.id.img_add_sticker_color).setOnClickListener(this)
        findViewById<ImageView>(R.id.btn_minus_sticker).setOnClickListener(this)
        findViewById<ImageView>(R.id.btn_plus_sticker).setOnClickListener(this)
        findViewById<ImageView>(R.id.btn_plus).setOnClickListener(this)
        findViewById<ImageView>(R.id.btn_minus).setOnClickListener(this)
        findViewById<ImageView>(R.id.btn_plus_opacity).setOnClickListener(this)
        findViewById<ImageView>(R.id.btn_minus_opacity).setOnClickListener(this)
        findViewById<ImageView>(R.id.btn_minus_zoom).setOnClickListener(this)
        findViewById<ImageView>(R.id.btn_plus_zoom).setOnClickListener(this)
        findViewById<ImageView>(R.id.btn_rotation_clock).setOnClickListener(this)
        findViewById<ImageView>(R.id.btn_rotation_anticlock).setOnClickListener(this)
        findViewById<ImageView>(R.id.btn_rotation_sticker_left).setOnClickListener(this)
        findViewById<ImageView>(R.id.btn_rotation_sticker_right).setOnClickListener(this)
        findViewById<ImageView>(R.id.btn_plus_sticker_opacity).setOnClickListener(this)
        findViewById<ImageView>(R.id.btn_minus_sticker_opacity).setOnClickListener(this)

        val curveValue = findViewById<TextView>(R.id.txt_curveValue)
        // 360 is the centre of the snap window below, so the bar starts at the snapped value.
        binding.curveSeekBar.progress = 360
        binding.curveSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, b: Boolean) {
                // snap to 360 while the progress is between 350 and 370
                if (seekBar.progress > 350 && seekBar.progress < 370) {
                    seekBar.progress = 360
                    val angle = normalizeRotation(this@EditingActivity, 360f)
                    // Only user drags change the label and text size. Programmatic progress
                    // changes, including the snap, leave them as they are.
                    if (b) {
                        curveValue.text = "" + angle
                        setTextSize(angle)
                    }
                } else {
                    val angle = normalizeRotation(this@EditingActivity, seekBar.progress.toFloat())
                    if (b) {
                        curveValue.text = "" + angle
                        setTextSize(angle)
                    }
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
            }
        })
        // applyStickerAlpha receives 0 to 50 here, not the default 0 to 100.
        binding.opacitySeekBar.max = 50
        binding.stickerScaleSeekBar.max = 100
        binding.stickerScaleSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, b: Boolean) {
                setStickerScale(progress.toFloat())
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                // The view is refreshed once per drag, not on every scale step.
                refreshView(this@EditingActivity)
            }
        })
        binding.opacitySeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, alpha: Int, b: Boolean) {
                applyStickerAlpha(alpha)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
            }
        })

        binding.shadowZoomSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, opacity: Int, b: Boolean) {
                // Zoom follows the bar only while isCanMoveLeft holds.
                // setSuppressShadowEvents(true) still runs on every change, whether or not the
                // zoom was applied.
                if (isCanMoveLeft(this@EditingActivity)) setCanvasZoom(opacity.toFloat())
                setSuppressShadowEvents(this@EditingActivity, true)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
            }
        })


        binding.zoomSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, opacity: Int, b: Boolean) {
                // Same as the shadow zoom bar, but gated by isCanMoveRight and followed by
                // setSuppressAlphaEvents(true).
                if (isCanMoveRight(this@EditingActivity)) setCanvasZoom(opacity.toFloat())
                setSuppressAlphaEvents(this@EditingActivity, true)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
            }
        })

        binding.scaleSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, size: Int, b: Boolean) {
                // The lock is decided from the current Y translation before the new scale is
                // applied. It is locked while that translation is not above the bar's progress.
                setCanvasLocked(getTranslateY(this@EditingActivity) <= seekBar.progress)
                setScale(this@EditingActivity, binding.scaleSeekBar.progress.toFloat())
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                // The final progress is applied once more when the drag ends.
                setScale(this@EditingActivity, seekBar.progress.toFloat())
            }
        })

        binding.rotationSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, korner: Int, b: Boolean) {
                // Same rule as the scale bar, but compared against the X translation.
                setCanvasLocked(getTranslateX(this@EditingActivity) <= seekBar.progress)
                setRotation(this@EditingActivity, binding.rotationSeekBar.progress.toFloat())
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                setRotation(this@EditingActivity, seekBar.progress.toFloat())
            }
        })

        binding.stickerAlphaSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, opecity: Int, b: Boolean) {
                // The first change that arrives while isAdShown() is false is skipped. Then the
                // flag is set, so every later change reaches setStickerAlpha.
                if (isAdShown()) setStickerAlpha(opecity)
                setAdShown(true)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
            }
        })
        binding.textAlphaSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, colorNumber: Int, b: Boolean) {
                // Same pattern with isReady(): one change is skipped until setReady(true) has run,
                // and later changes apply.
                if (isReady()) setStickerAlpha(colorNumber)
                setReady(true)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
            }
        })

        binding.cornerSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, korner: Int, b: Boolean) {
                // Corner style follows the bar only while isCanMoveUp holds.
                // setSuppressSeekEvents(true) runs on every change.
                if (isCanMoveUp(this@EditingActivity)) setStickerCornerStyle(korner)
                setSuppressSeekEvents(this@EditingActivity, true)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
            }
        })


        binding.fontRecyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        val fonts = resources.getStringArray(R.array.fonts_array)
        // Both the uri and the typeface may be null when they reach applyTextStyle.
        currentFont = FontAdapter(fonts, this, object : FontSelectCallback {
            override fun onFontSelected(uri: String?, myTypeface: Typeface?) {
                applyTextStyle(uri, myTypeface)
            }
        })
        binding.fontRecyclerView.adapter = currentFont
        binding.firstActionButton.setOnClickListener(this)
        binding.secondActionButton.setOnClickListener(this)
        binding.thirdActionButton.setOnClickListener(this)
        binding.fourthActionButton.setOnClickListener(this)
        binding.fifthActionButton.setOnClickListener(this)
        binding.sixthActionButton.setOnClickListener(this)
        binding.seventhActionButton.setOnClickListener(this)
        binding.eighthActionButton.setOnClickListener(this)
        // Runs last, so every panel starts hidden with its listeners already attached.
        hideBottomBars()
    }
}
