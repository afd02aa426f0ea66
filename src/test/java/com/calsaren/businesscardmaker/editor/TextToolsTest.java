/*
 * Drives the editor's text tools in a Robolectric EditingActivity opened blank through
 * EditorOpenTest.openBlank, then checks each change on the selected TextSticker through getText,
 * toTextInfo, getTextInfo and getScale. Most tests first call openWithText, which adds a sticker
 * through the text dialog and returns it as the current sticker, so every later click acts on that
 * sticker. Clicks, slider drags and raw touch events are each followed by settle, so posted and
 * delayed main-looper work has run before the asserts read the sticker.
 */
package com.calsaren.businesscardmaker.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.calsaren.businesscardmaker.R;
import com.calsaren.businesscardmaker.activity.editingactivity.EditingActivity;
import com.xiaopo.flying.sticker.StickerView;
import com.xiaopo.flying.sticker.TextInfo;
import com.xiaopo.flying.sticker.TextSticker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** Text tools on the selected text sticker. */
@RunWith(RobolectricTestRunner.class)
public class TextToolsTest {

    /**
     * Set by each test, either through openWithText or directly; click and drag look views up in
     * it, so it must be assigned before they are called.
     */
    private EditingActivity activity;
    /**
     * The sticker container from R.id.mainRel; its getStickers list and getCurrentSticker are what
     * the asserts read.
     */
    private StickerView stickers;

    /**
     * Advances the paused main looper's clock by ms and runs every task that comes due in that
     * window, so delayed posts such as held-arrow repeats fire.
     */
    private static void settle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Each tool click is followed by 50 ms of looper time, so listeners that post their work have
     * finished before the test reads state.
     */
    private void click(int id) {
        activity.findViewById(id).performClick();
        settle(50);
    }

    /** Opens a blank design and adds a text with the tool bar's text tool; returns the sticker. */
    private TextSticker openWithText(String text) throws Exception {
        activity = EditorOpenTest.openBlank();
        stickers = activity.findViewById(R.id.mainRel);
        click(R.id.tool_text);
        // The dialog is fetched as the latest one shown, so this relies on tool_text having opened
        // it within the click's settle.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.auto_fit_edit_text)).setText(text);
        dialog.findViewById(R.id.btnAddTextSDialog).performClick();
        settle(100);
        // The new sticker is read as the current one; this holds because adding a text selects it,
        // and addTextCancelAndEditText shows the text panel appearing for it.
        return (TextSticker) stickers.getCurrentSticker();
    }

    /**
     * Builds a single-pointer event whose down time and event time are both now, with no meta
     * state, and dispatches it through the view's normal touch path, as a finger would.
     */
    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /** A user drag on a bar: a few progress changes, ending at progress. */
    private void drag(int id, int progress) {
        SeekBar bar = activity.findViewById(id);
        // Setting progress - 2 first makes the final setProgress a real change, so the bar's
        // change listener fires even if the bar already sat at progress; for example, drag(...,
        // 12) goes to 10 and then 12. These calls do not count as user input, which is why the
        // curve bar, which reacts only to user drags, is moved with touch events instead.
        bar.setProgress(progress - 2);
        bar.setProgress(progress);
        settle(50);
    }

    @Test
    public void addTextCancelAndEditText() throws Exception {
        activity = EditorOpenTest.openBlank();
        stickers = activity.findViewById(R.id.mainRel);
        click(R.id.tool_text);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btnCancelDialog).performClick();
        settle(50);
        assertFalse(dialog.isShowing());
        // Cancelling the dialog adds nothing, so the sticker list stays empty.
        assertEquals(0, stickers.getStickers().size());

        TextSticker sticker = openWithText("Hello");
        assertEquals(1, stickers.getStickers().size());
        assertEquals("Hello", sticker.getText());
        // A freshly added text gets these defaults: Poppins regular, black, size 80 and alignment
        // 2, which styleTogglesAndAlignment shows is the centre value.
        TextInfo info = sticker.toTextInfo();
        assertEquals("Poppins-Regular.ttf", info.getFontName());
        assertEquals(Color.BLACK, info.getColor());
        assertEquals(80f, sticker.getTextInfo().getSize(), 0f);
        assertEquals(2, info.getAlignment());
        // The text panel with its tools is shown for the new text.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lvTextEditing).getVisibility());

        // btn_edit reopens the dialog prefilled with the current text; confirming it updates the
        // existing sticker object in place, so the count stays at 1 and the earlier reference sees
        // World.
        click(R.id.btn_edit);
        Dialog edit = ShadowDialog.getLatestDialog();
        EditText field = edit.findViewById(R.id.auto_fit_edit_text);
        assertEquals("Hello", field.getText().toString());
        field.setText("World");
        edit.findViewById(R.id.btnAddTextSDialog).performClick();
        settle(50);
        assertEquals(1, stickers.getStickers().size());
        assertEquals("World", sticker.getText());
        assertEquals("World", sticker.toTextInfo().getText());
    }

    @Test
    public void fontListSetsAndShowsTheFont() throws Exception {
        TextSticker sticker = openWithText("Font");
        // Opening the font panel builds the list; the extra settle lets the RecyclerView lay out
        // its rows, so view holders for positions 1 and 2 exist.
        click(R.id.lay_fonts_control);
        RecyclerView list = activity.findViewById(R.id.fontRecyclerView);
        settle(100);
        // The selected font is shown by the accent colour on its row's txt_font.
        int accent = ContextCompat.getColor(activity, R.color.colorAccent);
        // The selected text's font (Poppins-Regular.ttf, row 1) is the highlighted row.
        TextView poppins = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.txt_font);
        assertEquals(accent, poppins.getCurrentTextColor());

        // Row 2 is DejaVuSerif.ttf; its click sets the font and moves the highlight to that row.
        list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.txt_font).performClick();
        // A second tap before the list has re-laid out has no adapter position and picks nothing.
        poppins.performClick();
        settle(100);
        assertEquals("DejaVuSerif.ttf", sticker.toTextInfo().getFontName());
        TextView serif = list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.txt_font);
        assertEquals(accent, serif.getCurrentTextColor());
    }

    @Test
    public void coloursOfTextAndShadow() throws Exception {
        TextSticker sticker = openWithText("Colour");
        click(R.id.lay_colors_control);
        View slider = activity.findViewById(R.id.colorSliderOne);
        // Swatch 6 of 29 is #ffee90.
        touch(slider, MotionEvent.ACTION_DOWN, slider.getWidth() * 6.5f / 29, 5);
        touch(slider, MotionEvent.ACTION_UP, slider.getWidth() * 6.5f / 29, 5);
        assertEquals(Color.parseColor("#ffee90"), sticker.toTextInfo().getColor());

        // img_add_color opens the colour picker dialog; choosing white there and confirming
        // replaces the swatch colour.
        click(R.id.img_add_color);
        pickWhiteInColourDialog();
        assertEquals(Color.WHITE, sticker.toTextInfo().getColor());

        click(R.id.lay_shadow_control);
        click(R.id.img_shadow_controller_collaps);
        View shadowSlider = activity.findViewById(R.id.colorSliderTwo);
        // 28.5 / 29 of the width is the middle of the last swatch, index 28. Only ACTION_DOWN is
        // sent here, so the shadow colour must already be applied on touch down.
        touch(shadowSlider, MotionEvent.ACTION_DOWN, shadowSlider.getWidth() * 28.5f / 29, 5);
        assertEquals(Color.parseColor("#cc0033"), sticker.toTextInfo().getShadowColor());

        click(R.id.img_add_shadow_color);
        pickWhiteInColourDialog();
        assertEquals(Color.WHITE, sticker.toTextInfo().getShadowColor());
    }

    /** In the ambilwarna dialog: touch the top-left of the saturation/brightness square, then OK. */
    private void pickWhiteInColourDialog() {
        // Gives the picker dialog time to appear before it is fetched as the latest dialog.
        settle(100);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        View square = dialog.findViewById(yuku.ambilwarna.R.id.ambilwarna_viewSatBri);
        touch(square, MotionEvent.ACTION_DOWN, 0, 0);
        touch(square, MotionEvent.ACTION_UP, 0, 0);
        // OK applies the picked colour to the text or to its shadow, depending on which button
        // opened the dialog.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle(50);
    }

    @Test
    public void styleTogglesAndAlignment() throws Exception {
        TextSticker sticker = openWithText("Style");
        // lay_fonts_alginment shows the style and alignment buttons; each style button toggles its
        // TextInfo flag between 0 and 1.
        click(R.id.lay_fonts_alginment);
        click(R.id.btnBoldFont);
        click(R.id.btnItalicFont);
        click(R.id.btnStrickFont);
        click(R.id.btnUnderlineFont);
        TextInfo info = sticker.toTextInfo();
        assertEquals(1, info.getBold());
        assertEquals(1, info.getItalic());
        assertEquals(1, info.getStrike());
        assertEquals(1, info.getUnderline());
        // A second click on bold and strike turns them back to 0, while italic, left untouched,
        // stays at 1.
        click(R.id.btnBoldFont);
        click(R.id.btnStrickFont);
        assertEquals(0, sticker.toTextInfo().getBold());
        assertEquals(1, sticker.toTextInfo().getItalic());
        assertEquals(0, sticker.toTextInfo().getStrike());

        // The alignment values are left 1, centre 2 and right 3.
        click(R.id.img_left_alignment);
        assertEquals(1, sticker.toTextInfo().getAlignment());
        click(R.id.img_right_alignment);
        assertEquals(3, sticker.toTextInfo().getAlignment());
        click(R.id.img_center_alignment);
        assertEquals(2, sticker.toTextInfo().getAlignment());
    }

    @Test
    public void slidersChangeTheText() throws Exception {
        TextSticker sticker = openWithText("Bars");
        // Each bar's progress is taken over unchanged: textAlphaSeekBar becomes the opacity,
        // opacitySeekbar the letter spacing and stickerScaleSeekBar the line spacing.
        drag(R.id.textAlphaSeekBar, 120);
        assertEquals(120, sticker.toTextInfo().getOpacity());
        drag(R.id.opacitySeekbar, 12);
        assertEquals(12f, sticker.getTextInfo().getLetterSpacing(), 0f);
        drag(R.id.stickerScaleSeekBar, 30);
        assertEquals(30f, sticker.getTextInfo().getLineSpacing(), 0f);
        // Shadow radius: its bar, and the minus and plus buttons beside it.
        drag(R.id.shadowSeekbar, 9);
        assertEquals(9, sticker.toTextInfo().getShadowRadius());
        // Starting from 9, two plus steps and one minus give 9 + 1 + 1 - 1 = 10.
        click(R.id.btn_plus);
        click(R.id.btn_plus);
        click(R.id.btn_minus);
        assertEquals(10, sticker.toTextInfo().getShadowRadius());

        // The curve bar follows the user only (a drag); 360 is straight, the angle is progress - 360.
        click(R.id.lay_fonts_curve_control);
        SeekBar curve = activity.findViewById(R.id.curveSeekBar);
        touch(curve, MotionEvent.ACTION_DOWN, curve.getWidth() * 0.5f, 5);
        touch(curve, MotionEvent.ACTION_MOVE, curve.getWidth() * 0.8f, 5);
        touch(curve, MotionEvent.ACTION_UP, curve.getWidth() * 0.8f, 5);
        // The bar's final progress is read rather than fixed, because where a touch lands depends
        // on the bar's width. An angle above 100 proves the drag went well past straight, and the
        // label shows the same float as text.
        float angle = curve.getProgress() - 360f;
        assertTrue(angle > 100f);
        assertEquals(angle, sticker.toTextInfo().getCurve(), 0f);
        assertEquals(String.valueOf(angle), ((TextView) activity.findViewById(R.id.txt_curveValue)).getText().toString());

        // Zoom: progress / 50 of the text's own size; the plus and minus buttons step it.
        drag(R.id.zoomSeekBar, 75);
        // 75 / 50 = 1.5; the plus button then raises it to 1.65 and minus brings it back, a step
        // of 0.15.
        assertEquals(1.5f, sticker.getScale(), 0.01f);
        click(R.id.btn_plus_zoom);
        assertEquals(1.65f, sticker.getScale(), 0.01f);
        click(R.id.btn_minus_zoom);
        assertEquals(1.5f, sticker.getScale(), 0.01f);

        // The rotation bar's steps go through the same step control: a step up zooms in one step.
        click(R.id.lay_rotation);
        // One clockwise step moves the rotation bar to 1 and raises the scale from 1.5 to 1.65,
        // the same as btn_plus_zoom.
        click(R.id.btn_rotation_clock);
        assertEquals(1, ((SeekBar) activity.findViewById(R.id.rotationSeekbar)).getProgress());
        assertEquals(1.65f, sticker.getScale(), 0.01f);

        // Shadow offset: each arrow moves the shadow one step its way.
        click(R.id.lay_shadow_control);
        click(R.id.img_shadow_controller_expand);
        // The shadow arrows are driven with touch down and up rather than clicks; two right steps
        // and one down give dx 2 and dy 1.
        for (int id : new int[]{R.id.btn_right_shadow, R.id.btn_right_shadow, R.id.btn_down_shadow}) {
            View arrow = activity.findViewById(id);
            touch(arrow, MotionEvent.ACTION_DOWN, 1, 1);
            touch(arrow, MotionEvent.ACTION_UP, 1, 1);
        }
        assertEquals(2f, sticker.toTextInfo().getShadowDx(), 0f);
        assertEquals(1f, sticker.toTextInfo().getShadowDy(), 0f);
    }

    @Test
    public void arrowsNudgeWhileHeld() throws Exception {
        TextSticker sticker = openWithText("Nudge");
        // The starting position is read first, so the asserts compare relative steps.
        float left = sticker.getLeft(), top = sticker.getTop();
        View arrow = activity.findViewById(R.id.btn_left);
        touch(arrow, MotionEvent.ACTION_DOWN, 1, 1);
        settle(450);   // at once, then after 200 ms and every 100 ms: 4 steps of 2 px
        touch(arrow, MotionEvent.ACTION_UP, 1, 1);
        // The 300 ms after release would add three more steps if repeating had not stopped, so a
        // total of 8 px proves that release ends it.
        settle(300);
        assertEquals(left - 8, sticker.getLeft(), 0.01f);
        View down = activity.findViewById(R.id.btn_down);
        // A tap with no waiting moves exactly one step of 2 px.
        touch(down, MotionEvent.ACTION_DOWN, 1, 1);
        touch(down, MotionEvent.ACTION_UP, 1, 1);
        assertEquals(top + 2, sticker.getTop(), 0.01f);
    }

    @Test
    public void duplicateAddsACopy() throws Exception {
        TextSticker sticker = openWithText("Twice");
        click(R.id.lay_dupliText);
        // Duplication finishes asynchronously, so the test waits for a second sticker to appear.
        EditorOpenTest.waitFor(() -> stickers.getStickers().size() == 2);
        assertEquals(2, stickers.getStickers().size());
        // The copy is appended at index 1. It is a different object with the same text at about
        // the same left, and afterwards no sticker is selected.
        TextSticker copy = (TextSticker) stickers.getStickers().get(1);
        assertNotEquals(sticker, copy);
        assertEquals("Twice", copy.getText());
        assertEquals(sticker.getLeft(), copy.getLeft(), 1f);
        assertNull(stickers.getCurrentSticker());
    }
}
