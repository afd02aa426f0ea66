/*
 * Lists the user's saved designs in a two-column staggered grid and opens one in HomeActivity's
 * editor when it is tapped. A lazily resolved SharedViewModel supplies database templates. Each
 * SUCCESS result replaces designs, and updateUi then rebuilds the grid, toggles the no-data panel
 * and sets a hint text. Observation starts in onViewCreated and again on every onResume, each time
 * under the view lifecycle. binding must be set by onCreateView before any result arrives.
 */
package app.cards.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.binding.MyDesignBinding;
import app.gallery.TemplateAdapter;
import app.viewmodel2.SharedViewModel;

import com.calsaren.businesscardmaker.R;
import com.calsaren.businesscardmaker.activity.homeactivity.HomeActivity;
import com.calsaren.businesscardmaker.utility.LoadStatus;

import db.TemplateInfo;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import poster.Resource;

import screen.ScreenUtils;

import utils.DimensionUtils;
import utils.LoadingDialogHolder;
import utils.PreferenceHelper;

import java.util.ArrayList;

public final class SavedDesignsFragment extends Fragment {
    public static final Companion Companion = new Companion(null);
    private MyDesignBinding binding;
    private TemplateAdapter adapter;
    /**
     * Never reassigned in this class, so it stays MY_TEMP; it is passed to TemplateAdapter and to
     * the editor, and it gates the txtDialog texts in updateUi.
     */
    private String filterTag = "MY_TEMP";
    /**
     * Replaced as a whole by each successful result, never appended to.
     */
    private ArrayList<TemplateInfo> designs = new ArrayList<>();
    /**
     * Resolved on the first getViewModel call; the owner supplier makes this fragment both the
     * store owner and the state owner.
     */
    private final Lazy viewModelLazy;

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final SavedDesignsFragment create() {
            return new SavedDesignsFragment();
        }
    }

    public SavedDesignsFragment() {
        new LoadingDialogHolder();
        SavedDesignsOwnerSupplier ownerSupplier = new SavedDesignsOwnerSupplier(this);
        this.viewModelLazy = LazyKt.lazy(LazyThreadSafetyMode.NONE, new SharedViewModelSupplier(this, null, ownerSupplier, null));
    }

    public final String getFilterTag() {
        return this.filterTag;
    }

    /**
     * Requires adapter to be set, so it is called only from updateUi right after a new adapter is
     * built; a null adapter throws through checkNotNull.
     */
    private final void setItemClickListener() {
        TemplateAdapter currentAdapter = this.adapter;
        Intrinsics.checkNotNull(currentAdapter);
        currentAdapter.setListener(new ThumbClickListener() {
            @Override
            public void onItemClick(int position, String ratio) {
                // The cast throws ClassCastException if any activity other than HomeActivity hosts
                // this fragment.
                HomeActivity activity = (HomeActivity) SavedDesignsFragment.this.getActivity();
                Intrinsics.checkNotNull(activity);
                activity.setEditMode(true, false);
                // Opens the editor for the tapped grid position, passing this fragment's filter
                // tag and the item's ratio string.
                activity.openEditor(position, SavedDesignsFragment.this.getFilterTag(), ratio);
            }
        });
    }

    private final SharedViewModel getViewModel() {
        return (SharedViewModel) this.viewModelLazy.getValue();
    }

    private final void observeDesigns() {
        // Called from both onViewCreated and onResume; each call registers another observer bound
        // to the view lifecycle.
        getViewModel().getDataBaseTemplates().observe(this.getViewLifecycleOwner(), result -> handleDesignResult(this, result));
    }

    /**
     * Only a SUCCESS with non-null data changes anything; errors and other statuses leave the
     * current grid in place.
     */
    private static final void handleDesignResult(SavedDesignsFragment fragment, Resource result) {
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        if (result != null) {
            LoadStatus status = result.getStatus();
            switch (status) {
                case SUCCESS:
                    ArrayList designs = (ArrayList) result.getData();
                    if (designs == null) {
                        break;
                    }
                    // The delivered list object is stored as it is and is then handed to a new
                    // TemplateAdapter by updateUi.
                    fragment.designs = designs;
                    fragment.updateUi();
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * Runs three independent steps: it toggles the no-data panel, rebuilds the grid when there is
     * data, and for MY_TEMP sets txtDialog. With 0 designs the panel and its button show along
     * with the NoDesigns text; with 3 designs the panel hides, the grid is built and the
     * instruction text is set.
     */
    private final void updateUi() {
        try {
            if (this.designs.size() > 0) {
                MyDesignBinding currentBinding = this.binding;
                if (currentBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    currentBinding = null;
                }

                currentBinding.noData.getRoot().setVisibility(View.GONE);
            } else {
                MyDesignBinding rootBinding = this.binding;
                if (rootBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    rootBinding = null;
                }

                rootBinding.noData.getRoot().setVisibility(View.VISIBLE);
                MyDesignBinding buttonBinding = this.binding;
                if (buttonBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    buttonBinding = null;
                }

                buttonBinding.noData.offlineButton.setVisibility(View.VISIBLE);
                MyDesignBinding listenerBinding = this.binding;
                if (listenerBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    listenerBinding = null;
                }

                // The empty panel's button sends the user to the create screen through the host
                // activity.
                listenerBinding.noData.offlineButton.setOnClickListener(view -> onCreateDesignClick(this, view));
            }

            if (this.designs.size() != 0) {
                // A new layout manager and a new adapter are built on every non-empty result: 2
                // vertical spans.
                StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
                MyDesignBinding managerBinding = this.binding;
                if (managerBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    managerBinding = null;
                }

                managerBinding.rvPosters.setLayoutManager(layoutManager);
                Context context = this.requireContext();
                Intrinsics.checkNotNullExpressionValue(context, "requireContext()");
                this.adapter = new TemplateAdapter(context, this.designs, this.filterTag);
                MyDesignBinding adapterBinding = this.binding;
                if (adapterBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    adapterBinding = null;
                }

                adapterBinding.rvPosters.setAdapter(this.adapter);
                // Each new adapter starts without a listener, so the listener is attached again
                // after every rebuild.
                this.setItemClickListener();
            }

            // Since filterTag is never changed here, execution always continues past this check.
            if (!Intrinsics.areEqual(this.filterTag, "MY_TEMP")) {
                return;
            }

            if (this.designs.size() == 0) {
                MyDesignBinding emptyBinding = this.binding;
                if (emptyBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    emptyBinding = null;
                }

                TextView emptyText = emptyBinding.txtDialog;
                String emptyMessage = this.getResources().getString(R.string.NoDesigns);
                emptyText.setText(emptyMessage);
                return;
            }

            // With 4 designs the instruction text is set; with 5 or more this returns and
            // txtDialog keeps whatever text it had.
            if (this.designs.size() > 4) {
                return;
            }

            MyDesignBinding hintBinding = this.binding;
            if (hintBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                hintBinding = null;
            }

            TextView hintText = hintBinding.txtDialog;
            String hintMessage = this.getResources().getString(R.string.DesignOptionsInstruction);
            hintText.setText(hintMessage);
        } catch (NullPointerException exception) {
            exception.printStackTrace();
        }

    }

    /**
     * Casts the host to HomeActivity, which throws for any other host, and asks it to select
     * create item 0.
     */
    private static final void onCreateDesignClick(SavedDesignsFragment fragment, View view) {
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        HomeActivity activity = (HomeActivity) fragment.getActivity();
        Intrinsics.checkNotNull(activity);
        activity.selectCreateItem(0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // Inflated with a null parent, so the layout params declared on the root element are not
        // applied.
        MyDesignBinding inflated = MyDesignBinding.inflate(this.getLayoutInflater(), null, false);
        Intrinsics.checkNotNullExpressionValue(inflated, "inflate(layoutInflater, null, false)");
        this.binding = inflated;
        MyDesignBinding current = null;
        if (inflated == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
        } else {
            current = inflated;
        }

        return current.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts another observation each time the fragment resumes, in addition to the one from
        // onViewCreated.
        this.observeDesigns();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        FragmentActivity activity = this.requireActivity();
        Intrinsics.checkNotNullExpressionValue(activity, "requireActivity()");
        // Half of the screen width left after subtracting dpToPx(10), truncated to an int; for
        // example, a 1080 px width with dpToPx returning 30 gives (1080 - 30) / 2 = 525.
        int width = (int) ((float) (ScreenUtils.getScreenRect(activity).width() - DimensionUtils.dpToPx(this.getActivity(), 10)) / 2);
        FragmentActivity sameActivity = this.requireActivity();
        Intrinsics.checkNotNullExpressionValue(sameActivity, "requireActivity()");
        int height = (int) ((float) (ScreenUtils.getScreenRect(sameActivity).height() - DimensionUtils.dpToPx(this.getActivity(), 10)) / 2);
        new PreferenceHelper(this.getContext());
        // Starts a new list so it holds only data delivered after this view was created, leaving
        // the delivered result's own list untouched.
        this.designs = new ArrayList<>();
        this.observeDesigns();
    }
}
