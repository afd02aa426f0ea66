/*
 * Starts HomeActivity as the launcher would and checks the home screen's first state and its
 * bottom-navigation paging. setUp points AdManager at a fresh StandInServer, confirms that the
 * launcher intent resolves to HomeActivity, then builds the activity and drains the main looper;
 * tearDown stops the server. Pages are looked up in the fragment manager by the tags ViewPager2
 * gives them.
 */
package com.calsaren.businesscardmaker.home;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.calsaren.businesscardmaker.R;
import com.calsaren.businesscardmaker.activity.homeactivity.HomeActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import app.cards.ui.FourthTabFragment;
import app.cards.ui.PosterCategoryFragment;
import app.cards.ui.SavedDesignsFragment;
import app.cards.ui.SecondTabFragment;
import server.StandInServer;
import utils.AdManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app opens on HomeActivity and its bottom navigation selects the pages. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
    private StandInServer server;
    private HomeActivity activity;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start(0);
        AdManager.setServerUrl(server.baseUrl());
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> launchers = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(main, 0);
        // The first launcher match must be HomeActivity, which ties the test to the manifest entry
        // the app opens on.
        assertEquals(HomeActivity.class.getName(), launchers.get(0).activityInfo.name);
        activity = Robolectric.buildActivity(HomeActivity.class, main).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void startsOnTemplatesWithMenuBottomNavigationPagesAndDrawer() {
        assertEquals("TEMPLATES", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.navigationIV).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.btnClose).getVisibility());
        BottomNavigationView bottom = activity.findViewById(R.id.navigationView);
        assertEquals(4, bottom.getMenu().size());
        ViewPager2 pager = activity.findViewById(R.id.viewpager);
        assertEquals(4, pager.getAdapter().getItemCount());
        assertEquals(0, pager.getCurrentItem());
        // Swiping is off, so pages change only through the bottom navigation.
        assertFalse(pager.isUserInputEnabled());
        NavigationView drawer = activity.findViewById(R.id.navigation);
        assertTrue(drawer.getMenu().findItem(R.id.nav_privacy).isVisible());
        assertTrue(page(0) instanceof PosterCategoryFragment);
    }

    @Test
    public void bottomNavigationSelectsPagesAndSetsHeader() {
        BottomNavigationView bottom = activity.findViewById(R.id.navigationView);
        ViewPager2 pager = activity.findViewById(R.id.viewpager);
        TextView title = activity.findViewById(R.id.tv_title);
        // These are parallel arrays: item i should show page pages[i] with title titles[i] and
        // fragment fragments[i]. Templates comes last, so the return to page 0 is checked too.
        int[] items = {R.id.action_create, R.id.action_edit, R.id.action_save, R.id.action_templates};
        int[] pages = {1, 2, 3, 0};
        String[] titles = {"Create Custom", "Draft Design", "Saved Images", "TEMPLATES"};
        Class<?>[] fragments = {SecondTabFragment.class, SavedDesignsFragment.class, FourthTabFragment.class,
                PosterCategoryFragment.class};
        for (int i = 0; i < items.length; i++) {
            bottom.setSelectedItemId(items[i]);
            // Idling after each selection lets the pager switch and the fragment creation run
            // before the asserts.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(titles[i], title.getText().toString());
            assertEquals(pages[i], pager.getCurrentItem());
            Fragment page = page(pages[i]);
            assertEquals(fragments[i], page.getClass());
            // A non-null view shows the page fragment was created and its view inflated, not only
            // added.
            assertNotNull(page.getView());
        }
    }

    /**
     * FragmentStateAdapter tags each page fragment "f" plus its item id, which with default ids
     * equals the position; the result is null if that page was never created.
     */
    private Fragment page(int position) {
        return activity.getSupportFragmentManager().findFragmentByTag("f" + position);
    }
}
