package com.calsaren.businesscardmaker.activity.sizeselectionactivity

import androidx.annotation.Keep

/**
 * Kept under code shrinking. Width and heigh are pixels that reduce to ratio, e.g. 1890:1080 is
 * 7:4.
 */
@Keep
data class Size(
    var ratio: String, var width: Int, var heigh: Int,
    var iconDrawable: Int, var title: String, var isSelected: Boolean = false
)
