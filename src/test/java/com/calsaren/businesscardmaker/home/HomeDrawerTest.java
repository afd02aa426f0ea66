/*
 * Checks HomeActivity's header buttons and the side drawer's menu entries under Robolectric. Each
 * test starts a StandInServer and points AdManager at it before launching HomeActivity with a
 * launcher intent, then stops the server afterwards. Drawer entries are fired through
 * performIdentifierAction on the NavigationView menu. The resulting intents are read from the
 * activity's started-activity queue, one getNextStartedActivity call per entry, in the order they
 * were started.
 */
package com.calsaren.businesscardmaker.home;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.calsaren.businesscardmaker.R;
import com.calsaren.businesscardmaker.activity.PrivacyPolicyActivity;
import com.calsaren.businesscardmaker.activity.homeactivity.HomeActivity;
import com.google.android.material.navigation.NavigationView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.InputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Scanner;

import server.StandInServer;
import utils.AdManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The header's menu and close buttons, and the side drawer's entries. */
@RunWith(RobolectricTestRunner.class)
public class HomeDrawerTest {
    /**
     * The store path shared by the market link and the Play web address that the rate and share
     * entries build.
     */
    private static final String STORE_ID = "details?id=com.calsaren.businesscardmaker";
    private StandInServer server;
    private HomeActivity activity;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start(0);
        // Set before the activity is built, so anything HomeActivity loads at start goes to this
        // server.
        AdManager.setServerUrl(server.baseUrl());
        app = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        activity = Robolectric.buildActivity(HomeActivity.class, main).setup().get();
        // settle draws into a bitmap sized from the decor view, so it is called only after setup
        // has laid the window out.
        settle();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void menuButtonTogglesDrawerAndCloseButtonGoesBack() {
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        View menu = activity.findViewById(R.id.navigationIV);
        menu.performClick();
        settle();
        // isDrawerOpen is checked after the first tap. After the second, isDrawerVisible being
        // false means the drawer has slid fully off, not just started to close.
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        menu.performClick();
        settle();
        assertFalse(drawer.isDrawerVisible(GravityCompat.START));

        View close = activity.findViewById(R.id.btnClose);
        // The test itself shows close and hides menu, so that close's click can be checked: it
        // finishes the activity and swaps the two buttons back.
        close.setVisibility(View.VISIBLE);
        menu.setVisibility(View.GONE);
        close.performClick();
        assertTrue(activity.isFinishing());
        assertEquals(View.GONE, close.getVisibility());
        assertEquals(View.VISIBLE, menu.getVisibility());
    }

    @Test
    public void drawerOpensPrivacyRatesAndShares() throws Exception {
        NavigationView nav = activity.findViewById(R.id.navigation);
        nav.getMenu().performIdentifierAction(R.id.nav_privacy, 0);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(PrivacyPolicyActivity.class.getName(), started.getComponent().getClassName());
        PrivacyPolicyActivity privacy = Robolectric.buildActivity(PrivacyPolicyActivity.class, started).setup().get();
        WebView web = privacy.findViewById(R.id.webView);
        assertEquals("file:///android_asset/privacy.html", shadowOf(web).getLastLoadedUrl());
        // Reads the whole asset at once: the \A delimiter matches only at the start of input, so
        // next() returns the full text.
        try (InputStream page = privacy.getAssets().open("privacy.html")) {
            assertTrue(new Scanner(page).useDelimiter("\\A").next().contains("<h1>Privacy Policy</h1>"));
        }
        Toolbar toolbar = privacy.findViewById(R.id.toolbar);
        assertEquals("Privacy Policy", toolbar.getTitle().toString());
        ArrayList<View> up = new ArrayList<>();
        // The up arrow has no id, so it is found through the toolbar's navigation content
        // description.
        toolbar.findViewsWithText(up, toolbar.getNavigationContentDescription(), View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        up.get(0).performClick();
        assertTrue(privacy.isFinishing());

        nav.getMenu().performIdentifierAction(R.id.nav_rate, 0);
        // By default Robolectric records a start whether or not anything can handle it, so the
        // market link itself is seen here.
        started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("market://" + STORE_ID, started.getDataString());

        nav.getMenu().performIdentifierAction(R.id.nav_share, 0);
        started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, started.getAction());
        assertEquals("text/plain", started.getType());
        assertTrue(started.getStringExtra(Intent.EXTRA_TEXT).endsWith("https://play.google.com/store/apps/" + STORE_ID));
    }

    @Test
    public void rateFallsBackToStoreWebPageWhenNoAppHandlesMarket() {
        // Registers a browser that handles https VIEW intents and turns on activity checking, so a
        // start that resolves to nothing throws, as the market link now does. The rate entry must
        // then fall back to the https store page.
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browser");
        pm.addActivityIfNotPresent(browser);
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("https");
        pm.addIntentFilterForActivity(browser, web);
        shadowOf(app).checkActivities(true);

        NavigationView nav = activity.findViewById(R.id.navigation);
        nav.getMenu().performIdentifierAction(R.id.nav_rate, 0);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("https://play.google.com/store/apps/" + STORE_ID, started.getDataString());
    }

    /** Runs posted work and draws frames, as the screen would, so the drawer's slide settles. */
    private void settle() {
        View root = activity.getWindow().getDecorView();
        // 60 frames of 16 ms advance about 960 ms, and each frame is drawn so the drawer's
        // animation can step.
        Canvas canvas = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        for (int frame = 0; frame < 60; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            root.draw(canvas);
        }
    }
}
