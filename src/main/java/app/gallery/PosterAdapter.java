/*
 * Feeds a RecyclerView grid of poster thumbnails from a list in which PosterThumbFull entries are
 * poster rows (view type 0) and null entries are loading rows (view type 1). Binding loads each
 * thumbnail with Glide and sizes its ImageView to the poster's ratio through one reused
 * ConstraintSet. A tap sends the poster's id, thumb and ratio, plus the adapter's categoryId, to
 * the DesignSelectionListener. Callers add a loading row with addLoadingItem and must call
 * removeLoadingItem only while that row is still the last entry.
 */
package app.gallery;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.calsaren.businesscardmaker.R;
import com.calsaren.businesscardmaker.model.PosterThumbFull;

import com.bumptech.glide.request.RequestOptions;

import app.cards.ui.DesignSelectionListener;
import app.cards.ui.PlaceholderDrawables;

import java.util.ArrayList;

public final class PosterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Shared by every bind: each bind clones the current row's constraints into it first, so
     * nothing set for an earlier row carries over.
     */
    private final ConstraintSet constraintSet;
    private Activity activity;
    private int categoryId;
    private DesignSelectionListener listener;
    /**
     * Kept by reference rather than copied, so this adapter and the caller work on the same list;
     * every entry is either a PosterThumbFull or null.
     */
    private final ArrayList<Object> posterData;

    public PosterAdapter(int categoryId, ArrayList<Object> posterData, String ratio, Activity activity) {
        super();
        this.categoryId = categoryId;
        this.posterData = posterData;
        this.activity = activity;
        this.constraintSet = new ConstraintSet();
    }

    // A null entry stands for the loading row
    private static void insertLoadingItem(PosterAdapter adapter) {
        adapter.posterData.add(null);
        adapter.notifyItemInserted(adapter.posterData.size() - 1);
    }

    private static void onPosterClick(PosterAdapter adapter, PosterThumbFull poster, View view) {
        if (adapter.listener != null) {
            // categoryId is passed through to the listener along with the poster's fields.
            adapter.listener.onSelected(poster.getPost_id(), adapter.categoryId, poster.getPost_thumb(), poster.getRatio());
        }

    }

    /**
     * The insertion is posted to the main looper, so this may be called from any thread. The row
     * exists only once the posted task runs, and a removeLoadingItem that runs before then would
     * remove the last poster instead.
     */
    public final void addLoadingItem() {
        (new Handler(Looper.getMainLooper())).post(() -> insertLoadingItem(PosterAdapter.this));
    }

    /**
     * Runs at once on the calling thread and removes whatever entry is last, without checking that
     * it is null; on an empty list remove(-1) throws. After removal, size() equals the old last
     * index: 11 entries become 10, and position 10 is reported as removed.
     */
    public final void removeLoadingItem() {
        this.posterData.remove(this.posterData.size() - 1);
        this.notifyItemRemoved(this.posterData.size());
    }

    public final void setListener(DesignSelectionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return this.posterData.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // onCreateViewHolder and onBindViewHolder cast holders and items based on this 0/1 split.
        return this.posterData.get(position) == null ? 1 : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Loading rows get no binding; only poster rows are filled in.
        if (this.getItemViewType(position) == 0) {
            PosterViewHolder viewHolder = (PosterViewHolder)holder;
            PosterThumbFull poster = (PosterThumbFull)this.posterData.get(position);
            // The placeholder depends on the row position, and DiskCacheStrategy.ALL keeps both
            // the source data and the decoded resource on disk.
            RequestOptions options = new RequestOptions().placeholder(PlaceholderDrawables.forPosition(position)).dontAnimate().dontTransform().priority(Priority.HIGH).diskCacheStrategy(DiskCacheStrategy.ALL);
            // thumbnail(0.01F) first shows a copy at 1% of the target size, which the full load
            // then replaces.
            Glide.with(this.activity).load(poster.getPost_thumb()).thumbnail(0.01F).apply(options).into(viewHolder.getThumbnail());
            ConstraintLayout container = viewHolder.getContainer();
            // Clone, then change, then apply: applying without cloning this container first would
            // push the previous row's constraints onto it.
            this.constraintSet.clone(container);
            this.constraintSet.setDimensionRatio(viewHolder.getThumbnail().getId(), poster.getRatio());
            this.constraintSet.applyTo(container);
            // The lambda captures the poster bound here, so a recycled holder always reports the
            // poster from its latest bind.
            viewHolder.getContainer().setOnClickListener(view -> onPosterClick(this, poster, view));
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;
        RecyclerView.ViewHolder holder;
        // View type 1 gets the progress layout; any other value gets a poster row.
        if (viewType == 1) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.progress_view, parent, false);
            holder = new ProgressViewHolder(itemView);
        } else {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.grid_itemthumb_const, parent, false);
            holder = new PosterViewHolder(itemView);
        }

        return holder;
    }

    public final class ProgressViewHolder extends RecyclerView.ViewHolder {

        public ProgressViewHolder(View view) {
            super(view);
        }
    }

    public static final class PosterViewHolder extends RecyclerView.ViewHolder {
        private final ImageView thumbnail;
        private final ConstraintLayout container;

        public PosterViewHolder(View view) {
            super(view);
            this.thumbnail = view.findViewById(R.id.ivItem);
            this.container = view.findViewById(R.id.parentContsraint);
        }

        public final ConstraintLayout getContainer() {
            return this.container;
        }

        public final ImageView getThumbnail() {
            return this.thumbnail;
        }
    }
}
