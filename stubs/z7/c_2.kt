// Stand-in for the DiscreteScrollView library's ScaleTransformer (com.yarolegovich.discretescrollview.transform),
// under the shrunk names (z7.c_2, builder z7.c_2.a_2) the app's code uses. Only the members this app calls.
package z7

import android.view.View
import com.yarolegovich.discretescrollview.transform.DiscreteScrollItemTransformer
import kotlin.math.abs

/**
 * ScaleTransformer: the centred item is drawn at full size; items shrink linearly towards
 * minScale as they move one item width away from the centre.
 */
class c_2 private constructor(
    private val minScale: Float,
    private val maxScale: Float,
    private val pivotY: b_2.c_2
) : DiscreteScrollItemTransformer {

    override fun transformItem(item: View, position: Float) {
        item.pivotX = item.width / 2f
        item.pivotY = pivotY.pivotFor(item)
        val closeness = 1f - abs(position).coerceAtMost(1f)
        val scale = minScale + (maxScale - minScale) * closeness
        item.scaleX = scale
        item.scaleY = scale
    }

    /** ScaleTransformer.Builder: c = setMinScale, d = setPivotY, b = build. */
    class a_2 {
        private var minScale = 0.8f
        private var pivotY = b_2.c_2.CENTER

        fun c(minScale: Float): a_2 {
            this.minScale = minScale
            return this
        }

        fun d(pivotY: b_2.c_2): a_2 {
            this.pivotY = pivotY
            return this
        }

        fun b(): c_2 = c_2(minScale, 1f, pivotY)
    }
}
