// Stand-in for the DiscreteScrollView library's Pivot (com.yarolegovich.discretescrollview.transform),
// under the shrunk name (z7.b_2) the app's code uses. Only the members this app calls.
package z7

import android.view.View

/** Pivot: where an item is anchored while it is scaled. */
class b_2 private constructor() {

    /** Pivot.Y: the vertical anchor. */
    enum class c_2 {
        TOP, CENTER, BOTTOM;

        fun pivotFor(view: View): Float = when (this) {
            TOP -> 0f
            CENTER -> view.height / 2f
            BOTTOM -> view.height.toFloat()
        }
    }
}
