package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.calsaren.businesscardmaker.R;

public class AdapterFontBinding extends FontBindingBase {
    /**
     * Passed through as-is in the call to mapBindings.
     */
    private static final ViewDataBinding.IncludedLayouts includes = null;

    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Index 1 is the slot the private constructor reads as bindings[1]. Slot 0 is read as the
        // root, so the array size of 2 must cover both.
        sViewsWithIds.put(R.id.txt_font, 1);
    }

    /**
     * Starts with every bit set, so hasPendingBindings reports true until
     * executeBindings clears it.
     */
    private long mDirtyFlags = -1L;

    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout root;

    public AdapterFontBinding(@NonNull androidx.databinding.DataBindingComponent bindingComponent,
            @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent,
                root, 2, ((ViewDataBinding.IncludedLayouts)includes), ((android.util.SparseIntArray)sViewsWithIds)));
    }
    private AdapterFontBinding(androidx.databinding.DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        super(bindingComponent, root, 0, ((androidx.appcompat.widget.AppCompatTextView) bindings[1] ));
        this.root = ((androidx.constraintlayout.widget.ConstraintLayout) bindings[0] );
        this.root.setTag("layout/adapter_font_0");
        setRootTag(root);
        markDirty();
    }

    /**
     * Clears every flag under the same lock that markDirty and hasPendingBindings use.
     */
    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    /**
     * Returns true while any dirty bit is set. Reads are synchronized to match the writes.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Sets the flags to 1 under the lock before calling requestRebind, so the state is already
     * dirty when requestRebind runs.
     */
    public void markDirty() {
        synchronized(this) {
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

}
