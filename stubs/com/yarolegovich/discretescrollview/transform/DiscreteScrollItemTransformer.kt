// Stand-in for the DiscreteScrollView library (com.yarolegovich.discretescrollview), which is not
// served from Maven Central: only the members this app calls.
package com.yarolegovich.discretescrollview.transform

import android.view.View

/**
 * Changes an item's look from its place relative to the centre: position 0 is the centred item,
 * -1 and 1 are one item width to the left and right (values are clamped to -1..1).
 */
interface DiscreteScrollItemTransformer {
    fun transformItem(item: View, position: Float)
}
