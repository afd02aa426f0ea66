package app.cards.ui;

/**
 * Callback for a tapped saved-design thumbnail: its adapter position and the design's aspect
 * ratio string.
 */
public interface ThumbClickListener {
    void onItemClick(int position, String ratio);
}
