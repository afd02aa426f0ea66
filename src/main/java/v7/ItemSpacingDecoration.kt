package v7

import android.app.Activity
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Leaves a small gap (4 dp) below every row of a vertical list.
 */
class ItemSpacingDecoration(activity: Activity?) : RecyclerView.ItemDecoration() {

    private val spacing = ((activity?.resources?.displayMetrics?.density ?: 1f) * 4).toInt()

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(0, 0, 0, spacing)
    }
}
