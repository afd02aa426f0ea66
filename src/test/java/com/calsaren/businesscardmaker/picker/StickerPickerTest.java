package com.calsaren.businesscardmaker.picker;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.calsaren.businesscardmaker.R;
import com.calsaren.businesscardmaker.activity.editingactivity.EditingActivity;
import com.calsaren.businesscardmaker.activity.stickeractivity.StickerImageActivity;
import com.xiaopo.flying.sticker.DrawableSticker;
import com.xiaopo.flying.sticker.Sticker;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

import server.StandInServer;
import utils.AdManager;
import utils.StoragePaths;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 8, job 1: the art tool's sticker screen downloads a server sticker and hands it back. */
@RunWith(RobolectricTestRunner.class)
public class StickerPickerTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start(0);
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
        ShadowActivity.IntentForResult art = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(StickerImageActivity.class.getName(), art.intent.getComponent().getClassName());

        StickerImageActivity picker = PickerSupport.start(StickerImageActivity.class, art.intent);
        RecyclerView categories = picker.findViewById(R.id.overlay_artwork);
        PickerSupport.waitUntil("the sticker categories", () -> categories.getChildCount() == 3);
        RecyclerView shapes = categories.getChildAt(0).findViewById(R.id.sticker_category_images);
        PickerSupport.waitUntil("the Shapes row", () -> shapes.getChildCount() == 3);

        File dot = new File(StoragePaths.getFolder(picker, ".Sticker"), "dot.png");
        shapes.getChildAt(0).findViewById(R.id.imgDownload).performClick();
        PickerSupport.waitUntil("the download", () -> dot.isFile()
                && shapes.getChildAt(0).findViewById(R.id.imgDownload).getVisibility() == View.GONE);

        shapes.getChildAt(0).findViewById(R.id.imageView).performClick();
        assertTrue(picker.isFinishing());
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals(dot.getPath(), result.getStringExtra("sticker"));

        shadowOf(editor).receiveResult(art.intent, Activity.RESULT_OK, result);
        Sticker added = EditingActivity.stickerView.getStickers().get(0);
        assertTrue(added instanceof DrawableSticker);
        assertEquals(dot.getPath(), added.t().getPath());
    }
}
