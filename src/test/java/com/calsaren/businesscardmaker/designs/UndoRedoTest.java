/*
 * Adds two text stickers, tapping each after it is added, then clicks undo and redo once each.
 * After each step it checks the sticker texts and both icons. The "_visible" drawables mark a
 * button with a step to apply, so undo is active and redo inactive before undo runs, and the pair
 * swaps after it.
 */
package com.calsaren.businesscardmaker.designs;

import com.calsaren.businesscardmaker.R;
import com.calsaren.businesscardmaker.activity.editingactivity.EditingActivity;
import com.xiaopo.flying.sticker.Sticker;
import com.xiaopo.flying.sticker.StickerView;
import com.xiaopo.flying.sticker.TextSticker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class UndoRedoTest {

    /**
     * Joins sticker texts with single spaces, e.g. "One Two"; every sticker must be a TextSticker
     * or the cast throws, and an empty list gives "".
     */
    private static String texts(List<Sticker> stickers) {
        StringBuilder out = new StringBuilder();
        for (Sticker s : stickers) out.append(((TextSticker) s).getText()).append(' ');
        return out.toString().trim();
    }

    @Test
    public void undoBringsBackTheStepBeforeAndRedoTheStepUndone() throws Exception {
        EditingActivity activity = Editors.openBlank();
        StickerView canvas = EditingActivity.Companion.getStickerView();
        Editors.addText(activity, "One");
        // Each new sticker is tapped right after it is added; the single undo below is expected to
        // remove only the second.
        Editors.tap(canvas.getStickers().get(0));
        Editors.addText(activity, "Two");
        Editors.tap(canvas.getStickers().get(1));
        assertEquals(R.drawable.ic_baseline_undo_visible_24, Editors.icon(activity, R.id.img_action_undo));
        assertEquals(R.drawable.ic_baseline_redo_24, Editors.icon(activity, R.id.img_action_redo));

        activity.findViewById(R.id.img_action_undo).performClick();
        // Polled, since the restored canvas may arrive after further looper work.
        Editors.waitFor(() -> texts(canvas.getStickers()).equals("One"));
        assertEquals(R.drawable.ic_baseline_undo_24, Editors.icon(activity, R.id.img_action_undo));
        assertEquals(R.drawable.ic_baseline_redo_visible_24, Editors.icon(activity, R.id.img_action_redo));

        activity.findViewById(R.id.img_action_redo).performClick();
        // Redo is expected to bring back "Two" after "One".
        Editors.waitFor(() -> texts(canvas.getStickers()).equals("One Two"));
        assertEquals(R.drawable.ic_baseline_undo_visible_24, Editors.icon(activity, R.id.img_action_undo));
        assertEquals(R.drawable.ic_baseline_redo_24, Editors.icon(activity, R.id.img_action_redo));
    }
}
