/*
 * Binds the poster category screen layout to typed fields. inflate builds the layout and hands its
 * root to bind. bind looks up each required child by id, wraps the two included empty-state views
 * in EmptyStateBinding, and builds the binding from the results. A missing id ends bind with a
 * NullPointerException naming it, so no partial binding is returned. The root must be a
 * ConstraintLayout; it is cast directly and exposed both as view2 and through getRoot.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.qintong.library.InsLoadingView;
import com.calsaren.businesscardmaker.R;

import androidx.viewbinding.ViewBindings;

public final class PosterCatBinding {
    @NonNull
    public final FrameLayout frameContainerPoster;

    public final FrameLayout frameLayout;

    /**
     * bind casts the view with id loading_view to InsLoadingView from the com.qintong library, so
     * the layout must use that widget there.
     */
    @NonNull
    public final InsLoadingView loadingView;

    /**
     * noData and noInternetConnected hold nested bindings built over included layouts, rather than
     * the included root views themselves.
     */
    @NonNull
    public final EmptyStateBinding noData;

    @NonNull
    public final EmptyStateBinding noInternetConnected;

    /**
     * bind casts the view with id recycler to ViewPager2, so the layout must declare that type
     * under this id.
     */
    @NonNull
    public final ViewPager2 recycler;

    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TabLayout tabs;

    @NonNull
    public final ConstraintLayout view2;

    /**
     * Receives the views in the order bind found them, with the two empty-state views already
     * wrapped.
     */
    private PosterCatBinding(@NonNull ConstraintLayout rootView, @NonNull CardView cvCatAll,
            @NonNull CardView cvImage1, @NonNull CardView cvImage2, @NonNull CardView cvImage3,
            @NonNull CardView cvImage4, @NonNull CardView cvImage5, @NonNull CardView cvImageAll,
            @NonNull FrameLayout frameContainerPoster, FrameLayout frameLayout,
            @NonNull InsLoadingView loadingView, @NonNull EmptyStateBinding noData,
            @NonNull EmptyStateBinding noInternetConnected, @NonNull ViewPager2 recycler,
            @NonNull RelativeLayout rlSelectCat, @NonNull LinearLayout rlSelectRatio,
            @NonNull ConstraintLayout view2, @NonNull RecyclerView rvCatList,
            @NonNull EditText searchInput, @NonNull TabLayout tabs) {
        this.rootView = rootView;
        this.frameContainerPoster = frameContainerPoster;
        this.frameLayout = frameLayout;
        this.loadingView = loadingView;
        this.noData = noData;
        this.noInternetConnected = noInternetConnected;
        this.recycler = recycler;
        this.view2 = view2;
        this.tabs = tabs;
    }

    @NonNull
    public static PosterCatBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first required view that is missing.
        int id;
        // The id assigned before each lookup is what the exception reports after a break; with
        // cv_image3 missing, cv_image4 onward are never searched and the message names cv_image3.
        missingId: {
            id = R.id.cv_cat_all;
            CardView cvCatAll = (CardView) ViewBindings.findChildViewById(rootView, id);
            if (cvCatAll == null) {
                break missingId;
            }

            id = R.id.cv_image1;
            CardView cvImage1 = (CardView) ViewBindings.findChildViewById(rootView, id);
            if (cvImage1 == null) {
                break missingId;
            }

            id = R.id.cv_image2;
            CardView cvImage2 = (CardView) ViewBindings.findChildViewById(rootView, id);
            if (cvImage2 == null) {
                break missingId;
            }

            id = R.id.cv_image3;
            CardView cvImage3 = (CardView) ViewBindings.findChildViewById(rootView, id);
            if (cvImage3 == null) {
                break missingId;
            }

            id = R.id.cv_image4;
            CardView cvImage4 = (CardView) ViewBindings.findChildViewById(rootView, id);
            if (cvImage4 == null) {
                break missingId;
            }

            id = R.id.cv_image5;
            CardView cvImage5 = (CardView) ViewBindings.findChildViewById(rootView, id);
            if (cvImage5 == null) {
                break missingId;
            }

            id = R.id.cv_image_all;
            CardView cvImageAll = (CardView) ViewBindings.findChildViewById(rootView, id);
            if (cvImageAll == null) {
                break missingId;
            }

            id = R.id.frameContainerPoster;
            FrameLayout frameContainerPoster = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (frameContainerPoster == null) {
                break missingId;
            }

            id = R.id.frame_layout;
            FrameLayout frameLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (frameLayout == null) {
                break missingId;
            }

            id = R.id.loading_view;
            InsLoadingView loadingView = (InsLoadingView) ViewBindings.findChildViewById(rootView, id);
            if (loadingView == null) {
                break missingId;
            }

            // The included layout's root is fetched as a plain View and null-checked first, so
            // EmptyStateBinding.bind is only ever called on a view that exists.
            id = R.id.noData;
            View noData = ViewBindings.findChildViewById(rootView, id);
            if (noData == null) {
                break missingId;
            }
            // Wrapping happens right after the check, so if a later id is missing the exception
            // still propagates and this nested binding is dropped with the rest.
            EmptyStateBinding binding_noData = EmptyStateBinding.bind(noData);

            id = R.id.noInternetConnected;
            View noInternetConnected = ViewBindings.findChildViewById(rootView, id);
            if (noInternetConnected == null) {
                break missingId;
            }
            EmptyStateBinding binding_noInternetConnected = EmptyStateBinding.bind(noInternetConnected);

            id = R.id.recycler;
            ViewPager2 recycler = (ViewPager2) ViewBindings.findChildViewById(rootView, id);
            if (recycler == null) {
                break missingId;
            }

            id = R.id.rl_select_cat;
            RelativeLayout rlSelectCat = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (rlSelectCat == null) {
                break missingId;
            }

            id = R.id.rl_select_ratio;
            LinearLayout rlSelectRatio = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (rlSelectRatio == null) {
                break missingId;
            }

            // view2 is the root cast, not a child lookup, so it cannot be missing and is the same
            // object getRoot returns.
            ConstraintLayout view2 = (ConstraintLayout) rootView;

            id = R.id.rv_cat_list;
            RecyclerView rvCatList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (rvCatList == null) {
                break missingId;
            }

            id = R.id.search_input;
            EditText searchInput = (EditText) ViewBindings.findChildViewById(rootView, id);
            if (searchInput == null) {
                break missingId;
            }

            id = R.id.tabs;
            TabLayout tabs = (TabLayout) ViewBindings.findChildViewById(rootView, id);
            if (tabs == null) {
                break missingId;
            }

            // Runs only after every lookup succeeded, so each argument is non-null.
            return new PosterCatBinding((ConstraintLayout) rootView, cvCatAll, cvImage1, cvImage2,
                    cvImage3, cvImage4, cvImage5, cvImageAll, frameContainerPoster, frameLayout,
                    loadingView, binding_noData, binding_noInternetConnected, recycler,
                    rlSelectCat, rlSelectRatio, view2, rvCatList, searchInput, tabs);
        }
        // Turns the saved id into its package:id/entry resource name for the exception text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static PosterCatBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot false makes inflate return the ConstraintLayout root itself, which bind
        // casts; addView then attaches it when the caller asks.
        View root = inflater.inflate(R.layout.activity_poster_cat, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Same object as view2.
     */
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
