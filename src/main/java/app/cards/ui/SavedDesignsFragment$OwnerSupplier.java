package app.cards.ui;

import androidx.fragment.app.Fragment;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import ra.a_2;

/**
 * Defers building the owner object from the fragment until the view-model lookup calls it.
 */
public final class SavedDesignsFragment$OwnerSupplier extends Lambda<a_2> implements Function0<a_2> {

    final Fragment fragment;

    public SavedDesignsFragment$OwnerSupplier(Fragment fragment) {
        super(0);
        this.fragment = fragment;
    }

    @Override
    public final a_2 invoke() {
        return a_2.b.a(fragment);
    }
}
