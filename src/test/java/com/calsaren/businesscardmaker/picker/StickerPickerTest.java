/*
 * Checks, under Robolectric, the sticker picker that the editor's art tool opens. Before each
 * test, a StandInServer is started and its base URL is handed to AdManager, so the picker's lists
 * and downloads come from it. One test follows a server sticker through category loading,
 * download, a failed second download after the server stops, selection and the return to the
 * editor, where it becomes a DrawableSticker. The other picks a photo through a content request,
 * crops it and checks the returned file. Asynchronous work is awaited with
 * PickerSupport.waitUntil, and activity results are fed back by hand with receiveResult.
 */
package com.calsaren.businesscardmaker.picker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.calsaren.businesscardmaker.R;
import com.calsaren.businesscardmaker.activity.editingactivity.EditingActivity;
import com.calsaren.businesscardmaker.activity.stickeractivity.StickerImageActivity;
import com.isseiaoki.simplecropview.CropImageView;
import com.xiaopo.flying.sticker.DrawableSticker;
import com.xiaopo.flying.sticker.Sticker;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import server.StandInServer;
import utils.AdManager;
import utils.StoragePaths;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The art tool's sticker screen hands a server sticker or an own cropped image back.
 */
@RunWith(RobolectricTestRunner.class)
public class StickerPickerTest {
    /**
     * Started afresh for every test and stopped in tearDown; the first test also stops it part-way
     * to make a download fail.
     */
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start(0);
        // This must run before any activity starts, so that the picker's requests go to this test
        // server.
        AdManager.setServerUrl(server.baseUrl());
        PickerSupport.grantPermissions();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void downloadedStickerBecomesAnImageStickerInTheEditor() throws Exception {
        EditingActivity editor = PickerSupport.startEditor();
        editor.findViewById(R.id.tool_art).performClick();
        // The recorded request is kept because its intent is needed again at the end to hand the
        // picker's result back to the editor.
        ShadowActivity.IntentForResult art = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(StickerImageActivity.class.getName(), art.intent.getComponent().getClassName());

        StickerImageActivity picker = PickerSupport.start(StickerImageActivity.class, art.intent);
        RecyclerView categories = picker.findViewById(R.id.overlay_artwork);
        // The categories arrive asynchronously from the server, so their rows are polled for.
        // Three category rows, and three stickers in the first (Shapes) row, are what this
        // server's data gives.
        PickerSupport.waitUntil("the sticker categories", () -> categories.getChildCount() == 3);
        RecyclerView shapes = categories.getChildAt(0).findViewById(R.id.sticker_category_images);
        PickerSupport.waitUntil("the Shapes row", () -> shapes.getChildCount() == 3);

        // The first Shapes sticker is expected to be saved under the app's ".Sticker" folder as
        // dot.png.
        File dot = new File(StoragePaths.getFolder(picker, ".Sticker"), "dot.png");
        shapes.getChildAt(0).findViewById(R.id.imgDownload).performClick();
        // Both conditions are awaited: the file on disk, and the download button hidden, which
        // marks the row as downloaded.
        PickerSupport.waitUntil("the download", () -> dot.isFile()
                && shapes.getChildAt(0).findViewById(R.id.imgDownload).getVisibility() == View.GONE);
        // A failed download puts the row back to its download button, with no spinner left.
        server.stop();
        // The server is down now, so this second sticker's download must fail.
        shapes.getChildAt(1).findViewById(R.id.imgDownload).performClick();
        PickerSupport.waitUntil("the failed download",
                () -> "Network Error".equals(ShadowToast.getTextOfLatestToast()));
        PickerSupport.waitUntil("the rebound row",
                () -> shapes.getChildAt(1).findViewById(R.id.imgDownload).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, shapes.getChildAt(1).findViewById(R.id.progressBar1).getVisibility());

        // Tapping the image of the already downloaded first sticker finishes the picker with its
        // file path under the "sticker" extra.
        shapes.getChildAt(0).findViewById(R.id.imageView).performClick();
        assertTrue(picker.isFinishing());
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals(dot.getPath(), result.getStringExtra("sticker"));

        // The result goes back with the same intent the editor started, so it is matched to the
        // art tool's request.
        shadowOf(editor).receiveResult(art.intent, Activity.RESULT_OK, result);
        // get(0) relies on the editor having held no stickers before this result.
        Sticker added = EditingActivity.stickerView.getStickers().get(0);
        assertTrue(added instanceof DrawableSticker);
        assertEquals(dot.getPath(), added.getElementInfo().getPath());
    }

    @Test
    public void ownImageIsCroppedAndReturnedTheSameWay() throws Exception {
        // The picker is opened on its own here, with no editor behind it.
        StickerImageActivity picker = PickerSupport.start(StickerImageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), StickerImageActivity.class));
        picker.findViewById(R.id.btn_own_image).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        // A 300 by 200 PNG in PickerSupport.RED acts as the user's own photo.
        File photo = PickerSupport.png("photo.png", 300, 200, PickerSupport.RED);
        shadowOf(picker).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        View crop = picker.findViewById(R.id.sticker_crop_container);
        // The crop view loads the photo asynchronously, so the wait lasts until a CropImageView
        // exists and has its source Uri set.
        PickerSupport.waitUntil("the loaded photo", () -> crop.findViewById(R.id.cropImageView) != null
                && ((CropImageView) crop.findViewById(R.id.cropImageView)).getSourceUri() != null);
        crop.findViewById(R.id.buttonDone).performClick();
        // Cropping and saving finish asynchronously; the picker finishes only after the file is
        // written.
        PickerSupport.waitUntil("the crop", picker::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        String path = shadowOf(picker).getResultIntent().getStringExtra("sticker");
        Bitmap cropped = BitmapFactory.decodeFile(path);
        // The centre pixel lies inside the photo whatever crop frame is used, so it must still be
        // RED.
        assertEquals(PickerSupport.RED, cropped.getPixel(cropped.getWidth() / 2, cropped.getHeight() / 2));
    }
}
