package app.listeners;

/** Told when a list has scrolled near its end and should show more. */
public interface OnLoadMoreListener {
    void onLoadMore();
}
