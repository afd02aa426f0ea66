// Stand-in for the DiscreteScrollView library's Pivot (com.yarolegovich.discretescrollview.transform),
// not served from Maven Central. Only the members this app calls.
package com.yarolegovich.discretescrollview.transform

import android.view.View

/** Where an item is anchored while it is scaled. */
class Pivot private constructor() {

    /** The vertical anchor. */
    enum class Y {
        CENTER, BOTTOM;

        fun pivotFor(view: View): Float = when (this) {
            CENTER -> view.height / 2f
            BOTTOM -> view.height.toFloat()
        }
    }
}
