package utils;

import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

/** Toolbar title and screen-layout helpers. */
public final class ToolbarUtils {
    private ToolbarUtils() {
    }

    /** Sets the action bar's title; does nothing when there is no action bar. */
    public static void setTitle(ActionBar actionBar, String title) {
        if (actionBar != null) {
            actionBar.setTitle(title);
        }
    }

    /**
     * Keeps the layout's content clear of the navigation bar: the bottom system-bar inset is added
     * to the view's own bottom padding whenever insets are applied.
     */
    public static void setUp(View layout) {
        if (layout == null) {
            return;
        }
        final int bottomPadding = layout.getPaddingBottom();
        ViewCompat.setOnApplyWindowInsetsListener(layout, (view, insets) -> {
            view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(),
                    bottomPadding + insets.getSystemWindowInsetBottom());
            return insets;
        });
    }
}
