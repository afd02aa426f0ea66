/*
 * Replaces an image sticker's picture through the mask screen and checks that the new sticker
 * keeps the old one's layout. The test adds a red sticker, lowers its opacity and rotates it by 30
 * degrees. It then taps Replace and the dialog's gallery button, and answers the gallery request
 * with a blue photo. The editor should then start MaskImageAc for the sticker's image; its result
 * replaces the sticker in place, with the same path, alpha, rotation, position and drawn size
 * within the given tolerances.
 */
package com.calsaren.businesscardmaker.picker;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;

import com.calsaren.businesscardmaker.R;
import com.calsaren.businesscardmaker.activity.editingactivity.EditingActivity;
import com.calsaren.businesscardmaker.activity.editingactivity.MaskImageAc;
import com.xiaopo.flying.sticker.DrawableSticker;
import com.xiaopo.flying.sticker.Sticker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

/**
 * Replace on an image sticker sends a gallery photo through the mask screen, and the masked PNG
 * takes the sticker's place, size, rotation and opacity.
 */
@RunWith(RobolectricTestRunner.class)
public class ReplaceMaskTest {

    @Test
    public void maskedPhotoReplacesTheStickerImage() throws Exception {
        PickerSupport.grantPermissions();
        EditingActivity editor = PickerSupport.startEditor();
        File mask = PickerSupport.png("mask.png", 100, 100, Color.RED);
        DrawableSticker sticker = PickerSupport.addImageSticker(editor, mask);
        // Three opacity-minus taps, so alpha is below full and can be checked on the replacement.
        for (int i = 0; i < 3; i++) editor.findViewById(R.id.btn_minus_sticker_opacity).performClick();
        // Rotates the sticker's matrix by 30 degrees about its centre; the position is read after
        // this, so the left and top compared later include the turn.
        sticker.getMatrix().postRotate(30f, sticker.getCenter().x, sticker.getCenter().y);
        float left = sticker.getLeft(), top = sticker.getTop();

        editor.findViewById(R.id.lay_controls_masking).performClick();
        editor.findViewById(R.id.txt_replace).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        picker.findViewById(R.id.iv_gallery).performClick();
        ShadowActivity.IntentForResult gallery = shadowOf(editor).getNextStartedActivityForResult();
        // The gallery pick for Replace uses this request code.
        assertEquals(9072, gallery.requestCode);
        File photo = PickerSupport.png("photo.png", 100, 100, Color.BLUE);
        // A bare path: ImageView opens file:// and content:// through ImageDecoder, which needs
        // java.io opened to Robolectric on Java 17.
        shadowOf(editor).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse(photo.getPath())));

        ShadowActivity.IntentForResult masking = shadowOf(editor).getNextStartedActivityForResult();
        // The gallery result leads straight to the mask screen, with the current sticker's file
        // path as "str_image".
        assertEquals(MaskImageAc.class.getName(), masking.intent.getComponent().getClassName());
        assertEquals(mask.getPath(), masking.intent.getStringExtra("str_image"));
        MaskImageAc maskScreen = PickerSupport.start(MaskImageAc.class, masking.intent);
        maskScreen.findViewById(R.id.btn).performClick();
        // The mask screen finishes once it has written the masked PNG; its path comes back under
        // "str".
        PickerSupport.waitUntil("the masked PNG", maskScreen::isFinishing);
        Intent result = shadowOf(maskScreen).getResultIntent();
        Bitmap masked = BitmapFactory.decodeFile(result.getStringExtra("str"));
        // The masked PNG is square.
        assertEquals(masked.getWidth(), masked.getHeight());

        shadowOf(editor).receiveResult(masking.intent, Activity.RESULT_OK, result);
        // Still one sticker: the masked image takes the old sticker's place instead of being
        // added.
        assertEquals(1, EditingActivity.stickerView.getStickers().size());
        Sticker replaced = EditingActivity.stickerView.getStickers().get(0);
        assertNotSame(sticker, replaced);
        assertEquals(result.getStringExtra("str"), replaced.getElementInfo().getPath());
        assertEquals(sticker.getAlpha(), replaced.getAlpha());
        // Rotation within half a degree, position and drawn size within 1 px.
        assertEquals(30f, replaced.getRotation(), 0.5f);
        assertEquals(left, replaced.getLeft(), 1f);
        assertEquals(top, replaced.getTop(), 1f);
        assertEquals(sticker.getDrawnWidth(), ((DrawableSticker) replaced).getDrawnWidth(), 1);
        assertEquals(sticker.getDrawnHeight(), ((DrawableSticker) replaced).getDrawnHeight(), 1);
    }
}
