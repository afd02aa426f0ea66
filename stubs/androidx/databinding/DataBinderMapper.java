// Stand-in for androidx.databinding (the data-binding runtime, not served by Maven Central):
// a small working replacement with only the members this app uses.
package androidx.databinding;

import android.view.View;

import java.util.Collections;
import java.util.List;

/** Maps a data-bound layout to the binding class made for it. */
public abstract class DataBinderMapper {
    /** The binding for the root view of layoutId, or null when this mapper does not know it. */
    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
            int layoutId);

    /** The binding for a layout whose root is a merge of several views, or null. */
    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent,
            View[] view, int layoutId);

    /** The layout id for a root view's tag ("layout/name_0"), or 0 when not known. */
    public abstract int getLayoutId(String tag);

    /** Other mappers this one relies on (asked for the layouts it does not know). */
    public List<DataBinderMapper> collectDependencies() {
        return Collections.emptyList();
    }
}
