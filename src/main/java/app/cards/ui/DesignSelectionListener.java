package app.cards.ui;

/**
 * Callback for a tapped poster: its post id, the category id of the list it is in, its thumbnail
 * URL and its aspect ratio string.
 */
public interface DesignSelectionListener {

    void onSelected(int postId, int categoryId, String thumbUrl, String ratio);
}
