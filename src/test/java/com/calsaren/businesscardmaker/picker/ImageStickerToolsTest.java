/*
 * Adds a red 100 x 100 image sticker to a new design and checks each control panel against the
 * sticker's own state. Opacity steps must match the slider's progress, and a swatch tap must set a
 * tint and a colour filter that Remove clears again. Zoom buttons scale by 1.1 and back, the nudge
 * buttons move the sticker by 2 px, and the rotate slider and buttons set the angle in whole
 * degrees about a fixed centre. The steps share the one sticker, so each check starts from the
 * state the step before it left.
 */
package com.calsaren.businesscardmaker.picker;

import android.graphics.Color;
import android.graphics.PointF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import com.calsaren.businesscardmaker.R;
import com.calsaren.businesscardmaker.activity.editingactivity.EditingActivity;
import com.xiaopo.flying.sticker.DrawableSticker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The image sticker's opacity, tint, zoom, nudge and rotate tools act on the sticker.
 */
@RunWith(RobolectricTestRunner.class)
public class ImageStickerToolsTest {

    @Test
    public void toolsChangeTheSelectedImageSticker() throws Exception {
        EditingActivity editor = PickerSupport.startEditor();
        DrawableSticker sticker = PickerSupport.addImageSticker(editor, PickerSupport.png("art.png", 100, 100, Color.RED));

        editor.findViewById(R.id.lay_control_opacity).performClick();
        assertEquals(View.VISIBLE, editor.findViewById(R.id.opacityPanel).getVisibility());
        // Three opacity-minus taps; the sticker's alpha then matches the slider's progress.
        for (int i = 0; i < 3; i++) editor.findViewById(R.id.btn_minus_sticker_opacity).performClick();
        SeekBar opacity = editor.findViewById(R.id.stickerAlphaSeekBar);
        assertTrue(sticker.getAlpha() < 255);
        assertEquals(opacity.getProgress(), sticker.getAlpha());

        editor.findViewById(R.id.lay_control_color).performClick();
        // Runs pending layout so the swatch slider has a width before it is pressed at its middle.
        shadowOf(Looper.getMainLooper()).idle();
        View swatches = editor.findViewById(R.id.colorSliderThree);
        press(swatches, swatches.getWidth() / 2f);
        assertNotEquals(0, sticker.getTint());
        assertNotNull(sticker.getDrawable().getColorFilter());
        editor.findViewById(R.id.img_remove_color).performClick();
        assertEquals(0, sticker.getElementInfo().getColor());
        assertNull(sticker.getDrawable().getColorFilter());

        float scale = sticker.getScale();
        editor.findViewById(R.id.btn_plus_sticker).performClick();
        // Plus multiplies the scale by 1.1 (1.0 becomes 1.1), and minus brings it back to the
        // starting scale.
        assertEquals(scale * 1.1f, sticker.getScale(), 0.001f);
        editor.findViewById(R.id.btn_minus_sticker).performClick();
        assertEquals(scale, sticker.getScale(), 0.001f);

        float left = sticker.getLeft(), top = sticker.getTop();
        press(editor.findViewById(R.id.btn_right_sticker), 1f);
        press(editor.findViewById(R.id.btn_down_sticker), 1f);
        // One press, a down then an up, on right or down moves the sticker 2 px along that axis.
        assertEquals(left + 2f, sticker.getLeft(), 0.01f);
        assertEquals(top + 2f, sticker.getTop(), 0.01f);

        editor.findViewById(R.id.lay_control_rotate).performClick();
        assertEquals(View.VISIBLE, editor.findViewById(R.id.rotatePanel).getVisibility());
        PointF centre = sticker.getCenter();
        SeekBar rotation = editor.findViewById(R.id.rotationStickerSeekbar);
        // The slider's progress is the angle in degrees.
        rotation.setProgress(30);
        assertEquals(30f, sticker.getRotation(), 0.01f);
        editor.findViewById(R.id.btn_rotation_sticker_left).performClick();
        // Left adds one degree and right takes one away: 30, 31, then two rights give 29.
        assertEquals(31f, sticker.getRotation(), 0.01f);
        editor.findViewById(R.id.btn_rotation_sticker_right).performClick();
        editor.findViewById(R.id.btn_rotation_sticker_right).performClick();
        assertEquals(29f, sticker.getRotation(), 0.01f);
        // Rotation turns the sticker about its centre, so the centre stays put.
        assertEquals(centre.x, sticker.getCenter().x, 0.01f);
        assertEquals(centre.y, sticker.getCenter().y, 0.01f);
    }

    /**
     * A down and an up at the same instant, at x in the view and y = 1.
     */
    private static void press(View view, float x) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 1f, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, 1f, 0));
    }
}
