/*
 * Exercises ShareImageActivity under Robolectric, opened with the Uri of a 300 by 200 PNG written
 * in setUp and the extra way set to Poster. Share buttons are checked first with no target apps
 * installed, which gives a toast and starts nothing, and then again after each package is
 * registered with ShadowPackageManager. Printing is captured by the RecordingPrintManager shadow,
 * and its adapter is laid out on an A4 page. The rating dialog shown at start is answered with
 * different star counts and buttons, and the remove-watermark dialog is checked with and without a
 * stored price. Each open() call builds a new activity and idles the main looper so start-up work
 * has run.
 */
package com.calsaren.businesscardmaker.share;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.CancellationSignal;
import android.os.Looper;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.print.PrintJob;
import android.print.PrintManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calsaren.businesscardmaker.R;
import com.calsaren.businesscardmaker.activity.shareactivity.ShareImageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import app.ui.rating.RatingStarView;
import printing.BitmapPrintAdapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** ShareImageActivity opened with a saved image, as the editor's save opens it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShareScreenTest.RecordingPrintManager.class)
public class ShareScreenTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The file Uri each share intent must carry as EXTRA_STREAM.
     */
    private Uri image;

    /** Keeps the last print job instead of handing it to a print service. */
    @Implements(PrintManager.class)
    public static class RecordingPrintManager {
        /**
         * These fields are static and shared across tests; each print call overwrites all three,
         * so they describe only the latest job.
         */
        static String jobName;
        static PrintDocumentAdapter adapter;
        static PrintAttributes attributes;

        @Implementation
        protected PrintJob print(String name, PrintDocumentAdapter documentAdapter, PrintAttributes printAttributes) {
            jobName = name;
            adapter = documentAdapter;
            attributes = printAttributes;
            // No real PrintJob exists, so the activity gets null back from print.
            return null;
        }
    }

    @Before
    public void setUp() throws Exception {
        File file = new File(app.getFilesDir(), "Photo_1.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A blank ARGB bitmap written at full PNG quality; its pixels do not matter to these
            // tests.
            Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        image = Uri.fromFile(file);
    }

    private ShareImageActivity open() {
        Intent intent = new Intent(app, ShareImageActivity.class).setData(image).putExtra("way", "Poster");
        ShareImageActivity activity = Robolectric.buildActivity(ShareImageActivity.class, intent).setup().get();
        // Idling runs work the activity posted during start-up, such as showing the rating dialog,
        // before the test looks at it.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The intent the last share started, taken out of its chooser. */
    private static Intent shared(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Some buttons wrap the send in a chooser; unwrapping it lets every target be checked the
        // same way.
        return Intent.ACTION_CHOOSER.equals(next.getAction()) ? next.getParcelableExtra(Intent.EXTRA_INTENT) : next;
    }

    private static void install(String packageName, IntentFilter filter) {
        // A fake launcher activity named packageName + ".Main" is enough for package lookups to
        // treat the app as installed.
        ComponentName main = new ComponentName(packageName, packageName + ".Main");
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        // install is called twice per package, with a launcher filter and then a send filter, so
        // the activity is added only once.
        packages.addActivityIfNotPresent(main);
        packages.addIntentFilterForActivity(main, filter);
    }

    @Test
    public void sharesToEachAppOrSaysNotInstalled() throws Exception {
        // Each row holds the button id, the package it targets and the toast shown while that
        // package is absent. The texts are matched exactly, including "Installed" for Hike.
        Object[][] apps = {
                {R.id.btnShareFacebook, "com.facebook.katana", "Facebook not installed"},
                {R.id.btnShareWhatsapp, "com.whatsapp", "WhatsApp not installed"},
                {R.id.btnShareIntagram, "com.instagram.android", "Instagram not installed"},
                {R.id.btnShareTwitter, "com.twitter.android", "Twitter not installed"},
                {R.id.btnSharewMessanger, "com.facebook.orca", "Facebook Messenger not installed"},
                {R.id.btnShareHike, "com.bsb.hike", "Hike not Installed"},
                {R.id.btnShareGooglePlus, "com.google.android.apps.plus", "Google Plus not installed"}};
        ShareImageActivity activity = open();
        // Before any install, each button must only toast; assertNull also confirms that nothing
        // was queued.
        for (Object[] target : apps) {
            activity.findViewById((int) target[0]).performClick();
            assertEquals(target[2], ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(activity).getNextStartedActivity());
        }
        for (Object[] target : apps) {
            IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
            launcher.addCategory(Intent.CATEGORY_LAUNCHER);
            install((String) target[1], launcher);
            IntentFilter send = new IntentFilter(Intent.ACTION_SEND, "image/*");
            send.addCategory(Intent.CATEGORY_DEFAULT);
            install((String) target[1], send);
        }
        for (Object[] target : apps) {
            activity.findViewById((int) target[0]).performClick();
            Intent sent = shared(activity);
            assertEquals(Intent.ACTION_SEND, sent.getAction());
            // The target may be named by setPackage or by an explicit component, so whichever is
            // set is compared.
            assertEquals(target[1], sent.getPackage() != null ? sent.getPackage() : sent.getComponent().getPackageName());
            assertEquals(image, sent.getParcelableExtra(Intent.EXTRA_STREAM));
        }

        activity.findViewById(R.id.btnShareMoreImage).performClick();
        // Both the "more" button and the share menu item open an untargeted chooser. The loop
        // takes the two queued intents and checks the same things on each, so their order does not
        // matter.
        shadowOf(activity).clickMenuItem(R.id.action_share);
        for (int i = 0; i < 2; i++) {
            Intent chooser = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent sent = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, sent.getAction());
            // A null package leaves the choice of app to the user.
            assertNull(sent.getPackage());
            assertEquals(image, sent.getParcelableExtra(Intent.EXTRA_STREAM));
        }
    }

    @Test
    public void printsImageThroughBitmapPrintAdapter() {
        ShareImageActivity activity = open();
        shadowOf(activity).clickMenuItem(R.id.action_print);
        assertEquals("Print Document", RecordingPrintManager.jobName);
        // The activity asks for landscape pages of unknown size; the page is only fixed when
        // onLayout runs below.
        assertEquals(PrintAttributes.MediaSize.UNKNOWN_LANDSCAPE, RecordingPrintManager.attributes.getMediaSize());
        BitmapPrintAdapter adapter = (BitmapPrintAdapter) RecordingPrintManager.adapter;

        // An A4, 300 dpi page with no margins gives the adapter a concrete layout to work with.
        PrintAttributes page = new PrintAttributes.Builder().setMediaSize(PrintAttributes.MediaSize.ISO_A4)
                .setResolution(new PrintAttributes.Resolution("r", "300 dpi", 300, 300))
                .setMinMargins(PrintAttributes.Margins.NO_MARGINS).build();
        List<PrintDocumentInfo> laidOut = new ArrayList<>();
        // The old attributes and extras are passed as null; the callback only collects the
        // PrintDocumentInfo the adapter reports.
        adapter.onLayout(null, page, new CancellationSignal(), new PrintDocumentAdapter.LayoutResultCallback() {
            @Override
            public void onLayoutFinished(PrintDocumentInfo info, boolean changed) {
                laidOut.add(info);
            }
        }, null);
        // A single image fits on one page.
        assertEquals(1, laidOut.get(0).getPageCount());
        // Writing the page needs PdfDocument's native code, which Robolectric does not have.
    }

    /**
     * This walks the dialog's view tree depth first, so the stars are collected in layout order,
     * left to right as they appear.
     */
    private static List<RatingStarView> stars(View view, List<RatingStarView> found) {
        if (view instanceof RatingStarView) found.add((RatingStarView) view);
        else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) stars(((ViewGroup) view).getChildAt(i), found);
        }
        return found;
    }

    /** Answers the rating dialog shown at start: taps stars (0 = none) and then the button. */
    private ShareImageActivity rate(int stars, int button) {
        ShareImageActivity activity = open();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        List<RatingStarView> row = stars(dialog.getWindow().getDecorView(), new ArrayList<>());
        assertEquals(5, row.size());
        // With the stars in order, tapping index stars - 1 sets that many; 0 taps none.
        if (stars > 0) row.get(stars - 1).performClick();
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Any of the three buttons must dismiss the dialog.
        assertFalse(dialog.isShowing());
        return activity;
    }

    @Test
    public void ratingAboveThreeOpensStoreOtherAnswersJustClose() {
        // Declining, choosing neutral even with 5 stars, or giving 3 stars with the positive
        // button all just close the dialog.
        assertNull(shadowOf(rate(0, DialogInterface.BUTTON_NEGATIVE)).getNextStartedActivity());
        assertNull(shadowOf(rate(5, DialogInterface.BUTTON_NEUTRAL)).getNextStartedActivity());
        assertNull(shadowOf(rate(3, DialogInterface.BUTTON_POSITIVE)).getNextStartedActivity());
        String store = "details?id=" + app.getPackageName();
        Intent market = shadowOf(rate(4, DialogInterface.BUTTON_POSITIVE)).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://" + store, market.getDataString());

        // No store app: the market link is not handled, so the web page opens instead.
        shadowOf(app).checkActivities(true);
        IntentFilter browser = new IntentFilter(Intent.ACTION_VIEW);
        browser.addCategory(Intent.CATEGORY_DEFAULT);
        browser.addDataScheme("https");
        install("org.browser", browser);
        Intent web = shadowOf(rate(5, DialogInterface.BUTTON_POSITIVE)).getNextStartedActivity();
        // Same store path as the market link, under the Play web address.
        assertEquals("https://play.google.com/store/apps/" + store, web.getDataString());
    }

    @Test
    public void removeWatermarkOpensUnpaidAndBothButtonsOnlyClose() {
        ShareImageActivity activity = open();
        // Mode 0 is MODE_PRIVATE; this is the preferences file the activity reads the price from.
        android.content.SharedPreferences prefs = app.getSharedPreferences("business_card_maker_prefs", 0);
        // The shown text is the prefix followed by the stored currency code and price. With
        // nothing stored it ends after "just ", and with "USD " and "2.99" stored it reads "USD
        // 2.99".
        String[] texts = {"Purchase premium for just ", "Purchase premium for just USD 2.99"};
        int[] buttons = {R.id.btnBuyRate, R.id.btnNo};
        for (int i = 0; i < 2; i++) {
            // Nothing stores a price; then the stored one is shown.
            if (i == 1) prefs.edit().putString("currencycode", "USD ").putString("price", "2.99").commit();
            activity.findViewById(R.id.btn_remowatermark).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            assertEquals(texts[i], ((TextView) dialog.findViewById(R.id.txtDescription)).getText().toString());
            // The first round taps the buy button and the second taps "no"; the test expects each
            // to close the dialog without starting anything.
            dialog.findViewById(buttons[i]).performClick();
            assertFalse(dialog.isShowing());
            assertNull(shadowOf(activity).getNextStartedActivity());
        }
        // Neither button grants the purchase, so the watermark flag stays false and its button
        // stays visible.
        assertFalse(prefs.getBoolean("removeWatermark", false));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_remowatermark).getVisibility());
    }
}
