/*
 * Adds a text to a blank editor and saves it through the save dialog with the pdf and hd options
 * picked. It checks three outcomes: the exported image written to MediaStore and handed to the
 * share screen, the canvas put back after the larger capture, and a draft stored with its text.
 * Native graphics mode makes drawing produce real pixels, which the check for the text in the
 * exported image needs.
 */
package com.calsaren.businesscardmaker.designs;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.RectF;
import android.net.Uri;
import android.provider.MediaStore;

import com.calsaren.businesscardmaker.R;
import com.calsaren.businesscardmaker.activity.editingactivity.EditingActivity;
import com.calsaren.businesscardmaker.activity.shareactivity.ShareImageActivity;
import com.calsaren.businesscardmaker.database.TemplateDatabase;
import com.calsaren.businesscardmaker.editor.EditorOpenTest;
import com.xiaopo.flying.sticker.Sticker;
import com.xiaopo.flying.sticker.StickerView;
import com.xiaopo.flying.sticker.TextInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.util.List;

import db.TemplateInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SaveDesignTest {

    @Test
    public void saveExportsTheChosenFormatAndSizeStoresADraftAndOpensShare() throws Exception {
        EditingActivity activity = Editors.openBlank();
        Editors.addText(activity, "Hello");
        StickerView canvas = activity.findViewById(R.id.mainRel);
        Sticker text = canvas.getStickers().get(0);
        // The text's box as parts of the canvas, to find it in the saved image.
        RectF box = new RectF(text.getLeft() / canvas.getWidth(), text.getTop() / canvas.getHeight(),
                text.getCorner(2).x / canvas.getWidth(), text.getCorner(2).y / canvas.getHeight());
        // The on-screen size before saving, to check that the canvas returns to it.
        int width = canvas.getWidth(), height = canvas.getHeight();
        // The first insert into the images table is expected to come back with id 1; registering
        // that URI captures whatever the app writes there in image.
        Uri exported = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1");
        ByteArrayOutputStream image = new ByteArrayOutputStream();
        shadowOf(activity.getContentResolver()).registerOutputStream(exported, image);

        activity.findViewById(R.id.tool_save).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.txt_pdf).performClick();
        dialog.findViewById(R.id.txt_hd).performClick();
        dialog.findViewById(R.id.btn_submit).performClick();
        // The share screen starts only when the save finishes; peek leaves the intent queued so
        // the next line can take it.
        Editors.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);

        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareImageActivity.class.getName(), share.getComponent().getClassName());
        assertEquals(exported, share.getData());
        // The values of the first insert give the stored MIME type and the folder.
        ContentValues values = shadowOf(activity.getContentResolver()).getInsertStatements().get(0).getContentValues();
        assertEquals("image/jpeg", values.getAsString("mime_type"));
        assertEquals("DCIM/BusinessCardMaker", values.getAsString("relative_path"));
        BitmapFactory.Options size = new BitmapFactory.Options();
        size.inJustDecodeBounds = true;
        // inJustDecodeBounds reads only the header, filling in the size and type without decoding
        // pixels.
        BitmapFactory.decodeByteArray(image.toByteArray(), 0, image.size(), size);
        assertEquals("image/jpeg", size.outMimeType);
        // HD output is expected to be the 1080x1080 saveSize that openBlank passed.
        assertEquals(1080, size.outWidth);
        assertEquals(1080, size.outHeight);
        Bitmap saved = BitmapFactory.decodeByteArray(image.toByteArray(), 0, image.size());
        RectF savedBox = new RectF(box.left * 1080, box.top * 1080, box.right * 1080, box.bottom * 1080);
        // Near-black pixels inside the scaled box show the text was drawn where it sat on the
        // canvas.
        assertTrue(EditorOpenTest.pixelsNear(saved, savedBox, Color.BLACK) > 0);
        // The HD capture done, the canvas is back at its size and the text where it was.
        Editors.idle();
        assertEquals(width, canvas.getWidth());
        assertEquals(height, canvas.getHeight());
        // Allows one pixel of rounding.
        assertEquals(box.left * width, text.getLeft(), 1);

        TemplateDatabase db = TemplateDatabase.getInstance(activity);
        List<TemplateInfo> drafts = db.getTemplatesByType("USER");
        assertEquals(1, drafts.size());
        assertEquals("#FFFFFF", drafts.get(0).getHexColor());
        // The thumbnail reference is a plain file path that must exist.
        assertTrue(new java.io.File(drafts.get(0).getThumbUri()).isFile());
        TextInfo draftText = db.getTextInfoLists(drafts.get(0).getTemplateId()).get(0);
        assertEquals("Hello", draftText.getText());
        // The stored position is expected in on-screen canvas units, inside the canvas, not scaled
        // to the 1080 export.
        assertTrue(draftText.getX() >= 0 && draftText.getX() < width);
        assertTrue(draftText.getY() >= 0 && draftText.getY() < height);
    }
}
