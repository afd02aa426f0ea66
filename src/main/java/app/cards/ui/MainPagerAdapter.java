/*
 * Supplies the four top-level pages of a ViewPager2: poster categories, a second tab, saved
 * designs and a fourth tab. Each page is built fresh through its companion's create() when the
 * pager asks for that position.
 */
package app.cards.ui;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import kotlin.jvm.internal.Intrinsics;

public final class MainPagerAdapter extends FragmentStateAdapter {
    public MainPagerAdapter(FragmentManager fm, Lifecycle lifecycle) {
        super(fm, lifecycle);
        Intrinsics.checkNotNullParameter(lifecycle, "lifecycle");
        Intrinsics.checkNotNull(fm);
    }

    @Override
    public Fragment createFragment(int position) {
        Fragment fragment;
        switch (position) {
            case 0:
                fragment = PosterCategoryFragment.Companion.create();
                break;
            case 1:
                fragment = SecondTabFragment.Companion.create();
                break;
            case 2:
                fragment = SavedDesignsFragment.Companion.create();
                break;
            // With a fixed count of four, only position 3 lands here in normal use; any other
            // unexpected position also gets a fourth-tab fragment.
            default:
                fragment = FourthTabFragment.Companion.create();
        }

        return fragment;
    }

    @Override
    public int getItemCount() {
        return 4;
    }
}
