/*
 * Opens a blank editor and clicks the grid icon and then the lock icon twice each. After every
 * click it checks that the sticker view's flag flips and that the icon switches to the matching
 * drawable. The first click of each is expected to turn the feature on, so both start off.
 */
package com.calsaren.businesscardmaker.designs;

import com.calsaren.businesscardmaker.R;
import com.calsaren.businesscardmaker.activity.editingactivity.EditingActivity;
import com.xiaopo.flying.sticker.StickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class GridLockTest {

    @Test
    public void gridAndLockToggleTheCanvasAndTheirIcons() {
        EditingActivity activity = Editors.openBlank();
        // The same sticker view the activity draws into, reached through the Companion.
        StickerView canvas = EditingActivity.Companion.getStickerView();

        activity.findViewById(R.id.img_grid).performClick();
        assertTrue(canvas.isGridShown());
        assertEquals(R.drawable.ic_baseline_grid_on_24, Editors.icon(activity, R.id.img_grid));
        activity.findViewById(R.id.img_grid).performClick();
        assertFalse(canvas.isGridShown());
        assertEquals(R.drawable.ic_baseline_grid_off_24, Editors.icon(activity, R.id.img_grid));

        activity.findViewById(R.id.img_lock).performClick();
        assertTrue(canvas.isLocked());
        assertEquals(R.drawable.ic_baseline_lock_24, Editors.icon(activity, R.id.img_lock));
        activity.findViewById(R.id.img_lock).performClick();
        assertFalse(canvas.isLocked());
        assertEquals(R.drawable.ic_baseline_lock_open_24, Editors.icon(activity, R.id.img_lock));
    }
}
