/*
 * Sets each grid cell's offsets so that neighbouring cells share a gap of exactly spacing pixels,
 * across columns and between rows. With includeEdge the outer left, right, top and bottom edges
 * get the full gap too; otherwise they get none. The column comes from the staggered span index
 * when there is one, else from the adapter position.
 */
package app.utils;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * Even gaps of `spacing` pixels between the columns and rows of a grid; with includeEdge the
 * outer edges get the same gap.
 */
public final class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    private final int spanCount;
    private final int spacing;
    private final boolean includeEdge;

    public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        ViewGroup.LayoutParams params = view.getLayoutParams();
        int column = params instanceof StaggeredGridLayoutManager.LayoutParams
                ? ((StaggeredGridLayoutManager.LayoutParams) params).getSpanIndex()
                : position % spanCount;
        // A staggered span index of -1 means no span has been assigned yet, so the position-based
        // column is used instead.
        if (column < 0) {
            column = position % spanCount;
        }
        if (includeEdge) {
            // Each column's left offset is spacing minus the previous column's right offset, so a
            // shared gap always adds up to spacing even after integer division. With spanCount 3
            // and spacing 10, column 0 gets 10/3 = 3 on the right and column 1 gets 10-3 = 7 on
            // the left, and 3+7 = 10.
            outRect.left = spacing - column * spacing / spanCount;
            outRect.right = (column + 1) * spacing / spanCount;
            if (position < spanCount) {
                outRect.top = spacing;
            }
            outRect.bottom = spacing;
        } else {
            outRect.left = column * spacing / spanCount;
            outRect.right = spacing - (column + 1) * spacing / spanCount;
            if (position >= spanCount) {
                outRect.top = spacing;
            }
        }
    }
}
