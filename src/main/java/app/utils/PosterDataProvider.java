package app.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds a poster grid's items. The list handed to the adapter is the same list, so the adapter
 * and the provider always agree on the items (null entries are the adapter's loading row).
 */
public final class PosterDataProvider {
    private ArrayList<Object> posterItems = new ArrayList<>();

    public PosterDataProvider() {
    }

    public void setPosterItems(ArrayList<Object> items) {
        this.posterItems = items != null ? items : new ArrayList<>();
    }

    public List<Object> getPosterItems() {
        return posterItems;
    }

    /** The list the grid adapter shows and appends its loading row to. */
    public ArrayList<Object> getLoadMorePosterItems() {
        return posterItems;
    }
}
