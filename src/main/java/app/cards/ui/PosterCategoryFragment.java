/*
 * Shows poster categories as swipeable tabs backed by a view model load. When the view is created
 * it resets an ads flag if online, sets up the toolbar and the retry button, and then either hides
 * the offline panel and requests posters or shows that panel. A successful result is stored in
 * posterData, and buildTabs then fills a CategoryPagerAdapter with one PosterListFragment per
 * category; a TabLayoutMediator labels each tab with its category name. An error shows the no-data
 * panel instead. binding is assigned in onCreateView and must exist before any other method reads
 * it.
 */
package app.cards.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import app.binding.PosterCatBinding;
import app.viewmodel2.TemplateViewModel;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.calsaren.businesscardmaker.BusinessApplication;
import com.calsaren.businesscardmaker.activity.sizeselectionactivity.SizeSelectionActivity;
import com.calsaren.businesscardmaker.model.PosterWithList;
import com.calsaren.businesscardmaker.utility.LoadStatus;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import poster.Resource;

import utils.AdManager;
import utils.PreferenceHelper;
import utils.ToolbarUtils;

import java.util.ArrayList;
import java.util.List;

public final class PosterCategoryFragment extends Fragment {
    /**
     * Assigned in onCreateView; each read checks for null and throws
     * UninitializedPropertyAccessException through Intrinsics if the view was never created.
     */
    private PosterCatBinding binding;
    /**
     * Holds the last successful load; buildTabs does nothing while it is null.
     */
    private PosterWithList posterData;
    /**
     * Created in onViewCreated and used there only to write the isAdsDisabled preference.
     */
    private PreferenceHelper adsHelper;
    /**
     * Resolves the TemplateViewModel on the first getViewModel call and caches it; NONE mode skips
     * locking, so first access is expected on a single thread.
     */
    private final Lazy viewModelLazy;
    public static final Companion Companion = new Companion(null);

    public PosterCategoryFragment() {
        new ArrayList<>();
        PosterCategoryOwnerSupplier ownerSupplier = new PosterCategoryOwnerSupplier(this);
        // The owner supplier makes this fragment the view model store owner, so the resolved view
        // model is scoped to the fragment rather than to the activity.
        this.viewModelLazy = LazyKt.lazy(LazyThreadSafetyMode.NONE, new TemplateViewModelSupplier(this, null, ownerSupplier, null));
    }

    /**
     * Wires the offline panel's button to onRetryClick; onViewCreated calls it after binding is
     * set.
     */
    private final void setupClickListeners() {
        PosterCatBinding currentBinding = this.binding;
        if (currentBinding == null) {
            // This call always throws, so the null assignment after it never runs; the same guard
            // pattern recurs at every binding read in these files.
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            currentBinding = null;
        }

        currentBinding.noInternetConnected.offlineButton.setOnClickListener(view -> onRetryClick(this, view));
    }

    /**
     * Retries only when a network is now available, hiding the offline panel and starting a new
     * load; with no network the tap does nothing and the panel stays visible.
     */
    private static final void onRetryClick(PosterCategoryFragment fragment, View view) {
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        if (AdManager.isNetworkAvailable(fragment.getActivity())) {
            PosterCatBinding currentBinding = fragment.binding;
            if (currentBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                currentBinding = null;
            }

            currentBinding.noInternetConnected.getRoot().setVisibility(View.GONE);
            fragment.loadPosters();
        }

    }

    private final void setupTabs() {
        this.buildTabs();
    }

    private final TemplateViewModel getViewModel() {
        return (TemplateViewModel) this.viewModelLazy.getValue();
    }

    /**
     * Sends the application's API key as text with the fixed arguments 1, 0 and "0". The observer
     * is bound to the view lifecycle, so it stops receiving results once the view is destroyed,
     * and each call registers another observer.
     */
    private final void loadPosters() {
        TemplateViewModel viewModel = this.getViewModel();
        BusinessApplication application = BusinessApplication.Companion.getInstance();
        // Throws if the application instance has not been set yet.
        Intrinsics.checkNotNull(application);
        viewModel.getInvitation(String.valueOf(application.getApiKey()), 1, 0, "0").observe(this.getViewLifecycleOwner(), result -> handlePosterResult(this, result));
    }

    /**
     * Acts only on SUCCESS and ERROR; a null result or any other status leaves the screen
     * unchanged.
     */
    private static final void handlePosterResult(PosterCategoryFragment fragment, Resource result) {
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        if (result != null) {
            LoadStatus status = result.getStatus();
            switch (status) {
                case SUCCESS:
                    PosterWithList posterData = (PosterWithList) result.getData();
                    // A success without data leaves everything as it is, including the loading
                    // view.
                    if (posterData == null) {
                        break;
                    }
                    // posterData must be stored before setupTabs runs, because buildTabs reads
                    // that field and returns silently while it is null.
                    fragment.setPosterData(posterData);
                    fragment.setupTabs();
                    break;
                case ERROR:
                    PosterCatBinding rootBinding = fragment.binding;
                    PosterCatBinding buttonBinding = null;
                    if (rootBinding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        rootBinding = null;
                    }

                    // On error the no-data panel is shown and its button is wired, but the loading
                    // view is not hidden on this path.
                    rootBinding.noData.getRoot().setVisibility(View.VISIBLE);
                    PosterCatBinding currentBinding = fragment.binding;
                    if (currentBinding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                    } else {
                        buttonBinding = currentBinding;
                    }

                    // The error panel's button opens SizeSelectionActivity instead of repeating
                    // the load.
                    buttonBinding.noData.offlineButton.setOnClickListener(view -> onErrorRetry(fragment, view));
                    break;
                default:
                    break;
            }
        }

    }

    private static final void onErrorRetry(PosterCategoryFragment fragment, View view) {
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        fragment.startActivity(new Intent(fragment.getActivity(), SizeSelectionActivity.class));
    }

    /**
     * Builds one label and one page per category in the data's order, so tab i and page i refer to
     * the same category. For example, three categories give three labels and three pages, and the
     * mediator's check then passes because 3 equals 3.
     */
    private final void buildTabs() {
        ArrayList<String> labels = new ArrayList<>();
        PosterWithList posterData = this.posterData;
        if (posterData != null) {
            FragmentManager childFragmentManager = this.getChildFragmentManager();
            Intrinsics.checkNotNullExpressionValue(childFragmentManager, "childFragmentManager");
            Lifecycle lifecycle = this.getViewLifecycleOwner().getLifecycle();
            Intrinsics.checkNotNullExpressionValue(lifecycle, "lifecycle");
            PosterCategoryFragment.CategoryPagerAdapter adapter = new PosterCategoryFragment.CategoryPagerAdapter(childFragmentManager, lifecycle);
            int size = posterData.getData().size();

            for (int i = 0; i < size; ++i) {
                labels.add(posterData.getData().get(i).getCat_name());
                // cat_id arrives as a string and is parsed here; a non-numeric value throws
                // NumberFormatException and stops the tab build before anything is attached.
                adapter.addFragment(PosterListFragment.FACTORY.newInstance(posterData.getData().get(i).getPoster_list(), Integer.parseInt(posterData.getData().get(i).getCat_id()), posterData.getData().get(i).getCat_name(), ""), posterData.getData().get(i).getCat_name());
            }

            PosterCatBinding adapterBinding = this.binding;
            PosterCatBinding loadingBinding = null;
            if (adapterBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                adapterBinding = null;
            }

            // The adapter must be set before attachTabMediator runs, because that method compares
            // the adapter's item count with the label count.
            adapterBinding.recycler.setAdapter(adapter);
            PosterCatBinding tabsBinding = this.binding;
            if (tabsBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                tabsBinding = null;
            }

            TabLayout tabs = tabsBinding.tabs;
            Intrinsics.checkNotNullExpressionValue(tabs, "binding.tabs");
            PosterCatBinding pagerBinding = this.binding;
            if (pagerBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                pagerBinding = null;
            }

            ViewPager2 recycler = pagerBinding.recycler;
            Intrinsics.checkNotNullExpressionValue(recycler, "binding.recycler");
            this.attachTabMediator(tabs, recycler, labels);
            PosterCatBinding currentBinding = this.binding;
            if (currentBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
            } else {
                loadingBinding = currentBinding;
            }

            // Hiding the loading view is the last step, so it happens only after the tabs are
            // attached.
            loadingBinding.loadingView.setVisibility(View.GONE);
        }

    }

    /**
     * Throws an undeclared Exception, through sneakyThrow, when the pager has no adapter or its
     * page count differs from the label count. Otherwise it attaches a mediator that creates one
     * tab per page and names it from labels.
     */
    private final void attachTabMediator(TabLayout tabLayout, ViewPager2 pager, List<String> labels) {
        try {
            int size = labels.size();
            RecyclerView.Adapter adapter = pager.getAdapter();
            if (!(adapter != null && size == adapter.getItemCount())) {
                throw new Exception("The size of list and the tab count should be equal!");
            }

            new TabLayoutMediator(tabLayout, pager, (tab, position) -> bindTabTitle(labels, tab, position)).attach();
        } catch (Throwable throwable) {
            // Rethrows whatever was caught unchanged, including the checked Exception above,
            // without a throws clause on this method.
            throw sneakyThrow(throwable);
        }
    }

    private static final void bindTabTitle(List labels, TabLayout.Tab tab, int position) {
        Intrinsics.checkNotNullParameter(labels, "$labels");
        Intrinsics.checkNotNullParameter(tab, "tab");
        // position comes from the mediator and stays below the page count, which equals
        // labels.size(), so get stays within range.
        tab.setText((CharSequence) labels.get(position));
    }

    /**
     * Only stores the data; the tabs are rebuilt only when setupTabs runs afterwards.
     */
    public final void setPosterData(PosterWithList posterData) {
        this.posterData = posterData;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // Inflated against the container so its layout params apply, but not attached; the
        // fragment framework attaches the returned root.
        PosterCatBinding inflated = PosterCatBinding.inflate(this.getLayoutInflater(), container, false);
        Intrinsics.checkNotNullExpressionValue(inflated, "inflate(layoutInflater, container, false)");
        this.binding = inflated;
        if (inflated == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            inflated = null;
        }

        return inflated.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        this.adsHelper = new PreferenceHelper(this.getContext());
        // When online, isAdsDisabled is written as false on every view creation.
        if (AdManager.isNetworkAvailable(this.getActivity())) {
            PreferenceHelper helper = this.adsHelper;
            Intrinsics.checkNotNull(helper);
            helper.putBoolean("isAdsDisabled", false);
        }

        PosterCatBinding layoutBinding = this.binding;
        PosterCatBinding visibilityBinding = null;
        if (layoutBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            layoutBinding = null;
        }

        ToolbarUtils.setUp(layoutBinding.view2);
        this.setupClickListeners();
        PosterCatBinding currentBinding;
        // Network availability is checked a second time: online hides the offline panel and loads,
        // while offline shows the panel and waits for the retry button.
        if (AdManager.isNetworkAvailable(this.getActivity())) {
            currentBinding = this.binding;
            if (currentBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
            } else {
                visibilityBinding = currentBinding;
            }

            visibilityBinding.noInternetConnected.getRoot().setVisibility(View.GONE);
            this.loadPosters();
        } else {
            currentBinding = this.binding;
            if (currentBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
            } else {
                visibilityBinding = currentBinding;
            }

            visibilityBinding.noInternetConnected.getRoot().setVisibility(View.VISIBLE);
        }

    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Factory used by MainPagerAdapter; each create call returns a new fragment with no arguments.
     */
    public static final class Companion {
        private Companion() {
        }

        public final PosterCategoryFragment create() {
            return new PosterCategoryFragment();
        }

        /**
         * Marker-taking constructor used to build the static Companion field; the marker is
         * ignored.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    /**
     * Keeps prebuilt fragments and their titles in two parallel lists that addFragment keeps the
     * same length. createFragment returns the stored instance for a position rather than building
     * a new one.
     */
    public static final class CategoryPagerAdapter extends FragmentStateAdapter {
        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        public CategoryPagerAdapter(FragmentManager manager, Lifecycle lifecycle) {
            super(manager, lifecycle);
            Intrinsics.checkNotNullParameter(manager, "manager");
            Intrinsics.checkNotNullParameter(lifecycle, "lifecycle");
        }

        @Override
        public Fragment createFragment(int position) {
            return this.fragments.get(position);
        }

        /**
         * Adds items without any notify call, so the pager sees only the items present when it
         * first reads the count; buildTabs adds all of them before setting the adapter.
         */
        public final void addFragment(Fragment fragment, String title) {
            Intrinsics.checkNotNullParameter(fragment, "fragment");
            Intrinsics.checkNotNullParameter(title, "title");
            this.fragments.add(fragment);
            this.titles.add(title);
        }

        @Override
        public int getItemCount() {
            return this.fragments.size();
        }
    }
}
