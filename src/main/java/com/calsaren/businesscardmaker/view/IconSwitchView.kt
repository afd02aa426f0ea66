package com.calsaren.businesscardmaker.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import com.calsaren.businesscardmaker.R

/**
 * An icon that is either on (drawn in the accent colour) or off (drawn in grey), used for the
 * text style and alignment toggles.
 */
class IconSwitchView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : AppCompatImageView(context, attrs, defStyleAttr) {

    private var iconEnabled = false

    init {
        setIconEnabled(false)
    }

    fun setIconEnabled(enabled: Boolean) {
        iconEnabled = enabled
        setColorFilter(
            ContextCompat.getColor(context, if (enabled) R.color.colorAccent else R.color.icon_off)
        )
        isSelected = enabled
    }

    fun isChecked(): Boolean = iconEnabled
}
