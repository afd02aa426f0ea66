// Stand-in for androidx.viewbinding.ViewBindings (AndroidX view binding runtime, not on Maven Central).
package androidx.viewbinding;

import android.view.View;
import android.view.ViewGroup;

/** Looks up a view by id among the children of a binding's root view. */
public final class ViewBindings {
    private ViewBindings() {
    }

    /**
     * Searches each direct child of rootView (and that child's subtree) for id, in child order.
     * The root itself is not matched. Returns null when rootView is not a ViewGroup or no child
     * holds the id.
     */
    @SuppressWarnings("unchecked")
    public static <T extends View> T findChildViewById(View rootView, int id) {
        if (!(rootView instanceof ViewGroup)) {
            return null;
        }
        ViewGroup group = (ViewGroup) rootView;
        int count = group.getChildCount();
        for (int i = 0; i < count; i++) {
            View found = group.getChildAt(i).findViewById(id);
            if (found != null) {
                return (T) found;
            }
        }
        return null;
    }
}
