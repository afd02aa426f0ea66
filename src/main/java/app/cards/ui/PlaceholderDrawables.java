package app.cards.ui;

import com.calsaren.businesscardmaker.R;

/** Placeholder drawables for grid cells while their image loads, cycling by position. */
public final class PlaceholderDrawables {
    private static final int[] PLACEHOLDERS = {
            R.drawable.placeholder_blue,
            R.drawable.placeholder_green,
            R.drawable.placeholder_orange,
            R.drawable.placeholder_cyan
    };

    private PlaceholderDrawables() {
    }

    /** The placeholder drawable id for the cell at position. */
    public static int forPosition(int position) {
        return PLACEHOLDERS[Math.abs(position % PLACEHOLDERS.length)];
    }
}
