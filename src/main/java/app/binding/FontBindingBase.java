/*
 * Abstract data-binding base that holds the txtFont text view passed in by a subclass and forwards
 * the binding component, root and local field count to ViewDataBinding.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

public abstract class FontBindingBase extends ViewDataBinding {
    @NonNull
    public final AppCompatTextView txtFont;

    protected FontBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
            AppCompatTextView txtFont) {
        super(_bindingComponent, _root, _localFieldCount);
        this.txtFont = txtFont;
    }
}
