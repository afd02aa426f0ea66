package com.calsaren.businesscardmaker.activity.editingactivity

import android.text.Layout
import android.text.TextPaint
import android.util.Log
import android.view.View
import android.view.animation.Animation
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import com.calsaren.businesscardmaker.R
import com.calsaren.businesscardmaker.activity.BaseActivity
import com.calsaren.businesscardmaker.view.BottomToolView
import com.xiaopo.flying.sticker.TextSticker
import config.StickerConfig
import app.binding.PosterDesignBinding
import listener.FontPickListener

class EditingActivity : BaseActivity(), View.OnClickListener, FontPickListener,
    BottomToolView.BottomToolListener {

    companion object {
        var sharedFrame: FrameLayout? = null
    }

    /**
     * Selects which path applyTextInfo takes.
     */
    internal var hasEdits: Boolean = false

    private lateinit var fadeOutAnimation2 : Animation
    private lateinit var binding: PosterDesignBinding

    /**
     * Two paths depend on hasEdits. The edited path sizes text from n() × e() and passes false as
     * the last argument to b(). The other path measures the text, fixes X at 1f and passes true.
     */
    private fun applyTextInfo(info: com.xiaopo.flying.sticker.f_2) {
        if (hasEdits) {
            val textSticker = TextSticker(this)
            textSticker.Y(info)

            textSticker.Z0(info.z())
            textSticker.K0(info.l())
            textSticker.M0(info.m())
            textSticker.L0(info.m(), 1f)
            textSticker.c1(info.B())
            // The stored size is scaled before conversion. For example, n() = 20 and e() = 1.5
            // give 30 px, which is then passed to pxToSp.
            val textSizeSp = pxToSp(info.n() * info.e())

            textSticker.P0(textSizeSp)
            textSticker.O0(textSizeSp)

            textSticker.g1(loadTypeface(info.g()))
            textSticker.f1(loadTypeface(info.g()))
            // Only codes 1 to 3 are mapped. Any other value leaves the alignment as it was.
            when (info.h()) {
                1 -> textSticker.a1(Layout.Alignment.ALIGN_NORMAL)
                2 -> textSticker.a1(Layout.Alignment.ALIGN_CENTER)
                3 -> textSticker.a1(Layout.Alignment.ALIGN_OPPOSITE)
            }
            textSticker.t = info.o()
            textSticker.W(info.o())
            textSticker.X(info.e())
            // Any non-zero value counts as true.
            textSticker.Y0(info.x() != 0)
            textSticker.R0(info.p())
            textSticker.Q0(info.p())
            textSticker.e1(info.D() != 0)
            // The two flags combine like bits: d() adds 1 and k() adds 2. Both set gives 3, only
            // k() gives 2, only d() gives 1, and neither gives 0. Any value other than 1 counts as
            // unset.
            val fontType = when {
                info.d() == 1 && info.k() == 1 -> 3
                info.k() == 1 -> 2
                info.d() == 1 -> 1
                else -> 0
            }
            textSticker.d1(fontType)
            textSticker.b1(info.i())

            textSticker.U0(info.t())
            textSticker.S0(info.u())
            textSticker.T0(info.v(), info.w())
            textSticker.Q0(info.p())

            Log.e("data", "===" + textSticker.o0())
            // r is true for any F() other than 0 and 2. For example, 1 or 3 give true.
            textSticker.r = info.F() != 2 && info.F() != 0
            textSticker.G0()

            // Width and height are read at call time. They are 0 if the view has not been laid out
            // yet.
            binding.stickerView.b(
                textSticker,
                info.o(),
                binding.stickerView.width.toFloat(),
                binding.stickerView.height.toFloat(),
                info.q(),
                info.r(),
                StickerConfig.defaultValue(),
                info.s(),
                false
            )
            // In this path the curve is applied after the sticker has been added to the view.
            val curveValue = info.f()
            textSticker.I0(curveValue.toFloat())
            binding.stickerView.invalidate() // 🔁 触发重新渲染
        } else {
            val textSticker = TextSticker(this)
            textSticker.Y(info)
            textSticker.t = info.o()
            textSticker.W(info.o())
            textSticker.X(1f)
            textSticker.Z0(info.z())
            textSticker.K0(info.l())
            textSticker.L0(info.m(), 1f)
            textSticker.c1(info.B())
            val typeface = loadTypeface(info.g())
            val paint = TextPaint()
            // The measured value is passed to O0 as it is, without the sp conversion used in the
            // edited path.
            val measuredPx = measureTextSize(paint, info.E(), info.z(), info)
            textSticker.O0(measuredPx)
            textSticker.f1(typeface)
            when (info.h()) {
                1 -> textSticker.a1(Layout.Alignment.ALIGN_NORMAL)
                2 -> textSticker.a1(Layout.Alignment.ALIGN_CENTER)
                3 -> textSticker.a1(Layout.Alignment.ALIGN_OPPOSITE)
            }
            textSticker.Y0(info.x() != 0)
            textSticker.Q0(info.p())
            textSticker.e1(info.D() != 0)
            val fontType = when {
                info.d() == 1 && info.k() == 1 -> 3
                info.k() == 1 -> 2
                info.d() == 1 -> 1
                else -> 0
            }
            textSticker.d1(fontType)
            textSticker.b1(info.i())
            textSticker.U0(info.t())
            textSticker.S0(info.u())
            textSticker.X(1f)
            textSticker.r = info.F() != 2 && info.F() != 0
            // Both values are truncated toward zero, so 120.9 becomes 120.
            textSticker.X0(info.E().toInt(), info.j().toInt())
            textSticker.E0()
            textSticker.G0()

            binding.stickerView.b(
                textSticker,
                info.o(),
                binding.stickerView.width.toFloat(),
                binding.stickerView.height.toFloat(),
                info.q(),
                info.r(),
                StickerConfig.defaultValue(),
                info.s(),
                true
            )
            binding.stickerView.invalidate() // 🔁 触发重新渲染
        }

        // This runs after either branch, once the sticker has been added.
        binding.stickerView.W()


    }

    /**
     * Every control is first reset to white, then only the one matching controlId is highlighted
     * and its panel shown.
     */
    private fun applyControlColors(controlId: Int) {
        val defaultColor = ContextCompat.getColor(this, R.color.white)
        val highlightColor = ContextCompat.getColor(this, R.color.colorAccent)

        // 恢复默认颜色
        binding.imgMasking.setColorFilter(defaultColor)
        binding.imgEdit.setColorFilter(defaultColor)
        binding.imgColor.setColorFilter(defaultColor)
        binding.imgZoom.setColorFilter(defaultColor)
        binding.imgRotate.setColorFilter(defaultColor)
        binding.imgOpacity.setColorFilter(defaultColor)

        binding.txtMasking.setTextColor(defaultColor)
        binding.txtEdit.setTextColor(defaultColor)
        binding.txtColor.setTextColor(defaultColor)
        binding.txtZoom.setTextColor(defaultColor)
        binding.txtRotate.setTextColor(defaultColor)
        binding.txtOpacity.setTextColor(defaultColor)

        // 根据 controlId 设置对应颜色
        when (controlId) {
            // The other branches do not hide opacityPanel themselves. They rely on the line after
            // the when block.
            R.id.lay_controls_masking -> {
                binding.txtMasking.setTextColor(highlightColor)
                binding.imgMasking.setColorFilter(highlightColor)
                binding.maskingPanel.setVisibility(View.VISIBLE)
                binding.editPanel.setVisibility(View.GONE)
                binding.colorPanel.setVisibility(View.GONE)
                binding.zoomPanel.setVisibility(View.GONE)
                binding.rotatePanel.setVisibility(View.GONE)
            }

            R.id.lay_control_edit -> {
                binding.txtEdit.setTextColor(highlightColor)
                binding.imgEdit.setColorFilter(highlightColor)
                binding.maskingPanel.setVisibility(View.GONE)
                binding.editPanel.setVisibility(View.VISIBLE)
                binding.colorPanel.setVisibility(View.GONE)

                binding.zoomPanel.setVisibility(View.GONE)
                binding.rotatePanel.setVisibility(View.GONE)
            }

            R.id.lay_control_color -> {
                binding.txtColor.setTextColor(highlightColor)
                binding.imgColor.setColorFilter(highlightColor)
                binding.maskingPanel.setVisibility(View.GONE)
                binding.editPanel.setVisibility(View.GONE)
                binding.colorPanel.setVisibility(View.VISIBLE)

                binding.zoomPanel.setVisibility(View.GONE)
                binding.rotatePanel.setVisibility(View.GONE)
            }

            R.id.lay_control_zoom -> {
                binding.txtZoom.setTextColor(highlightColor)
                binding.imgZoom.setColorFilter(highlightColor)
                binding.maskingPanel.setVisibility(View.GONE)
                binding.editPanel.setVisibility(View.GONE)
                binding.colorPanel.setVisibility(View.GONE)

                binding.zoomPanel.setVisibility(View.VISIBLE)
                binding.rotatePanel.setVisibility(View.GONE)
            }

            R.id.lay_control_rotate -> {
                binding.txtRotate.setTextColor(highlightColor)
                binding.imgRotate.setColorFilter(highlightColor)
                binding.maskingPanel.setVisibility(View.GONE)
                binding.editPanel.setVisibility(View.GONE)
                binding.colorPanel.setVisibility(View.GONE)

                binding.zoomPanel.setVisibility(View.GONE)
                binding.rotatePanel.setVisibility(View.VISIBLE)
            }

            R.id.lay_control_opacity -> {
                binding.txtOpacity.setTextColor(highlightColor)
                binding.imgOpacity.setColorFilter(highlightColor)
                binding.maskingPanel.setVisibility(View.GONE)
                binding.editPanel.setVisibility(View.GONE)
                binding.colorPanel.setVisibility(View.GONE)

                binding.zoomPanel.setVisibility(View.GONE)
                binding.rotatePanel.setVisibility(View.GONE)
                binding.opacityPanel.setVisibility(View.VISIBLE)
                return // 透明度面板保持可见
            }

            else -> return
        }

        // 除透明度选项外，默认隐藏透明度面板
        binding.opacityPanel.setVisibility(View.GONE)
    }


    /**
     * The sticker is only built here and is not added to stickerView. Adding and redrawing are
     * left to the caller.
     */
    private fun createTextSticker(info: com.xiaopo.flying.sticker.f_2): TextSticker {
        val textSticker = TextSticker(this)
        textSticker.Z0(info.z())
        textSticker.K0(info.l())
        textSticker.c1(info.B())
        // This uses the same scaling as applyTextInfo. For example, e() = 2 and n() = 12 give 24
        // px before pxToSp.
        val mSpx = pxToSp(info.e() * info.n())
        textSticker.P0(mSpx)
        textSticker.O0(mSpx)
        when (info.h()) {
            1 -> textSticker.a1(Layout.Alignment.ALIGN_NORMAL)
            2 -> textSticker.a1(Layout.Alignment.ALIGN_CENTER)
            3 -> textSticker.a1(Layout.Alignment.ALIGN_OPPOSITE)
        }
        textSticker.e1(info.D() != 0)
        val fontType = when {
            info.d() == 1 && info.k() == 1 -> 3
            info.k() == 1 -> 2
            info.d() == 1 -> 1
            else -> 0
        }
        textSticker.f1(loadTypeface(info.g()))
        textSticker.d1(fontType)
        textSticker.b1(info.i())
        textSticker.W(info.o())
        textSticker.Y(info)
        textSticker.Y0(info.x() != 0)
        textSticker.Q0(info.p())
        val curveValue = info.f()
        textSticker.I0(curveValue.toFloat())
        textSticker.f1(loadTypeface(info.g()))
        textSticker.V0(info.u(), info.t())
        textSticker.T0(info.v(), info.w())
        textSticker.G0()
        textSticker.r = info.F() != 2 && info.F() != 0

        return textSticker
    }

    /**
     * This does nothing when there is no current sticker or it is not a TextSticker.
     */
    private fun applyAlignment(align: Int) {
        when (val sticker = binding.stickerView.getCurrentSticker()) {
            is TextSticker -> {
                // The numeric code stored through J().N() and the layout alignment use the same 1
                // to 3 mapping as applyTextInfo, so they stay in step. For any other code neither
                // is changed, but the sticker is still refreshed and redrawn.
                when (align) {
                    1 -> {
                        sticker.J().N(1)
                        sticker.a1(Layout.Alignment.ALIGN_NORMAL)
                    }

                    2 -> {
                        sticker.J().N(2)
                        sticker.a1(Layout.Alignment.ALIGN_CENTER)
                    }

                    3 -> {
                        sticker.J().N(3)
                        sticker.a1(Layout.Alignment.ALIGN_OPPOSITE)
                    }
                }
                sticker.G0()
                binding.stickerView.O(sticker)
                binding.stickerView.invalidate()
            }
        }
    }
}
