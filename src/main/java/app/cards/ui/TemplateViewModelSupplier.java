/*
 * Resolves TemplateViewModel through Koin's fragment state view model helper; it is the body
 * behind PosterCategoryFragment's lazy field. Each invoke passes the held fragment, the qualifier,
 * the owner supplier and the extras producer along with an empty state, and the helper returns the
 * view model kept in the owner's store.
 */
package app.cards.ui;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModel;

import app.viewmodel2.TemplateViewModel;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import org.koin.androidx.viewmodel.ext.android.FragmentStateVMKt;
import org.koin.androidx.viewmodel.scope.ScopeExtKt;
import org.koin.core.qualifier.Qualifier;

public final class TemplateViewModelSupplier extends Lambda implements Function0 {

    final Fragment fragment;
    final Qualifier qualifier;
    final Function0 ownerSupplier;
    final Function0 extrasProducer;

    public TemplateViewModelSupplier(Fragment fragment, Qualifier qualifier, Function0 ownerSupplier, Function0 extrasProducer) {
        super(0);
        this.fragment = fragment;
        this.qualifier = qualifier;
        this.ownerSupplier = ownerSupplier;
        this.extrasProducer = extrasProducer;
    }

    @Override
    public final ViewModel invoke() {
        // emptyState supplies no initial state values; PosterCategoryFragment passes a null
        // qualifier and a null extras producer.
        return FragmentStateVMKt.getStateViewModel(fragment, qualifier, Reflection.getOrCreateKotlinClass(TemplateViewModel.class), ScopeExtKt.emptyState(), ownerSupplier, extrasProducer);
    }
}
