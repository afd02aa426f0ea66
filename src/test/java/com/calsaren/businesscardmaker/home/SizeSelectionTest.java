/*
 * Follows the path from the create page to the editor. The create button opens
 * SizeSelectionActivity, whose DiscreteScrollView of card sizes drives the title, the size text,
 * the preview ratio and a vibration, and whose done actions start EditingActivity with the chosen
 * size. showsCard runs the main looper until the screen shows the wanted card and then checks it,
 * while checkEditorOpened reads the started intent. No StandInServer is started in this file.
 */
package com.calsaren.businesscardmaker.home;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Vibrator;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.calsaren.businesscardmaker.R;
import com.calsaren.businesscardmaker.activity.editingactivity.EditingActivity;
import com.calsaren.businesscardmaker.activity.homeactivity.HomeActivity;
import com.calsaren.businesscardmaker.activity.sizeselectionactivity.SizeSelectionActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.yarolegovich.discretescrollview.DiscreteScrollView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowVibrator;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import adapter.SizeAdapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The create page opens the size screen; a chosen size opens a blank design in the editor. */
@RunWith(RobolectricTestRunner.class)
public class SizeSelectionTest {

    @Test
    public void createPageButtonOpensSizeSelection() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((BottomNavigationView) home.findViewById(R.id.navigationView)).setSelectedItemId(R.id.action_create);
        shadowOf(Looper.getMainLooper()).idle();
        // Tag "f1" is the create page, which exists once action_create is selected and the looper
        // has idled so the pager builds it.
        home.getSupportFragmentManager().findFragmentByTag("f1").requireView()
                .findViewById(R.id.createButton).performClick();
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(SizeSelectionActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void currentCardSetsPreviewAndDoneOpensEditorWithItsSize() {
        SizeSelectionActivity activity = Robolectric.buildActivity(SizeSelectionActivity.class).setup().get();
        // The screen opens on the 7:4 card; done is the ivButton.
        showsCard(activity, 1, "Horizontal Visiting Cards", "1890X1080", "1890:1080");
        // Done through the ivButton carries ratio 7:4 and save size 1890:1080 for the card the
        // screen opens on.
        activity.findViewById(R.id.ivButton).performClick();
        checkEditorOpened(activity, "7:4", "1890:1080");

        activity = Robolectric.buildActivity(SizeSelectionActivity.class).setup().get();
        showsCard(activity, 1, "Horizontal Visiting Cards", "1890X1080", "1890:1080");
        // ShadowVibrator keeps the last vibration, so it is reset here to prove that the scroll to
        // card 2 vibrates again for 30 ms.
        ShadowVibrator.reset();
        ((DiscreteScrollView) activity.findViewById(R.id.discreteScrollView)).smoothScrollToPosition(2);
        showsCard(activity, 2, "Vertical Visiting Cards", "1080X1890", "1080:1890");
        Menu menu = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
        assertNotNull(menu.findItem(R.id.action_done));
        // The toolbar's done item is a second way to finish, and here it carries the 4:7 card's
        // values.
        menu.performIdentifierAction(R.id.action_done, 0);
        checkEditorOpened(activity, "4:7", "1080:1890");
    }

    private static void showsCard(SizeSelectionActivity activity, int position, String title, String size, String ratio) {
        TextView sizeText = activity.findViewById(R.id.tvSize);
        DiscreteScrollView scroller = activity.findViewById(R.id.discreteScrollView);
        // The wait ends only when both the size text and the scroller's current item match, so the
        // checks below never see a half-updated screen.
        waitFor(() -> size.equals(sizeText.getText().toString()) && scroller.getCurrentItem() == position);
        assertEquals(title, ((TextView) activity.findViewById(R.id.tvTitle)).getText().toString());
        View frame = activity.findViewById(R.id.previewFrame);
        // The preview frame's dimensionRatio is the card's pixel size written as width:height.
        assertEquals(ratio, ((ConstraintLayout.LayoutParams) frame.getLayoutParams()).dimensionRatio);
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        assertEquals(30, shadowOf(vibrator).getMilliseconds());
        // Only positions 0 to 2 are checked, and holders that are not laid out are skipped; among
        // those present, only the current card is selected.
        for (int i = 0; i < 3; i++) {
            SizeAdapter.SizeViewHolder holder =
                    (SizeAdapter.SizeViewHolder) scroller.findViewHolderForAdapterPosition(i);
            if (holder != null) {
                assertEquals(i == position, holder.getBinding().parentConstraint.isSelected());
            }
        }
    }

    private static void checkEditorOpened(SizeSelectionActivity activity, String ratio, String saveSize) {
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(EditingActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(ratio, started.getStringExtra("ratio"));
        assertEquals(saveSize, started.getStringExtra("saveSize"));
        assertTrue(started.getBooleanExtra("loadUserFrame", false));
        // The blank design starts with an empty profile and a white hex, and the size screen
        // finishes itself after starting the editor.
        assertEquals("", started.getStringExtra("profile"));
        assertEquals("#FFFFFF", started.getStringExtra("hex"));
        assertTrue(activity.isFinishing());
    }

    private static void waitFor(BooleanSupplier condition) {
        // Gives up after 15 s of wall time. Each pass advances the main looper's clock by 50 ms
        // and runs what is due, so animations and delayed posts progress.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
    }
}
