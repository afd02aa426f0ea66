/*
 * Shows a category's posters in a two-column staggered grid and opens DownloadActivity for the
 * poster the user taps. onCreate copies the poster list, category id and ratio from the arguments
 * that Factory.newInstance supplies. onViewCreated wraps the list in a PosterDataProvider, builds
 * the adapter from it and wires up an endless scroll listener. Reaching the end of the list shows
 * a loading item for three seconds before the listener is re-armed. A tap asks Dexter for both
 * storage permissions, and a permanent denial leads to a dialog that opens the app's settings
 * page.
 */
package app.cards.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.binding.MainPosterFragmentBinding;
import app.gallery.PosterAdapter;
import app.listeners.OnLoadMoreListener;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.calsaren.businesscardmaker.R;
import com.calsaren.businesscardmaker.activity.homeactivity.DownloadActivity;
import com.calsaren.businesscardmaker.model.PosterThumbFull;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import app.utils.EndlessScrollListener;
import app.utils.GridSpacingItemDecoration;
import app.utils.PosterDataProvider;
import utils.PreferenceHelper;

public final class PosterListFragment extends Fragment {
    /**
     * Kotlin-style companion holder; its newInstance is how the arguments reach onCreate.
     */
    public static final Factory FACTORY = new Factory(null);
    /**
     * Set in onCreateView; getBinding throws until then.
     */
    public MainPosterFragmentBinding binding;

    private StaggeredGridLayoutManager layoutManager;
    private EndlessScrollListener scrollListener;
    private PosterDataProvider dataProvider;
    private PosterAdapter adapter;
    /**
     * Working copy of the posters that the data provider and adapter are built from; replaced each
     * time the view is created.
     */
    private ArrayList<Object> items = new ArrayList<Object>();
    /**
     * Read from the "data" argument; onViewCreated needs it to be non-null.
     */
    private ArrayList<PosterThumbFull> posters;
    private String ratio = "";
    private int categoryId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new PreferenceHelper(getActivity());
        // Without arguments the fields keep their defaults and posters stays null.
        if (getArguments() != null) {
            posters = requireArguments().getParcelableArrayList("data");
            categoryId = requireArguments().getInt("cat_id");
            // String.valueOf turns a missing "ratio" argument into the text "null" rather than
            // leaving the empty default.
            ratio = String.valueOf(requireArguments().getString("ratio"));
        }
    }

    /**
     * Serves as the load-more callback. It shows a loading item, then after 3000 ms on the main
     * thread removes it, redraws the whole list and calls setLoaded so the scroll listener can
     * fire again.
     */
    @SuppressLint("NotifyDataSetChanged")
    private void refreshAfterDelay() {
        adapter.addLoadingItem();
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            adapter.removeLoadingItem();
            adapter.notifyDataSetChanged();
            scrollListener.setLoaded();
        }, 3000);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // Inflated against the container for layout params but not attached; the fragment manager
        // attaches the root.
        MainPosterFragmentBinding inflated = MainPosterFragmentBinding.inflate(getLayoutInflater(), container, false);
        Intrinsics.checkNotNullExpressionValue(inflated, "inflate(layoutInflater, container, false)");
        setBinding(inflated);
        return getBinding().getRoot();
    }

    /**
     * Throws UninitializedPropertyAccessException before onCreateView has run; the trailing return
     * is never reached.
     */
    public final MainPosterFragmentBinding getBinding() {
        MainPosterFragmentBinding current = binding;
        if (current != null) {
            return current;
        }
        Intrinsics.throwUninitializedPropertyAccessException("binding");
        return null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        // A fresh list on each view creation, so a recreated view doesn't append the posters a
        // second time.
        items = new ArrayList<>();
        // posters must be non-null here, and it is only set from the "data" argument.
        items.addAll(posters);
        new PreferenceHelper(getActivity());
        dataProvider = new PosterDataProvider();
        // Two spans stacked vertically; the scroll listener is given this same manager.
        layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        getBinding().recyclerView.setHasFixedSize(true);
        getBinding().recyclerView.addItemDecoration(new GridSpacingItemDecoration(2, 10, true));
        getBinding().recyclerView.setLayoutManager(layoutManager);
        getBinding().recyclerView.setHasFixedSize(true);
        // Each load-more event from this listener calls refreshAfterDelay.
        scrollListener = new EndlessScrollListener(layoutManager);
        scrollListener.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {

                refreshAfterDelay();

            }
        });
        getBinding().recyclerView.addOnScrollListener(scrollListener);
        dataProvider.setPosterItems(items);
        getBinding().recyclerView.setLayoutManager(layoutManager);
        if (items != null) {
            // The adapter receives the category id, the list the data provider returns after
            // setPosterItems, and the ratio argument.
            adapter = new PosterAdapter(categoryId, dataProvider.getLoadMorePosterItems(), ratio, requireActivity());
            getBinding().recyclerView.setAdapter(adapter);
            // Poster taps reach openDownload with the values the adapter reports.
            adapter.setListener(new DesignSelectionListener() {
                @Override
                public void onSelected(int postId, int catId, String thumbUrl, String ratio) {
                    Intrinsics.checkNotNullParameter(thumbUrl, "thumb");
                    Intrinsics.checkNotNullParameter(ratio, "ratio");
                    openDownload(postId, catId, thumbUrl, ratio);
                }
            });
        }
    }

    public void setBinding(MainPosterFragmentBinding binding) {
        Intrinsics.checkNotNullParameter(binding, "<set-?>");
        this.binding = binding;
    }

    /**
     * Both storage permissions must be granted before DownloadActivity opens. The "post_id" extra
     * carries the tapped poster's post_id.
     */
    private void openDownload(int postId, int catId, String thumbUrl, String ratio) {
        FragmentActivity activity = getActivity();
        // Dexter checks both storage permissions together and reports once for the pair;
        // onSameThread delivers the callbacks on the calling thread.
        Dexter.withContext(activity)
                .withPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission
                        .WRITE_EXTERNAL_STORAGE)
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        Intrinsics.checkNotNullParameter(report, "report");
                        // DownloadActivity starts only when both permissions are granted,
                        // receiving the category id, thumbnail URL and ratio unchanged, with a
                        // slide-up transition.
                        if (report.areAllPermissionsGranted()) {
                            Intent intent =
                                    new Intent(getActivity(), DownloadActivity.class);
                            intent.putExtra("cat_id", catId);
                            intent.putExtra("post_id", postId);
                            intent.putExtra("thumbUrl", thumbUrl);
                            intent.putExtra("ratio", ratio);
                            startActivity(intent);
                            requireActivity().overridePendingTransition(R.anim.slide_in_up,
                                    R.anim.slide_out_up);
                        }
                        // A permanently denied permission can't be requested again, so the user is
                        // pointed to settings; an ordinary denial does nothing further.
                        if (report.isAnyPermissionPermanentlyDenied()) {
                            showPermissionRationale();
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(
                            List<PermissionRequest> permissions, PermissionToken token) {
                        Intrinsics.checkNotNullParameter(permissions, "permissions");
                        Intrinsics.checkNotNullParameter(token, "token");
                        // Continuing lets the system prompt appear again without a custom
                        // explanation first.
                        token.continuePermissionRequest();
                    }
                }).withErrorListener(
                        error -> Toast.makeText(
                                        getActivity(), "Error occurred! ",
                                        Toast.LENGTH_SHORT)
                                .show())
                .onSameThread().check();
    }

    /**
     * Cancel only closes the dialog; the positive button closes it and then opens this app's page
     * in system settings.
     */
    private void showPermissionRationale() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Need Permissions");
        builder.setMessage("This app needs permission to use this feature. You can " +
                "grant them in app settings.");
        builder.setPositiveButton("GOTO SETTINGS", (dialog, which) -> {
            dialog.cancel();
            openAppSettings();
        });
        builder.setNegativeButton("Cancel", (dialog, which) -> dialog.cancel());
        builder.show();
    }

    /**
     * The package URI points the settings screen at this app; the launch carries request code 101.
     */
    private void openAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", requireActivity().getPackageName(), null);
        intent.setData(uri);
        startActivityForResult(intent, 101);
    }

    public static final class Factory {
        private Factory() {
        }

        public Factory(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * The keys "data", "cat_id" and "ratio" are the ones onCreate reads back.
         */
        public final PosterListFragment newInstance(ArrayList<PosterThumbFull> data, int catId,
                                                    String categoryName, String ratio) {
            PosterListFragment fragment = new PosterListFragment();
            Bundle args = new Bundle();
            args.putParcelableArrayList("data", data);
            args.putInt("cat_id", catId);
            args.putString("cateName", categoryName);
            args.putString("ratio", ratio);
            fragment.setArguments(args);
            return fragment;
        }
    }
}
