package com.calsaren.businesscardmaker.activity.sizeselectionactivity

import androidx.annotation.Keep

/**
 * Kept under code shrinking. Width and height are pixels that reduce to ratio, e.g. 1890:1080 is
 * 7:4.
 */
@Keep
data class Size(
    var ratio: String, var width: Int, var height: Int,
    var iconDrawable: Int, var title: String, var isSelected: Boolean = false
)
