/*
 * Adds three text stickers to a blank editor, opens the layers panel and exercises each row
 * control: select, hide, lock, drag to reorder, delete, then closes the panel. The panel lists
 * layers in reverse of the sticker list, so row 0 is the topmost (last-added) sticker. The test
 * keeps the sticker view's live list, so its asserts see the reordering and removal the panel
 * performs on it.
 */
package com.calsaren.businesscardmaker.designs;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calsaren.businesscardmaker.R;
import com.calsaren.businesscardmaker.activity.editingactivity.EditingActivity;
import com.woxthebox.draglistview.DragListView;
import com.xiaopo.flying.sticker.Sticker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LayersTest {

    /**
     * Idles first so the RecyclerView has laid out rows after the latest change;
     * findViewHolderForAdapterPosition returns null for rows not laid out.
     */
    private RecyclerView rows(EditingActivity activity) {
        Editors.idle();
        return ((DragListView) activity.findViewById(R.id.drag_list_view)).getRecyclerView();
    }

    private View row(EditingActivity activity, int position, int id) {
        // Throws NullPointerException if the row at that position has no view holder.
        return rows(activity).findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    @Test
    public void layersPanelListsSelectsHidesLocksReordersAndDeletes() throws Exception {
        EditingActivity activity = Editors.openBlank();
        Editors.addText(activity, "Bottom");
        Editors.addText(activity, "Middle");
        Editors.addText(activity, "Top");
        List<Sticker> stickers = EditingActivity.Companion.getStickerView().getStickers();
        // Index 0 is the first text added, drawn at the bottom.
        Sticker bottom = stickers.get(0), middle = stickers.get(1), top = stickers.get(2);

        activity.findViewById(R.id.img_layers).performClick();
        Editors.idle();
        View panel = activity.findViewById(R.id.layerListView);
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals(3, rows(activity).getAdapter().getItemCount());
        // Rows run top to bottom, so "Top" is row 0 and "Bottom" is row 2.
        assertEquals("Top", ((TextView) row(activity, 0, R.id.auto_fit_edit_text)).getText().toString());
        assertEquals("Bottom", ((TextView) row(activity, 2, R.id.auto_fit_edit_text)).getText().toString());

        // Tap selects, the eye hides and shows, the lock locks.
        rows(activity).findViewHolderForAdapterPosition(2).itemView.performClick();
        Editors.idle();
        assertSame(bottom, EditingActivity.Companion.getStickerView().getCurrentSticker());
        // Row 1 is "Middle"; its eye toggles the sticker's visible field off and back on.
        row(activity, 1, R.id.img_visible).performClick();
        assertFalse(middle.visible);
        row(activity, 1, R.id.img_visible).performClick();
        assertTrue(middle.visible);
        // Row 0 is "Top".
        row(activity, 0, R.id.img_lock).performClick();
        assertTrue(top.locked);

        // Dragging the top row by its handle to the last row puts that sticker at the bottom.
        DragListView dragList = activity.findViewById(R.id.drag_list_view);
        // The row's layer view is used as the drag handle.
        View handle = row(activity, 0, R.id.layer);
        int[] at = new int[2], list = new int[2];
        handle.getLocationInWindow(at);
        dragList.getLocationInWindow(list);
        // The handle's top-left plus 5 px, in the drag list's own coordinates, where events sent
        // to the list are read. For example, a handle at (20, 100) in the window and the list at
        // (0, 80) give (25, 25).
        float x = at[0] - list[0] + 5, y = at[1] - list[1] + 5;
        long downTime = SystemClock.uptimeMillis();
        // The handle first sees the press in its own coordinates, and the list then sees the same
        // press, with the same down time, in its coordinates.
        handle.dispatchTouchEvent(MotionEvent.obtain(downTime, downTime, MotionEvent.ACTION_DOWN, 5, 5, 0));
        dragList.dispatchTouchEvent(MotionEvent.obtain(downTime, downTime, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten moves, each 15 px lower and 20 ms later, drag the row 150 px down; the looper is
        // advanced 20 ms per step so scroll and drag callbacks keep pace.
        for (int i = 1; i <= 10; i++) {
            dragList.dispatchTouchEvent(MotionEvent.obtain(downTime, downTime + i * 20, MotionEvent.ACTION_MOVE, x, y + i * 15, 0));
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        }
        dragList.dispatchTouchEvent(MotionEvent.obtain(downTime, downTime + 300, MotionEvent.ACTION_UP, x, y + 150, 0));
        // A second of looper time lets the drop settle and the sticker order update.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // "Top" is now first in the list, so it is drawn beneath the others: top, bottom, middle.
        assertEquals(Arrays.asList(top, bottom, middle), stickers);

        // Delete removes the sticker and its row.
        row(activity, 1, R.id.img_delete).performClick();
        Editors.idle();
        assertEquals(Arrays.asList(top, middle), stickers);
        assertEquals(2, rows(activity).getAdapter().getItemCount());

        // A tap beside the list closes the panel.
        activity.findViewById(R.id.lay_frame).performClick();
        // 300 ms of looper time lets the panel finish closing before its visibility is checked.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertEquals(View.GONE, panel.getVisibility());
    }
}
