package app.cards.ui;

/**
 * isFree arrives as a String, not a boolean.
 */
public interface ThumbClickListener {
    void onItemClick(int position, String isFree);
}
