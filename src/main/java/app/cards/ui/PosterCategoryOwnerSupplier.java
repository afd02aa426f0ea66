/*
 * Produces the ViewModelOwner for PosterCategoryFragment's TemplateViewModel lookup on demand,
 * built from the held fragment alone so that the fragment owns the view model store.
 */
package app.cards.ui;

import androidx.fragment.app.Fragment;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import org.koin.androidx.viewmodel.ViewModelOwner;

public final class PosterCategoryOwnerSupplier extends Lambda<ViewModelOwner> implements Function0<ViewModelOwner> {

    final Fragment fragment;

    public PosterCategoryOwnerSupplier(Fragment fragment) {
        super(0);
        this.fragment = fragment;
    }

    @Override
    public final ViewModelOwner invoke() {
        return ViewModelOwner.Companion.from(fragment);
    }
}
