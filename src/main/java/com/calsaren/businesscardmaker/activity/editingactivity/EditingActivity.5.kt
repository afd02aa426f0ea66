package com.calsaren.businesscardmaker.activity.editingactivity

import app.adapter.FontAdapter
import android.app.AlertDialog
import android.graphics.Bitmap
import android.text.Layout
import android.view.View
import android.view.animation.Animation
import app.binding.PosterDesignBinding
import com.calsaren.businesscardmaker.EditorTab
import com.calsaren.businesscardmaker.activity.BaseActivity
import com.calsaren.businesscardmaker.model.TemplateInfoUR
import com.calsaren.businesscardmaker.view.BottomToolView
import com.calsaren.businesscardmaker.view.FitEditText
import com.xiaopo.flying.sticker.d_2
import com.xiaopo.flying.sticker.f_2
import com.xiaopo.flying.sticker.g_2
import layers.LayerListFragment
import listener.FontPickListener
import poster.PosterContent

class EditingActivity : BaseActivity(), View.OnClickListener,
    FontPickListener, BottomToolView.OnToolSelectedListener {
    private var selectedPosition = 0
    var bgSetting: LayerListFragment? = null
    var bottomBarHelper: PosterContent? =
        null
    var currentFont: FontAdapter? = null
    private var backgroundBitmap3: Bitmap? = null
    private var currentFileName: String? = null
    private var slideDownAnimation: Animation? = null
    private var fadeInAnimation: Animation? = null
    private var slideUpAnimation: Animation? = null
    private lateinit var binding: PosterDesignBinding
    private var scaleFactor = 0f
    private var templateList: ArrayList<TemplateInfoUR>? = null
    private var templateName: String? = null
    private var categoryName: String? = null
    private var canvasWidth = 0
    private var canvasHeight = 0
    private var fontNames: Array<String>? = null
    private var savedPath: String? = null
    private var isSaved = false


    /**
     * Handles confirmation of the text dialog. All views are reached through the passed activity,
     * and the dialog is dismissed on every path.
     */
    private fun onTextConfirmed(
        newSticker: g_2,
        src: FitEditText,
        text: EditingActivity,
        dialog: AlertDialog,
        customBtn: View
    ) {
        val emojiStickers: List<d_2>
        if (newSticker.t0() != "") {
            // Existing sticker: only replace its text when the input is not blank
            if (src.text.toString().trim { it <= ' ' }.length > 0) {
                // The untrimmed text is stored, so leading and trailing spaces are kept.
                newSticker.Z0(
                    src.text
                        .toString()
                )
                newSticker.G0()
                // The sticker changed after the canvas was drawn, so a redraw is scheduled.
                text.binding.mainRel.postInvalidate()
            }
        } else {
            if (text.binding.mainRel.getStickers() != null && text.binding.mainRel.stickers.size > 0) {
                // New sticker is layered above the topmost existing one
                emojiStickers = text.binding.mainRel.stickers
                // The size check above guarantees the list is non-empty here.
                val sticker = emojiStickers[text.binding.mainRel.stickers.size - 1]
                val textInfo = f_2()
                textInfo.i0(src.text.toString())
                // -0x1000000 is the ARGB int 0xFF000000, opaque black.
                textInfo.k0(-0x1000000)
                // For example, if the last sticker's H() is 4, the new text gets 5.
                textInfo.X(sticker.H() + 1)
                textInfo.W(80f)
                textInfo.M("Poppins-Regular.ttf")
                textInfo.N(2)
                textInfo.K(1f)
                textInfo.j0(255)
                textInfo.b0(0f)
                textInfo.R(0f)
                textInfo.S(1f)
                val emojiTextView = g_2(text.applicationContext)
                emojiTextView.Z0(textInfo.z())
                emojiTextView.f1(text.loadTypeface(textInfo.g()))
                emojiTextView.c1(textInfo.B())
                emojiTextView.O0(textInfo.n())
                emojiTextView.P0(textInfo.n())
                emojiTextView.K0(textInfo.l())
                emojiTextView.N0(textInfo.m())
                emojiTextView.X(textInfo.e())
                // Only codes 1, 2 and 3 are mapped; any other value leaves the alignment unset.
                if (textInfo.h() == 2) {
                    emojiTextView.a1(Layout.Alignment.ALIGN_CENTER)
                } else if (textInfo.h() == 1) {
                    emojiTextView.a1(Layout.Alignment.ALIGN_NORMAL)
                } else if (textInfo.h() == 3) {
                    emojiTextView.a1(Layout.Alignment.ALIGN_OPPOSITE)
                }
                emojiTextView.G0()
                emojiTextView.Y(textInfo)
                text.binding.mainRel.f(emojiTextView)
            } else {
                // Reached when the sticker list is null or empty, so numbering starts at 0.
                val textInfo = f_2()
                textInfo.i0(src.text.toString())
                textInfo.k0(-0x1000000)
                textInfo.X(0)
                textInfo.W(80f)
                textInfo.M("Poppins-Regular.ttf")
                textInfo.N(2)
                textInfo.K(1f)
                textInfo.j0(255)
                textInfo.b0(0f)
                textInfo.R(0f)
                textInfo.S(1f)
                val emojiTextView = g_2(text.applicationContext)
                emojiTextView.Z0(textInfo.z())
                emojiTextView.W(0)
                emojiTextView.f1(text.loadTypeface(textInfo.g()))
                emojiTextView.K0(textInfo.l())
                emojiTextView.N0(textInfo.m())
                emojiTextView.c1(textInfo.B())
                emojiTextView.O0(textInfo.n())
                emojiTextView.P0(textInfo.n())
                // Unlike the branch above, this sets 1f directly instead of reading textInfo.e().
                emojiTextView.X(1f)
                if (textInfo.h() == 2) {
                    emojiTextView.a1(Layout.Alignment.ALIGN_CENTER)
                } else if (textInfo.h() == 1) {
                    emojiTextView.a1(Layout.Alignment.ALIGN_NORMAL)
                } else if (textInfo.h() == 3) {
                    emojiTextView.a1(Layout.Alignment.ALIGN_OPPOSITE)
                }
                emojiTextView.G0()
                emojiTextView.Y(textInfo)
                text.binding.mainRel.f(emojiTextView)
            }
        }
        // The panels are only swapped when hsvText is GONE, so INVISIBLE leaves them as they are.
        if (text.binding.hsvText.getVisibility() == View.GONE) {
            text.binding.hsvText.setVisibility(View.VISIBLE)
            text.binding.lvTextEditing.setVisibility(View.VISIBLE)
            text.binding.hsvSticker.setVisibility(View.GONE)
            text.binding.lvStickerEditing.setVisibility(View.GONE)
        }
        // The fade-in plays only when the toolbar was not already visible, so it is not replayed.
        if (!(text.binding.frameTools.getVisibility() == View.VISIBLE)) {
            text.binding.frameTools.startAnimation(text.fadeInAnimation)
            text.binding.frameTools.setVisibility(View.VISIBLE)
        }

        text.binding.designToolView.setCurrentTool(EditorTab.TEXT)
        dialog.dismiss()
    }

}
