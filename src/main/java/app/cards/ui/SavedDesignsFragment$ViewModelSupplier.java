package app.cards.ui;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModel;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import app.viewmodel2.SharedViewModel;

/**
 * Builds the SharedViewModel for the fragment. It is wrapped in a lazy, so invoke runs at most
 * once per fragment instance. The fragment passes null for the qualifier and the extras producer.
 */
public final class SavedDesignsFragment$ViewModelSupplier extends Lambda implements Function0 {

    final Fragment fragment;
    final gb.a_2 qualifier;
    final Function0 ownerSupplier;
    final Function0 extrasProducer;

    public SavedDesignsFragment$ViewModelSupplier(Fragment fragment, gb.a_2 qualifier, Function0 ownerSupplier, Function0 extrasProducer) {
        super(0);
        this.fragment = fragment;
        this.qualifier = qualifier;
        this.ownerSupplier = ownerSupplier;
        this.extrasProducer = extrasProducer;
    }

    @Override
    public final ViewModel invoke() {
        Fragment currentFragment = this.fragment;
        gb.a_2 currentQualifier = this.qualifier;
        Function0 currentOwnerSupplier = this.ownerSupplier;
        Function0 currentExtrasProducer = this.extrasProducer;
        return ta.b_2.a(currentFragment, currentQualifier, currentOwnerSupplier, Reflection.getOrCreateKotlinClass(SharedViewModel.class), currentExtrasProducer);
    }
}
