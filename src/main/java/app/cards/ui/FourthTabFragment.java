/*
 * Shows the app's exported images in a two-column grid and sends a tapped image to the host's
 * share screen. The constructor only sets up a lazy lookup of the SharedViewModel; the lookup runs
 * on the first getValue in onResume. onCreateView inflates the binding and onViewCreated attaches
 * the grid and the adapter, so both must run before results arrive. Each LiveData result goes to
 * showImages. showImages toggles the loading view, replaces the adapter's list and shows the empty
 * view when no items remain. Clicks go from the adapter back to onImageClick, which needs a
 * HomeActivity host.
 */
package app.cards.ui;

import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.calsaren.businesscardmaker.R;
import com.calsaren.businesscardmaker.activity.homeactivity.HomeActivity;
import com.calsaren.businesscardmaker.utility.LoadStatus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.binding.MainFragmentBinding;
import app.viewmodel2.SharedViewModel;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import poster.Resource;

/**
 * The saved-images page (tab 3): the images exported to DCIM/BusinessCardMaker, newest first, in
 * a two-column grid. Tapping one opens the share screen with it.
 */
public final class FourthTabFragment extends Fragment {
    public static final Companion Companion = new Companion();
    private MainFragmentBinding binding;
    /**
     * One adapter lives for the fragment's whole life; setImages swaps its list rather than making
     * a new adapter.
     */
    private final ImageAdapter adapter = new ImageAdapter();
    /** The same SharedViewModel lookup as the drafts page. */
    private final Lazy<SharedViewModel> viewModelLazy;

    public static final class Companion {
        private Companion() {
        }

        /** Factory used by MainPagerAdapter for tab position 3. */
        public final FourthTabFragment create() {
            return new FourthTabFragment();
        }
    }

    public FourthTabFragment() {
        SavedDesignsOwnerSupplier ownerSupplier = new SavedDesignsOwnerSupplier(this);
        // Mode NONE adds no locking, so the value must be read from one thread, here the main
        // thread in onResume. The owner supplier passes this fragment to Koin as the view-model
        // owner.
        this.viewModelLazy = LazyKt.lazy(LazyThreadSafetyMode.NONE, () -> (SharedViewModel) new SharedViewModelSupplier(this, null, ownerSupplier, null).invoke());
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = MainFragmentBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        binding.artworkRecycler.setLayoutManager(new GridLayoutManager(requireContext(), 2));
        binding.artworkRecycler.setAdapter(adapter);
    }

    /** Reloads on every return to the page, so a newly exported image shows up. */
    @Override
    public void onResume() {
        super.onResume();
        SharedViewModel viewModel = viewModelLazy.getValue();
        // MediaStore keeps the exports from API 29 on; before that they are plain files.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // On this branch the Resource data is used as the Uri list as it is; a null result
            // gives a null list.
            viewModel.getImageListData().observe(getViewLifecycleOwner(), result -> showImages(result, result == null ? null : result.getData()));
        } else {
            viewModel.getFileListData().observe(getViewLifecycleOwner(), result -> {
                // uris stays null when the result or its data is null, and showImages then shows
                // an empty grid.
                ArrayList<Uri> uris = null;
                if (result != null && result.getData() != null) {
                    uris = new ArrayList<>();
                    for (File file : result.getData()) {
                        // Null entries and paths that are not regular files are dropped, so a data
                        // list of [a.jpg, a directory] yields one Uri.
                        if (file != null && file.isFile()) {
                            uris.add(Uri.fromFile(file));
                        }
                    }
                }
                showImages(result, uris);
            });
        }
    }

    private void showImages(Resource<?> result, List<Uri> uris) {
        // The binding is null until onCreateView has run, so early results are ignored.
        if (result == null || binding == null) {
            return;
        }
        LoadStatus status = result.getStatus();
        binding.loadingView.setVisibility(status == LoadStatus.LOADING ? View.VISIBLE : View.GONE);
        // While loading, the current list and the empty view are left as they are, so the grid
        // does not blank out between loads.
        if (status == LoadStatus.LOADING) {
            return;
        }
        // Any non-loading status reaches here, so an error with null data shows as an empty grid.
        adapter.setImages(uris == null ? new ArrayList<>() : uris);
        // The empty view is shown exactly when the new list has zero items.
        binding.getRoot().findViewById(R.id.noInternetConnected)
                .setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }

    private void onImageClick(Uri uri) {
        // The cast fails if the fragment is hosted by any other activity; getActivity is null once
        // the fragment is detached.
        HomeActivity activity = (HomeActivity) getActivity();
        if (activity == null) {
            return;
        }
        // The host opens the editor instead of the share screen while edit mode is on.
        activity.setEditMode(false, false);
        activity.openShare(uri);
    }

    private final class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ImageHolder> {
        private List<Uri> images = new ArrayList<>();

        void setImages(List<Uri> images) {
            // The list is kept by reference and every cell is rebound.
            this.images = images;
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public ImageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ImageHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.saved_image_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ImageHolder holder, int position) {
            Uri uri = images.get(position);
            // Glide loads asynchronously into this cell, using the image view for its lifecycle.
            Glide.with(holder.image).load(uri).into(holder.image);
            // The listener is set again on each bind, so a recycled cell opens the Uri it shows
            // now.
            holder.image.setOnClickListener(view -> onImageClick(uri));
        }

        @Override
        public int getItemCount() {
            return images.size();
        }

        final class ImageHolder extends RecyclerView.ViewHolder {
            final ImageView image;

            ImageHolder(View view) {
                super(view);
                image = view.findViewById(R.id.savedImage);
            }
        }
    }
}
