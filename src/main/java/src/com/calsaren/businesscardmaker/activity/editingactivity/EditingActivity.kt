package com.calsaren.businesscardmaker.activity.editingactivity

import android.view.View
import androidx.core.content.ContextCompat
import app.binding.PosterDesignBinding
import com.calsaren.businesscardmaker.R
import com.calsaren.businesscardmaker.activity.BaseActivity
import com.calsaren.businesscardmaker.view.BottomToolView
import listener.FontPickListener

class EditingActivity : BaseActivity(), View.OnClickListener, FontPickListener,
    BottomToolView.BottomToolListener {

    /**
     * Reading binding before it is assigned throws UninitializedPropertyAccessException, so
     * updateToolSelection must not run until binding is set.
     */
    private lateinit var binding: PosterDesignBinding

    /*
     * Resets the colours of every editing control to white, highlights the
     * control for the chosen tool in the accent colour, and shows only the
     * matching panel.
     */
    private fun updateToolSelection(id: Int) {
        // The reset to defColor must run before the when below. Otherwise the control chosen last
        // time would stay highlighted alongside the new one.
        val defColor = ContextCompat.getColor(this, R.color.white)
        val defColor2 = ContextCompat.getColor(this, R.color.colorAccent)
        binding.imgRotate.setColorFilter(defColor)
        binding.imgAddShadowColor.setColorFilter(defColor)
        binding.imgFontCurveControl.setColorFilter(defColor)
        binding.imgColor.setColorFilter(defColor)
        binding.imgFontAlign.setColorFilter(defColor)
        binding.imgEdit.setColorFilter(defColor)
        binding.imgOpacity.setColorFilter(defColor)
        binding.imgRemoveColor.setColorFilter(defColor)
        binding.imgMasking.setColorFilter(defColor)
        binding.imgColorControl.setColorFilter(defColor)

        // Icons are reset through a colour filter and labels through text colour. A view given
        // defColor2 in a branch must also be reset here, or it keeps the accent after another tool
        // is picked.
        binding.txtFontsSpacing.setTextColor(defColor)
        binding.textView.setTextColor(defColor)
        binding.txtControlEdit.setTextColor(defColor)
        binding.txtFontsOpacity.setTextColor(defColor)
        binding.txtControlColor.setTextColor(defColor)
        binding.txtFontsControl.setTextColor(defColor)
        binding.txtCurveValue.setTextColor(defColor)
        binding.txtFontsRotation.setTextColor(defColor)
        binding.txtReplace.setTextColor(defColor)
        binding.txtFontsAlignment.setTextColor(defColor)

        // Each branch sets all nine panels from editConstraintLayout to rotationConstraintLayout.
        // A new panel needs a GONE line in every branch and a VISIBLE line in its own. Each call
        // gives defColor2 to exactly one label and one icon.
        when (id) {
            // Each branch hard-codes which label and icon get the accent. The pairing lives only
            // here and is not derived from the id.
            R.id.lay_colors_control -> {
                binding.textView.setTextColor(defColor2)
                binding.imgAddShadowColor.setColorFilter(defColor2)
                binding.editConstraintLayout.visibility = View.GONE
                binding.colorConstraintLayout.visibility = View.VISIBLE
                binding.rvFont.visibility = View.GONE
                binding.alignmentConstraintLayout.visibility = View.GONE
                binding.letterSpacingConstraintLayout.visibility = View.GONE
                binding.opacityConstraintLayout.visibility = View.GONE
                binding.shadowRadiusConstraintLayout.visibility = View.GONE
                binding.zoomConstraintLayout.visibility = View.GONE
                binding.rotationConstraintLayout.visibility = View.GONE

            }
            R.id.lay_controls_control -> {
                binding.txtFontsSpacing.setTextColor(defColor2)
                binding.imgRotate.setColorFilter(defColor2)
                binding.editConstraintLayout.visibility = View.VISIBLE
                binding.colorConstraintLayout.visibility = View.GONE
                binding.rvFont.visibility = View.GONE
                binding.alignmentConstraintLayout.visibility = View.GONE
                binding.letterSpacingConstraintLayout.visibility = View.GONE
                binding.opacityConstraintLayout.visibility = View.GONE
                binding.shadowRadiusConstraintLayout.visibility = View.GONE
                binding.zoomConstraintLayout.visibility = View.GONE
                binding.rotationConstraintLayout.visibility = View.GONE
            }
            R.id.lay_rotation -> {
                binding.txtFontsAlignment.setTextColor(defColor2)
                binding.imgMasking.setColorFilter(defColor2)
                binding.editConstraintLayout.visibility = View.GONE
                binding.colorConstraintLayout.visibility = View.GONE
                binding.rvFont.visibility = View.GONE
                binding.alignmentConstraintLayout.visibility = View.GONE
                binding.letterSpacingConstraintLayout.visibility = View.GONE
                binding.opacityConstraintLayout.visibility = View.GONE
                binding.shadowRadiusConstraintLayout.visibility = View.GONE
                binding.zoomConstraintLayout.visibility = View.GONE
                binding.rotationConstraintLayout.visibility =View.VISIBLE
            }
            R.id.lay_zoom_control -> {
                binding.txtReplace.setTextColor(defColor2)
                binding.imgRemoveColor.setColorFilter(defColor2)
                binding.editConstraintLayout.visibility = View.GONE
                binding.colorConstraintLayout.visibility = View.GONE
                binding.rvFont.visibility = View.GONE
                binding.alignmentConstraintLayout.visibility = View.GONE
                binding.letterSpacingConstraintLayout.visibility = View.GONE
                binding.opacityConstraintLayout.visibility = View.GONE
                binding.shadowRadiusConstraintLayout.visibility = View.GONE
                binding.zoomConstraintLayout.visibility = View.VISIBLE
                binding.rotationConstraintLayout.visibility = View.GONE
            }
            R.id.lay_fonts_Spacing -> {
                binding.txtFontsControl.setTextColor(defColor2)
                binding.imgFontAlign.setColorFilter(defColor2)
                binding.editConstraintLayout.visibility = View.GONE
                binding.colorConstraintLayout.visibility = View.GONE
                binding.rvFont.visibility = View.GONE
                binding.alignmentConstraintLayout.visibility = View.GONE
                binding.letterSpacingConstraintLayout.visibility = View.VISIBLE
                binding.opacityConstraintLayout.visibility = View.GONE
                binding.shadowRadiusConstraintLayout.visibility = View.GONE
                binding.zoomConstraintLayout.visibility = View.GONE
                binding.rotationConstraintLayout.visibility = View.GONE
            }
            R.id.lay_fonts_alginment -> {
                binding.txtControlColor.setTextColor(defColor2)
                binding.imgColor.setColorFilter(defColor2)
                binding.editConstraintLayout.visibility = View.GONE
                binding.colorConstraintLayout.visibility = View.GONE
                binding.rvFont.visibility = View.GONE
                binding.alignmentConstraintLayout.visibility = View.VISIBLE
                binding.letterSpacingConstraintLayout.visibility = View.GONE
                binding.opacityConstraintLayout.visibility = View.GONE
                binding.shadowRadiusConstraintLayout.visibility = View.GONE
                binding.zoomConstraintLayout.visibility = View.GONE
                binding.rotationConstraintLayout.visibility = View.GONE
            }
            R.id.lay_fonts_control -> {
                binding.txtControlEdit.setTextColor(defColor2)
                binding.imgFontCurveControl.setColorFilter(defColor2)
                binding.editConstraintLayout.visibility = View.GONE
                binding.colorConstraintLayout.visibility = View.GONE
                binding.rvFont.visibility = View.VISIBLE
                binding.alignmentConstraintLayout.visibility = View.GONE
                binding.letterSpacingConstraintLayout.visibility = View.GONE
                binding.opacityConstraintLayout.visibility = View.GONE
                binding.shadowRadiusConstraintLayout.visibility = View.GONE
                binding.zoomConstraintLayout.visibility = View.GONE
                binding.rotationConstraintLayout.visibility = View.GONE
            }
            R.id.lay_fonts_curve_control -> {
                binding.txtFontsOpacity.setTextColor(defColor2)
                binding.imgColorControl.setColorFilter(defColor2)
                binding.editConstraintLayout.visibility = View.GONE
                binding.colorConstraintLayout.visibility = View.GONE
                binding.rvFont.visibility = View.GONE
                binding.alignmentConstraintLayout.visibility = View.GONE
                binding.letterSpacingConstraintLayout.visibility = View.GONE
                binding.opacityConstraintLayout.visibility = View.GONE
                binding.shadowRadiusConstraintLayout.visibility = View.GONE
                binding.zoomConstraintLayout.visibility = View.GONE
                binding.rotationConstraintLayout.visibility = View.GONE
                // Only this branch shows curveConstraintLayout. Every other path relies on the
                // line after the when to hide it.
                binding.curveConstraintLayout.visibility = View.VISIBLE
                // Returning here skips the final curve-panel hide below. Without it, the curve
                // panel shown on the line above would be hidden again at once.
                return
            }
            R.id.lay_fonts_opacity -> {
                binding.txtCurveValue.setTextColor(defColor2)
                binding.imgEdit.setColorFilter(defColor2)
                binding.editConstraintLayout.visibility = View.GONE
                binding.colorConstraintLayout.visibility = View.GONE
                binding.rvFont.visibility = View.GONE
                binding.alignmentConstraintLayout.visibility = View.GONE
                binding.letterSpacingConstraintLayout.visibility = View.GONE
                binding.opacityConstraintLayout.visibility = View.VISIBLE
                binding.shadowRadiusConstraintLayout.visibility = View.GONE
                binding.zoomConstraintLayout.visibility = View.GONE
                binding.rotationConstraintLayout.visibility = View.GONE
            }
            else -> {
                // Any id not listed above lands here, including unknown ones. So an unmatched id
                // selects the shadow-radius panel instead of leaving the previous panel on screen.
                binding.txtFontsRotation.setTextColor(defColor2)
                binding.imgOpacity.setColorFilter(defColor2)
                binding.editConstraintLayout.visibility = View.GONE
                binding.colorConstraintLayout.visibility = View.GONE
                binding.rvFont.visibility = View.GONE
                binding.alignmentConstraintLayout.visibility = View.GONE
                binding.letterSpacingConstraintLayout.visibility = View.GONE
                binding.opacityConstraintLayout.visibility = View.GONE
                binding.shadowRadiusConstraintLayout.visibility = View.VISIBLE
                binding.zoomConstraintLayout.visibility = View.GONE
                binding.rotationConstraintLayout.visibility = View.GONE
            }
        }
        // This runs after every branch except the curve one, which returns early, so the curve
        // panel is hidden for all other tools and the fallback. Moving this line above the when
        // would hide the curve panel for the curve tool too.
        binding.curveConstraintLayout.visibility = View.GONE
    }

}
