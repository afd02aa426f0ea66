package app.cards.ui;

/**
 * Callback taking two integers and a type/value string pair when a selection is made.
 */
public interface DesignSelectionListener {

    void onSelected(int x, int y, String type, String value);
}
