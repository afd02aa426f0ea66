// Stand-in for the DiscreteScrollView library's ScaleTransformer (com.yarolegovich.discretescrollview.transform),
// not served from Maven Central. Only the members this app calls.
package com.yarolegovich.discretescrollview.transform

import android.view.View
import kotlin.math.abs

/**
 * The centred item is drawn at full size; items shrink linearly towards minScale as they move one
 * item width away from the centre.
 */
class ScaleTransformer private constructor(
    private val minScale: Float,
    private val maxScale: Float,
    private val pivotY: Pivot.Y
) : DiscreteScrollItemTransformer {

    override fun transformItem(item: View, position: Float) {
        item.pivotX = item.width / 2f
        item.pivotY = pivotY.pivotFor(item)
        val closeness = 1f - abs(position).coerceAtMost(1f)
        val scale = minScale + (maxScale - minScale) * closeness
        item.scaleX = scale
        item.scaleY = scale
    }

    class Builder {
        private var minScale = 0.8f
        private var pivotY = Pivot.Y.CENTER

        fun setMinScale(minScale: Float): Builder {
            this.minScale = minScale
            return this
        }

        fun setPivotY(pivotY: Pivot.Y): Builder {
            this.pivotY = pivotY
            return this
        }

        fun build(): ScaleTransformer = ScaleTransformer(minScale, 1f, pivotY)
    }
}
