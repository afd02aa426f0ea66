/*
 * Resolves SharedViewModel through Koin when invoked; it is the body behind SavedDesignsFragment's
 * lazy field. It asks ownerSupplier for the owner and packs the class, the optional qualifier, the
 * extras producer, the store owner and the state registry into a ViewModelParameter. It then picks
 * a factory from the fragment's Koin scope and reads the instance from a ViewModelProvider on that
 * store, so resolutions against the same store return the same view model.
 */
package app.cards.ui;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModel;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import androidx.lifecycle.ViewModelProvider;

import org.koin.android.ext.android.AndroidKoinScopeExtKt;
import org.koin.androidx.viewmodel.ViewModelOwner;
import org.koin.androidx.viewmodel.ViewModelParameter;
import org.koin.androidx.viewmodel.ViewModelResolverKt;
import org.koin.core.qualifier.Qualifier;

import app.viewmodel2.SharedViewModel;

public final class SharedViewModelSupplier extends Lambda implements Function0 {

    final Fragment fragment;
    /**
     * SavedDesignsFragment passes null here, so the lookup uses the unqualified definition.
     */
    final Qualifier qualifier;
    /**
     * Called on every invoke; SavedDesignsFragment passes a SavedDesignsOwnerSupplier.
     */
    final Function0 ownerSupplier;
    final Function0 extrasProducer;

    public SharedViewModelSupplier(Fragment fragment, Qualifier qualifier, Function0 ownerSupplier, Function0 extrasProducer) {
        super(0);
        this.fragment = fragment;
        this.qualifier = qualifier;
        this.ownerSupplier = ownerSupplier;
        this.extrasProducer = extrasProducer;
    }

    @Override
    public final ViewModel invoke() {
        // Koin 3.1.6's Fragment.getViewModel (inline in the library): the owner's store, the Koin
        // factory for the class, then the provider lookup.
        ViewModelOwner owner = (ViewModelOwner) ownerSupplier.invoke();
        ViewModelParameter parameter = new ViewModelParameter(Reflection.getOrCreateKotlinClass(SharedViewModel.class), qualifier, null, extrasProducer, owner.getStoreOwner(), owner.getStateRegistry());
        return ViewModelResolverKt.resolveInstance(new ViewModelProvider(owner.getStoreOwner(), ViewModelResolverKt.pickFactory(AndroidKoinScopeExtKt.getKoinScope(fragment), parameter)), parameter);
    }
}
