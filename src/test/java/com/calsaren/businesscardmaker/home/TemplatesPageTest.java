/*
 * Tests the templates page against a StandInServer: its category tabs and poster grids, the tap
 * that opens DownloadActivity, and the no-internet and no-data panels. setUp starts the server and
 * points AdManager at it. Each test then launches HomeActivity and polls until the page's network
 * results reach the main thread. grid reaches a tab's poster list through the nested fragment
 * managers, and waitFor runs the looper and sleeps in turn so background requests can finish.
 */
package com.calsaren.businesscardmaker.home;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.calsaren.businesscardmaker.BusinessApplication;
import com.calsaren.businesscardmaker.R;
import com.calsaren.businesscardmaker.activity.homeactivity.DownloadActivity;
import com.calsaren.businesscardmaker.activity.homeactivity.HomeActivity;
import com.calsaren.businesscardmaker.activity.sizeselectionactivity.SizeSelectionActivity;
import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.function.BooleanSupplier;

import app.cards.ui.PosterListFragment;
import server.StandInServer;
import utils.AdManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The templates page (PosterCategoryFragment, page 0 of HomeActivity) against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class TemplatesPageTest {
    private StandInServer server;
    private HomeActivity activity;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start(0);
        AdManager.setServerUrl(server.baseUrl());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void showsOneTabPerCategoryWithItsPosterThumbnails() {
        launch();
        TabLayout tabs = activity.findViewById(R.id.tabs);
        // Three tabs mean the category answer has arrived and been turned into tabs.
        waitFor(() -> tabs.getTabCount() == 3);
        ViewPager2 pager = activity.findViewById(R.id.recycler);
        String[] labels = {"Business Cards", "Posters", "Flyers"};
        // The expected poster ids per tab, in tab order; each grid holds as many items as its row
        // has.
        int[][] posters = {{101, 102, 103}, {201, 202}, {301, 302}};
        String[] firstRatio = {"7:4", "3:4", "4:7"};
        for (int i = 0; i < 3; i++) {
            assertEquals(labels[i], tabs.getTabAt(i).getText().toString());
            tabs.getTabAt(i).select();
            RecyclerView grid = grid(i);
            assertEquals(i, pager.getCurrentItem());
            assertEquals(posters[i].length, grid.getAdapter().getItemCount());
            View thumb = grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ivItem);
            // The first thumbnail's dimensionRatio follows its category, for example 7:4 on the
            // Business Cards tab.
            assertEquals(firstRatio[i], ((ConstraintLayout.LayoutParams) thumb.getLayoutParams()).dimensionRatio);
            for (int id : posters[i]) {
                // Every poster's thumbnail must be requested from the server at
                // /upload/thumb/<id>.png, so each id in the row must show up in the request log.
                waitFor(() -> server.requests().contains("/upload/thumb/" + id + ".png"));
            }
        }
    }

    @Test
    public void tappingAPosterWithPermissionsOpensDownloadActivity() {
        // Storage permissions are granted up front so the tap goes straight to DownloadActivity.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        launch();
        TabLayout tabs = activity.findViewById(R.id.tabs);
        waitFor(() -> tabs.getTabCount() == 3);
        tabs.getTabAt(2).select();
        // On tab 2, position 1 is poster 302 in category 3; the extras carry those ids, its full
        // thumbnail address on this server and ratio 7:4.
        grid(2).findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.parentContsraint).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(DownloadActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(3, started.getIntExtra("cat_id", -1));
        assertEquals(302, started.getIntExtra("post_id", -1));
        assertEquals(server.baseUrl() + "/upload/thumb/302.png", started.getStringExtra("thumbUrl"));
        assertEquals("7:4", started.getStringExtra("ratio"));
    }

    @Test
    public void offlineShowsNoInternetPanelWhoseButtonLoadsOnceOnline() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is kept so it can be restored later; a null active network is
        // what makes the page show the panel.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        launch();
        View panel = activity.findViewById(R.id.noInternetConnected);
        assertEquals(View.VISIBLE, panel.getVisibility());
        // Still offline: the button leaves the panel up and asks the server nothing.
        panel.findViewById(R.id.btn_offline).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertTrue(server.requests().stream().noneMatch(r -> r.startsWith("/api/posters")));
        // Restores the saved network, or builds a connected Wi-Fi one if there was none, so the
        // page sees a connection on the next tap.
        shadowOf(connectivity).setActiveNetworkInfo(online != null ? online : ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        panel.findViewById(R.id.btn_offline).performClick();
        TabLayout tabs = activity.findViewById(R.id.tabs);
        waitFor(() -> tabs.getTabCount() == 3);
        assertEquals(View.GONE, panel.getVisibility());
    }

    @Test
    public void serverDownShowsNoDataPanelWhoseButtonOpensSizeSelection() {
        // The server is stopped before launch so the category request fails; the no-data panel's
        // button then leads to size selection.
        server.stop();
        launch();
        View noData = activity.findViewById(R.id.noData);
        waitFor(() -> noData.getVisibility() == View.VISIBLE);
        noData.findViewById(R.id.btn_offline).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(SizeSelectionActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void errorAnswerShowsNoDataPanelAndNoTabs() {
        // The server refuses a call without its key (401).
        BusinessApplication.getInstance().setApiKey("");
        launch();
        View noData = activity.findViewById(R.id.noData);
        waitFor(() -> noData.getVisibility() == View.VISIBLE);
        // The request did reach the server, so the empty tab bar comes from the error answer, not
        // from a missing call.
        assertTrue(server.requests().stream().anyMatch(r -> r.startsWith("/api/posters")));
        assertEquals(0, ((TabLayout) activity.findViewById(R.id.tabs)).getTabCount());
    }

    private void launch() {
        activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Drains the work posted during setup; results that arrive later from background threads
        // need waitFor.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The poster grid of the given tab, once its page is created and laid out. */
    private RecyclerView grid(int tab) {
        // Page 0 of the home pager is tagged f0; the pages of its own pager live in its child
        // fragment manager, tagged f plus the tab position.
        Fragment category = activity.getSupportFragmentManager().findFragmentByTag("f0");
        // A one-element array, so the lambda can hand out the fragment it finds.
        Fragment[] page = new Fragment[1];
        waitFor(() -> {
            page[0] = category.getChildFragmentManager().findFragmentByTag("f" + tab);
            // Requiring a child in the recycler means rows are laid out, so
            // findViewHolderForAdapterPosition on the result can return a holder.
            return page[0] instanceof PosterListFragment && page[0].getView() != null
                    && ((PosterListFragment) page[0]).getBinding().recyclerView.getChildCount() > 0;
        });
        return ((PosterListFragment) page[0]).getBinding().recyclerView;
    }

    private static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Unlike the looper-clock wait in SizeSelectionTest, this runs what is due and then
            // sleeps 50 ms of real time, giving network threads time to post their results; it
            // gives up after 15 s.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
