/*
 * Checks the editor's effect tool on a new design: opening it shows the tools panel and its
 * overlay list, and picking an overlay turns the canvas effect on with the slider's alpha. The
 * test drives the slider through its listener and reads the canvas's private effect fields by
 * reflection, then checks that cancel turns the effect off.
 */
package com.calsaren.businesscardmaker.picker;

import android.view.View;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.calsaren.businesscardmaker.R;
import com.calsaren.businesscardmaker.activity.editingactivity.EditingActivity;
import com.xiaopo.flying.sticker.StickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The effect tool draws an overlay over the background, sets its alpha, removes it. */
@RunWith(RobolectricTestRunner.class)
public class EffectsTest {

    @Test
    public void overlayIsDrawnFadedAndRemoved() throws Exception {
        EditingActivity editor = PickerSupport.startEditor();
        // The canvas is a static field on EditingActivity, so it belongs to the editor most
        // recently created.
        StickerView canvas = EditingActivity.stickerView;
        editor.findViewById(R.id.tool_effect).performClick();
        View tools = editor.findViewById(R.id.frame_toolss);
        assertEquals(View.VISIBLE, tools.getVisibility());
        PickerSupport.waitUntil("the overlay list", () -> tools.findViewById(R.id.overlay_recylr) != null
                && ((RecyclerView) tools.findViewById(R.id.overlay_recylr)).getChildCount() > 0);
        RecyclerView overlays = tools.findViewById(R.id.overlay_recylr);

        SeekBar alpha = tools.findViewById(R.id.effect_seekbar_opacity);
        // Alpha is set to 100 before an overlay is picked, so the overlay is applied with that
        // value.
        shadowOf(alpha).getOnSeekBarChangeListener().onProgressChanged(alpha, 100, true);
        overlays.getChildAt(1).performClick();
        assertTrue(canvas.getEffect());
        // The effect bitmap and alpha are private to the canvas, so they are read by reflection.
        assertNotNull(ReflectionHelpers.getField(canvas, "effectBitmap"));
        assertEquals(100, (int) ReflectionHelpers.getField(canvas, "effectAlpha"));

        // Moving the slider after an overlay is chosen updates the alpha of the effect already in
        // place.
        shadowOf(alpha).getOnSeekBarChangeListener().onProgressChanged(alpha, 40, true);
        assertEquals(40, (int) ReflectionHelpers.getField(canvas, "effectAlpha"));

        tools.findViewById(R.id.img_cancel).performClick();
        assertFalse(canvas.getEffect());
    }
}
