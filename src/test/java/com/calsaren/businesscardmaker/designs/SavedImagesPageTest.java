/*
 * Inserts three image rows into MediaStore, two in the app's DCIM folder and one elsewhere. It
 * then opens the home screen's saved page and expects only the app's two, newest first. Tapping
 * the first row must start the share screen with that image's URI.
 */
package com.calsaren.businesscardmaker.designs;

import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.recyclerview.widget.RecyclerView;

import com.calsaren.businesscardmaker.R;
import com.calsaren.businesscardmaker.activity.homeactivity.HomeActivity;
import com.calsaren.businesscardmaker.activity.shareactivity.ShareImageActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SavedImagesPageTest {
    @Rule public final Editors.Server server = new Editors.Server();

    private static Uri export(String folder) {
        ContentValues values = new ContentValues();
        // nanoTime keeps each inserted name distinct.
        values.put("_display_name", "Photo_" + System.nanoTime() + ".png");
        values.put("mime_type", "image/png");
        values.put("relative_path", folder);
        return RuntimeEnvironment.getApplication().getContentResolver()
                .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    @Test
    public void listsExportedImagesNewestFirstAndTapOpensShare() throws Exception {
        export("DCIM/BusinessCardMaker");
        export("Pictures/Other");
        // Inserted last, so it is expected at row 0.
        Uri newest = export("DCIM/BusinessCardMaker");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((BottomNavigationView) home.findViewById(R.id.navigationView)).setSelectedItemId(R.id.action_save);
        Editors.idle();
        // "f3" is the ViewPager2 tag of the page at position 3.
        RecyclerView list = home.getSupportFragmentManager().findFragmentByTag("f3").requireView()
                .findViewById(R.id.overlay_artwork);
        // Two rows, because the "Pictures/Other" image must be left out.
        Editors.waitFor(() -> list.getAdapter().getItemCount() == 2);
        // One more idle so the rows are laid out before a view holder is looked up.
        Editors.idle();

        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.savedImage).performClick();
        Intent share = shadowOf(home).getNextStartedActivity();
        assertEquals(ShareImageActivity.class.getName(), share.getComponent().getClassName());
        assertEquals(newest, share.getData());
    }
}
