package app.listener

import android.graphics.Typeface

/**
 * Called when a font row is picked, with the font's file name and its loaded typeface.
 */
interface FontSelectCallback {
    fun onFontSelected(fontName: String?, typeface: Typeface?)
}
