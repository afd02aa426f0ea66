/*
 * Checks the home screen's drafts page against drafts written straight into the template database,
 * as a save would write them. draft() inserts one template row with a text element and an image
 * element, and it writes a thumbnail file that the page shows. The first test lists two drafts,
 * cancels and then confirms a delete, and opens the remaining draft from the captured intent. It
 * then checks what the editor rebuilt from the stored rows. The second test starts with no drafts
 * and checks that the empty panel's button moves the home pager.
 */
package com.calsaren.businesscardmaker.designs;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.calsaren.businesscardmaker.R;
import com.calsaren.businesscardmaker.activity.editingactivity.EditingActivity;
import com.calsaren.businesscardmaker.activity.homeactivity.HomeActivity;
import com.calsaren.businesscardmaker.database.TemplateData;
import com.calsaren.businesscardmaker.database.TemplateDatabase;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.xiaopo.flying.sticker.DrawableSticker;
import com.xiaopo.flying.sticker.Sticker;
import com.xiaopo.flying.sticker.TextInfo;
import com.xiaopo.flying.sticker.TextSticker;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import model.ElementInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DraftsPageTest {
    @Rule public final Editors.Server server = new Editors.Server();

    /** A draft as the save writes it: its row, one text and one image sticker. */
    private static File draft(String text, String hex) throws Exception {
        // Both PNG files are named after the text, so calls with different texts never share
        // files, while two calls with the same text would overwrite each other's.
        File dir = RuntimeEnvironment.getApplication().getFilesDir();
        File thumb = new File(dir, "thumb_" + text + ".png"), art = new File(dir, "art_" + text + ".png");
        for (File f : new File[]{thumb, art}) {
            try (FileOutputStream out = new FileOutputStream(f)) {
                // A blank 40x20 image serves as both thumbnail and sticker art; its pixels are
                // never checked.
                Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        TemplateDatabase db = TemplateDatabase.getInstance(RuntimeEnvironment.getApplication());
        TemplateData data = new TemplateData();
        data.setThumbnailPath(thumb.getPath());
        data.setName("");
        data.setTitle("");
        data.setRatio("1:1");
        data.setFontFamily("");
        data.setColorIndex("90");
        data.setType("USER");
        data.setTemplatePath("null");
        data.setHexColor(hex);
        data.setBackgroundImagePath("");
        // The new row's id ties the text and element rows below to this draft.
        int id = (int) db.insertTemplate(data);
        TextInfo info = new TextInfo(id, 1, text, 80f, 0, 0, 0, 0, 0, 0, 255, 10f, 10f, 200f, 80f, 0f,
                "Poppins-Regular.ttf", Color.BLACK, Color.BLACK, 0, 1f, 0f, 2);
        info.setType("TEXT");
        db.addTextInfo(info);
        db.addElementInfo(new ElementInfo(id, 5f, 5f, 40, 20, 0f, 0f, "", "STICKER", 0, 0, 255, 0, 0, 0, 0,
                art.getPath(), "colored", 0, 0, "", "", "", null, null, 0));
        db.close();
        return thumb;
    }

    /**
     * ViewPager2's FragmentStateAdapter tags each page "f" plus its item id, so "f2" is the page
     * at position 2. The idle lets the selection and fragment transaction run first, since
     * requireView() throws if the fragment has no view yet.
     */
    private static View openDraftsPage(HomeActivity home) {
        ((BottomNavigationView) home.findViewById(R.id.navigationView)).setSelectedItemId(R.id.action_edit);
        Editors.idle();
        return home.getSupportFragmentManager().findFragmentByTag("f2").requireView();
    }

    @Test
    public void draftsAreListedDeletedAndOpenedInTheEditorAsSaved() throws Exception {
        // Drafts are inserted oldest first, and the page is expected to list them newest first, so
        // row 0 is "Newer".
        draft("Older", "#FFFFFF");
        File newerThumb = draft("Newer", "#FF0000");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView list = openDraftsPage(home).findViewById(R.id.rvPosters);
        // Polls until the adapter exists and holds both drafts; the load finishes asynchronously.
        Editors.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        // The page loads again on resume and then sets a new adapter: let that land first.
        for (int i = 0; i < 20; i++) {
            Editors.idle();
            Thread.sleep(50);
        }

        // The newest draft is first; its delete icon asks (cancel keeps it), then deletes it and
        // its thumbnail.
        View delete = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imgDeletePoster);
        // The first click only opens a confirmation dialog; Cancel must leave both rows in the
        // database.
        delete.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnCancel).performClick();
        assertEquals(2, TemplateDatabase.getInstance(home).getTemplatesByType("USER").size());
        delete.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnDelete).performClick();
        // Lets the delete and the list refresh run before the database, file and adapter are
        // checked.
        Editors.idle();
        assertEquals(1, TemplateDatabase.getInstance(home).getTemplatesByType("USER").size());
        assertFalse(newerThumb.exists());
        assertEquals(1, list.getAdapter().getItemCount());

        // Only "Older" is left, at row 0; tapping its image is expected to start the editor with
        // MY_TEMP type, position 0, the draft's 1:1 ratio and a 1080:1080 output size.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ivItem).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(EditingActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("MY_TEMP", open.getStringExtra("Temp_Type"));
        assertEquals(0, open.getIntExtra("position", -1));
        assertEquals("1:1", open.getStringExtra("ratio"));
        assertEquals("1080:1080", open.getStringExtra("saveSize"));

        // The editor is built from the exact intent the page sent, so it loads the draft the way
        // the page asked.
        EditingActivity editor = Robolectric.buildActivity(EditingActivity.class, open).setup().get();
        // The list is read once and polled afterwards, so the wait relies on it being the sticker
        // view's live list.
        List<Sticker> stickers = EditingActivity.Companion.getStickerView().getStickers();
        Editors.waitFor(() -> stickers.size() == 2);
        // The image element is expected to come before the text sticker, so it is drawn beneath
        // the text.
        assertTrue(stickers.get(0) instanceof DrawableSticker);
        assertEquals("Older", ((TextSticker) stickers.get(1)).getText());
        View background = editor.findViewById(R.id.backgroundImg);
        // The draft's "#FFFFFF" hex comes back as a white ColorDrawable behind the canvas.
        assertEquals(Color.WHITE, ((ColorDrawable) background.getBackground()).getColor());
    }

    @Test
    public void withNoDraftsTheEmptyPanelLeadsToTheCreatePage() throws Exception {
        // No drafts are inserted, so the page is expected to show its noData panel.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        View empty = openDraftsPage(home).findViewById(R.id.noData);
        Editors.waitFor(() -> empty.getVisibility() == View.VISIBLE);
        empty.findViewById(R.id.btn_offline).performClick();
        Editors.idle();
        // The button is expected to switch the home pager to item 1.
        assertEquals(1, ((ViewPager2) home.findViewById(R.id.viewpager)).getCurrentItem());
    }
}
