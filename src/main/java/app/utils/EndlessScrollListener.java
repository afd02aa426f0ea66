package app.utils;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.listeners.OnLoadMoreListener;

/**
 * Asks its listener for more items when the user scrolls a staggered grid down to within
 * VISIBLE_THRESHOLD items of its end. It asks once, then waits for setLoaded before asking again.
 */
public final class EndlessScrollListener extends RecyclerView.OnScrollListener {
    private static final int VISIBLE_THRESHOLD = 2;
    private final StaggeredGridLayoutManager layoutManager;
    private OnLoadMoreListener onLoadMoreListener;
    private boolean loading;

    public EndlessScrollListener(StaggeredGridLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.onLoadMoreListener = listener;
    }

    /** Marks the last request as done, so a later scroll may ask for more. */
    public void setLoaded() {
        loading = false;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // Only a real downward scroll asks for more; layout passes report dy 0.
        if (dy <= 0 || loading || onLoadMoreListener == null) {
            return;
        }
        int totalItemCount = layoutManager.getItemCount();
        int[] lastPositions = layoutManager.findLastVisibleItemPositions(null);
        int lastVisible = 0;
        for (int position : lastPositions) {
            lastVisible = Math.max(lastVisible, position);
        }
        if (lastVisible + VISIBLE_THRESHOLD >= totalItemCount) {
            loading = true;
            onLoadMoreListener.onLoadMore();
        }
    }
}
