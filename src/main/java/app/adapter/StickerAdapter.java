/*
 * Shows the stickers of the editing screen as a drag-reorderable list of Pairs. The Long id of
 * each Pair gives the row's stable id, and its Sticker supplies the thumbnail, text, lock state
 * and visibility state. onBindViewHolder decodes a scaled thumbnail for a DrawableSticker from its
 * file path, or draws the background colour or drawable of a TextSticker. It also wires a delete
 * button and a visibility toggle that report to EditingActivity, and a lock toggle that only flips
 * the Sticker's flag. A row tap toggles that row in selectedItems, tells EditingActivity when a
 * sticker is picked, then calls the OnItemClickListener; lastSelectedPosition changes only through
 * selectPosition.
 */
package app.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.util.Pair;

import utils.DimensionUtils;

import com.calsaren.businesscardmaker.R;
import com.calsaren.businesscardmaker.activity.editingactivity.EditingActivity;
import com.woxthebox.draglistview.DragItemAdapter;
import com.woxthebox.draglistview.swipe.ListSwipeItem;
import com.xiaopo.flying.sticker.DrawableSticker;
import com.xiaopo.flying.sticker.Sticker;
import com.xiaopo.flying.sticker.TextSticker;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Drag-reorderable list whose items pair a stable Long id with a Sticker. When selectionMode is 1, at
 * most one row is marked selected.
 */
public final class StickerAdapter extends DragItemAdapter<Pair<Long, Sticker>, StickerAdapter.StickerViewHolder> {
    static {
        // The static initialiser builds a Companion and discards it; the Companion has no members.
        new Companion(null);
    }

    /**
     * Fixed at construction and handed, with grabHandleId, to the super constructor of every
     * StickerViewHolder.
     */
    private final boolean dragOnLongPress;
    private final int grabHandleId;
    /**
     * Row layout inflated for every item. It must contain main_view, image1, img_lock, img_delete,
     * auto_fit_edit_text and img_visible, because the holder looks up and casts each one.
     */
    private final int layoutId;
    private Activity activity;
    private OnDeleteListener deleteListener;
    /**
     * The row cleared before a new one is marked in single mode. Only selectPosition sets it, and
     * it starts at 0.
     */
    private int lastSelectedPosition;
    /**
     * Must be set before any row is tapped, because onItemClicked runs checkNotNull on it, which
     * throws when it is null.
     */
    private OnItemClickListener onItemClickListener;
    private SparseBooleanArray selectedItems;
    /**
     * A value of 1 means single selection. Any other value lets several rows stay marked, because
     * onItemClicked then skips clearing lastSelectedPosition.
     */
    private int selectionMode;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public final class StickerViewHolder extends DragItemAdapter.ViewHolder {
        private ImageView deleteView;
        private ImageView lockView;
        private ListSwipeItem swipeItem;
        private ImageView thumbnailView;
        private TextView textView;
        private ImageView visibilityView;

        /**
         * Finds each child view once. Each checkNotNull throws if the layout lacks that id, and
         * each cast throws if the view has a different type.
         */
        public StickerViewHolder(View view) {
            super(view, StickerAdapter.getGrabHandleId(StickerAdapter.this), StickerAdapter.isDragOnLongPress(StickerAdapter.this));
            Intrinsics.checkNotNullParameter(view, "itemView");
            View swipeView = view.findViewById(R.id.main_view);
            Intrinsics.checkNotNullExpressionValue(swipeView, "itemView.findViewById(R.id.main_view)");
            this.swipeItem = (ListSwipeItem) swipeView;
            View thumbnail = view.findViewById(R.id.image1);
            Intrinsics.checkNotNullExpressionValue(thumbnail, "itemView.findViewById(R.id.image1)");
            this.thumbnailView = (ImageView) thumbnail;
            View lock = view.findViewById(R.id.img_lock);
            Intrinsics.checkNotNullExpressionValue(lock, "itemView.findViewById(R.id.img_lock)");
            this.lockView = (ImageView) lock;
            View delete = view.findViewById(R.id.img_delete);
            Intrinsics.checkNotNullExpressionValue(delete, "itemView.findViewById(R.id.img_delete)");
            this.deleteView = (ImageView) delete;
            View text = view.findViewById(R.id.auto_fit_edit_text);
            Intrinsics.checkNotNullExpressionValue(text, "itemView.findViewById(R.id.auto_fit_edit_text)");
            this.textView = (TextView) text;
            View visibility = view.findViewById(R.id.img_visible);
            Intrinsics.checkNotNullExpressionValue(visibility, "itemView.findViewById(R.id.img_visible)");
            this.visibilityView = (ImageView) visibility;
        }

        public final ImageView getDeleteView() {
            return this.deleteView;
        }

        public final ImageView getLockView() {
            return this.lockView;
        }

        public final ImageView getThumbnailView() {
            return this.thumbnailView;
        }

        public final ImageView getVisibilityView() {
            return this.visibilityView;
        }

        public final ListSwipeItem getSwipeItem() {
            return this.swipeItem;
        }

        public final TextView getTextView() {
            return this.textView;
        }

        @Override
        public void onItemClicked(View view) {
            Intrinsics.checkNotNullParameter(view, "view");
            // Tapping a marked row unmarks it and clears the swipe item's selected state without
            // telling EditingActivity. Tapping an unmarked row marks it and selects its Sticker in
            // EditingActivity.
            if (StickerAdapter.getSelectedItems(StickerAdapter.this).get(getAdapterPosition(), false)) {
                StickerAdapter.getSelectedItems(StickerAdapter.this).delete(getAdapterPosition());
                this.swipeItem.setSelected(false);
            } else {
                // In single mode the entry at lastSelectedPosition is set to false first. That row
                // is not redrawn here, so its look changes only on a later rebind, e.g. through
                // selectPosition.
                if (StickerAdapter.getSelectionMode(StickerAdapter.this) == 1) {
                    StickerAdapter.getSelectedItems(StickerAdapter.this).put(StickerAdapter.getLastSelectedPosition(StickerAdapter.this), false);
                }
                StickerAdapter.getSelectedItems(StickerAdapter.this).put(getAdapterPosition(), true);
                this.swipeItem.setSelected(true);
                Object item = StickerAdapter.getItems(StickerAdapter.this).get(getAdapterPosition());
                Intrinsics.checkNotNull(item);
                Object second = ((Pair) item).second;
                Intrinsics.checkNotNull(second);
                Sticker sticker = (Sticker) second;
                EditingActivity.Companion.getInstance().selectSticker(sticker);
            }
            // Runs after either branch and passes the current adapter position.
            OnItemClickListener onItemClickListener = StickerAdapter.this.getOnItemClickListener();
            Intrinsics.checkNotNull(onItemClickListener);
            onItemClickListener.onItemClick(getAdapterPosition());
        }

        /**
         * Returns true, reporting the long click as handled.
         */
        @Override
        public boolean onItemLongClicked(View view) {
            Intrinsics.checkNotNullParameter(view, "view");
            return true;
        }
    }

    /**
     * Called after the delete button has removed a sticker through EditingActivity. The delete
     * button itself does not change this adapter's item list.
     */
    public interface OnDeleteListener {
        void onDelete();
    }

    public static final boolean isDragOnLongPress(StickerAdapter adapter) {
        return adapter.dragOnLongPress;
    }

    public static final int getGrabHandleId(StickerAdapter adapter) {
        return adapter.grabHandleId;
    }

    /**
     * Returns the library's raw item list, so each entry must be cast to Pair, as onItemClicked
     * does.
     */
    public static final List getItems(StickerAdapter adapter) {
        return adapter.mItemList;
    }

    public static final int getSelectionMode(StickerAdapter adapter) {
        return adapter.selectionMode;
    }

    public static final int getLastSelectedPosition(StickerAdapter adapter) {
        return adapter.lastSelectedPosition;
    }

    public static final SparseBooleanArray getSelectedItems(StickerAdapter adapter) {
        return adapter.selectedItems;
    }

    /**
     * Returns the Long in Pair.first as the row's stable id. A null entry or a null id makes
     * checkNotNull throw.
     */
    @Override
    public long getUniqueItemId(int position) {
        Object item = this.mItemList.get(position);
        Intrinsics.checkNotNull(item);
        Object id = ((Pair) item).first;
        Intrinsics.checkNotNull(id);
        return ((Number) id).longValue();
    }

    /**
     * Switching mode drops every mark and redraws, so no selection from the old mode survives.
     */
    public final void setSelectionMode(int mode) {
        this.selectionMode = mode;
        this.selectedItems.clear();
        notifyDataSetChanged();
    }

    public final OnItemClickListener getOnItemClickListener() {
        return this.onItemClickListener;
    }

    /**
     * Runs the library's binding first. Then it restores the selection flag, thumbnail, text,
     * icons and listeners, since a recycled holder keeps whatever its previous item set.
     */
    @Override
    public void onBindViewHolder(StickerViewHolder viewHolder, int position) {
        Intrinsics.checkNotNullParameter(viewHolder, "holder");
        super.onBindViewHolder(viewHolder, position);
        SparseBooleanArray selected = this.selectedItems;
        selected.get(position);
        viewHolder.getSwipeItem().setSelected(selected.get(position, false));
        Object item = this.mItemList.get(position);
        Intrinsics.checkNotNull(item);
        Object second = ((Pair) item).second;
        Intrinsics.checkNotNull(second);
        Sticker sticker = (Sticker) second;
        try {
            if (sticker instanceof DrawableSticker) {
                // getPath() is tried first, and getResId() only when the path is empty. Each is passed to
                // decodeFile as a file path.
                if (!Intrinsics.areEqual(sticker.getElementInfo().getPath(), "")) {
                    String imagePath = sticker.getElementInfo().getPath();
                    int targetHeight = 150;
                    int targetWidth = 150;

                    // Read the image size first, then decode a thumbnail scaled down toward 150px
                    BitmapFactory.Options options = new BitmapFactory.Options();

                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(imagePath, options);

                    int w = options.outWidth;

                    int h = options.outHeight;
                    // The sample size is the smaller ratio: a 1200x600 image gives 8 and 4, so 4,
                    // and the thumbnail comes out 300x150. An image under 150px on either side
                    // gives 0, which BitmapFactory treats as 1, so it decodes at full size.
                    int widthRatio = w / targetWidth, heightRatio = h / targetHeight;
                    int sampleSize = Math.min(widthRatio, heightRatio);

                    options.inJustDecodeBounds = false;
                    options.inSampleSize = sampleSize;
                    options.inPurgeable = true;
                    Bitmap bitmap = BitmapFactory.decodeFile(imagePath, options);
                    viewHolder.getThumbnailView().setImageBitmap(bitmap);
                    viewHolder.getThumbnailView().setRotationY(((DrawableSticker) sticker).I());
                    // The tag holds this row's whole Pair.
                    viewHolder.getThumbnailView().setTag(this.mItemList.get(position));
                    // Alpha goes back to 1 because a recycled row may still carry the background
                    // alpha of a TextSticker.
                    viewHolder.getThumbnailView().setAlpha(1.0f);
                    // A single space clears any text left by a recycled row that showed a TextSticker
                    // item.
                    viewHolder.getTextView().setText(" ");
                } else if (!Intrinsics.areEqual(sticker.getElementInfo().getResId(), "")) {
                    String imagePath = sticker.getElementInfo().getResId();

                    int targetHeight = 150;
                    int targetWidth = 150;

                    BitmapFactory.Options options = new BitmapFactory.Options();

                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(imagePath, options);

                    int w = options.outWidth;

                    int h = options.outHeight;
                    int widthRatio = w / targetWidth, heightRatio = h / targetHeight;
                    int sampleSize = Math.min(widthRatio, heightRatio);

                    options.inJustDecodeBounds = false;
                    options.inSampleSize = sampleSize;
                    options.inPurgeable = true;
                    Bitmap bitmap = BitmapFactory.decodeFile(imagePath, options);

                    viewHolder.getThumbnailView().setImageBitmap(bitmap);
                    viewHolder.getThumbnailView().setRotationY(((DrawableSticker) sticker).I());
                    viewHolder.getThumbnailView().setTag(this.mItemList.get(position));
                    viewHolder.getThumbnailView().setAlpha(1.0f);
                    viewHolder.getTextView().setText(" ");
                }
            }
            if (sticker instanceof TextSticker) {
                viewHolder.getTextView().setText(sticker.getTextInfo().getText());
                // The text size of 10 is in sp.
                viewHolder.getTextView().setGravity(Gravity.CENTER);
                viewHolder.getTextView().setTextSize(10.0f);
                // A nonzero getBgColor() is drawn as a solid 150x150 swatch. getBgAlpha() is an alpha
                // from 0 to 255, so 128 gives about 0.5.
                if (sticker.getTextInfo().getBgColor() != 0) {
                    Bitmap swatch = Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888);
                    new Canvas(swatch).drawColor(sticker.getTextInfo().getBgColor());
                    viewHolder.getThumbnailView().setImageBitmap(swatch);
                    viewHolder.getThumbnailView().setAlpha(sticker.getTextInfo().getBgAlpha() / 255.0f);
                } else if (Intrinsics.areEqual(sticker.getTextInfo().getBgDrawable(), "0")) {
                    viewHolder.getThumbnailView().setAlpha(1.0f);
                    viewHolder.getThumbnailView().setImageResource(R.drawable.trans);
                } else {
                    // Any other bgDrawable is looked up as a drawable resource name in the
                    // activity's package, decoded at 150x150 and shown at the sticker's background
                    // alpha.
                    viewHolder.getThumbnailView().setImageBitmap(DimensionUtils.decodeSampledBitmapFromResource(this.activity, this.activity.getResources().getIdentifier(sticker.getTextInfo().getBgDrawable(), "drawable", this.activity.getPackageName()), 150, 150));
                    viewHolder.getThumbnailView().setAlpha(sticker.getTextInfo().getBgAlpha() / 255.0f);
                }
            }
        } catch (Exception exception) {
            // A failure while building the thumbnail is only printed. The lock and visibility
            // icons and the button listeners below are still set.
            exception.printStackTrace();
        }
        // The icons come from the Sticker's locked and visible fields, so a rebound row shows
        // whatever state the toggles stored.
        if (sticker instanceof Sticker) {
            if (sticker.locked) {
                viewHolder.getLockView().setImageResource(R.drawable.ic_lock_pack);
            } else {
                viewHolder.getLockView().setImageResource(R.drawable.ic_lock_open);
            }
        }
        if (sticker instanceof Sticker) {
            if (sticker.visible) {
                viewHolder.getVisibilityView().setImageResource(R.drawable.ic_visible);
            } else {
                viewHolder.getVisibilityView().setImageResource(R.drawable.ic_invisible);
            }
        }
        // Listeners are set on every bind because holders are recycled, and each lambda captures
        // the Sticker of this bind.
        viewHolder.getDeleteView().setOnClickListener(view -> onDeleteClicked(sticker, this, view));
        viewHolder.getLockView().setOnClickListener(view -> onLockClicked(sticker, viewHolder, view));
        viewHolder.getVisibilityView().setOnClickListener(view -> onVisibilityClicked(sticker, viewHolder, view));
    }

    /**
     * Removes the Sticker through EditingActivity first, then calls deleteListener; a null
     * listener is allowed.
     */
    private static final void onDeleteClicked(Sticker sticker, StickerAdapter adapter, View view) {
        Intrinsics.checkNotNullParameter(sticker, "$v");
        Intrinsics.checkNotNullParameter(adapter, "this$0");
        EditingActivity.Companion.getInstance().removeSticker(sticker);
        OnDeleteListener listener = adapter.deleteListener;
        if (listener != null) {
            Intrinsics.checkNotNull(listener);
            listener.onDelete();
        }
    }

    /**
     * Flips locked and its icon only. Unlike the visibility toggle, EditingActivity is not told.
     */
    private static final void onLockClicked(Sticker sticker, StickerViewHolder holder, View view) {
        Intrinsics.checkNotNullParameter(sticker, "$v");
        Intrinsics.checkNotNullParameter(holder, "$holder");
        if (sticker.locked) {
            sticker.locked = false;
            holder.getLockView().setImageResource(R.drawable.ic_lock_open);
            return;
        }
        sticker.locked = true;
        holder.getLockView().setImageResource(R.drawable.ic_lock_pack);
    }

    /**
     * Each tap inverts visible and swaps the icon to match, e.g. true becomes false with
     * ic_invisible.
     */
    private static final void onVisibilityClicked(Sticker sticker, StickerViewHolder holder, View view) {
        Intrinsics.checkNotNullParameter(sticker, "$v");
        Intrinsics.checkNotNullParameter(holder, "$holder");
        if (sticker.visible) {
            sticker.visible = false;
            holder.getVisibilityView().setImageResource(R.drawable.ic_invisible);
        } else {
            sticker.visible = true;
            holder.getVisibilityView().setImageResource(R.drawable.ic_visible);
        }
        // Passes the new visible value to EditingActivity so it matches the icon just set.
        EditingActivity.Companion.getInstance().setStickerVisibility(sticker);
    }

    @Override
    public StickerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // Inflates layoutId against parent without attaching it, so the row receives the parent's
        // layout params.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(this.layoutId, parent, false);
        Intrinsics.checkNotNullExpressionValue(itemView, "from(parent.context).inf\u2026rent, false\n            )");
        return new StickerViewHolder(itemView);
    }

    /**
     * In single mode it records position as the row to clear on the next tap and redraws all rows;
     * in any other mode it does nothing.
     */
    public final void selectPosition(int position) {
        if (this.selectionMode == 1) {
            this.lastSelectedPosition = position;
            notifyDataSetChanged();
        }
    }

    /**
     * Accepts null, but with a null listener the next row tap throws.
     */
    public final void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    /**
     * Empty holder with no members.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }


    /**
     * Starts in single-selection mode with nothing marked and hands items to the library through
     * setItemList. activity is used for resource lookups in TextSticker thumbnails, and
     * onDeleteListener may be null.
     */
    public StickerAdapter(Activity activity, ArrayList<Pair<Long, Sticker>> items,
                          int listItemLayoutId, int grabHandleId, boolean dragOnLongPress,
                          OnDeleteListener onDeleteListener) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        this.selectedItems = new SparseBooleanArray();
        this.selectionMode = 1;
        this.activity = activity;
        this.layoutId = listItemLayoutId;
        this.grabHandleId = grabHandleId;
        this.dragOnLongPress = dragOnLongPress;
        this.deleteListener = onDeleteListener;
        setItemList(items);
    }
}
