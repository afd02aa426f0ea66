package com.calsaren.businesscardmaker.designs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.PointF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.calsaren.businesscardmaker.R;
import com.calsaren.businesscardmaker.activity.editingactivity.EditingActivity;
import com.xiaopo.flying.sticker.Sticker;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

import server.StandInServer;
import utils.AdManager;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared steps: the stand-in server, a blank editor opened as SizeSelectionActivity opens it, the
 * text tool, a tap on a sticker.
 */
final class Editors {
    /**
     * Only static members; never instantiated.
     */
    private Editors() { }

    /** The stand-in server on a free port, with the app pointed at it. */
    static final class Server extends ExternalResource {
        private StandInServer server;

        /**
         * before() runs ahead of each test, so the server URL is set before any activity is built
         * and makes its requests.
         */
        @Override protected void before() throws Throwable {
            server = StandInServer.start(0);
            AdManager.setServerUrl(server.baseUrl());
        }

        /**
         * after() runs even when the test fails, so the port is freed.
         */
        @Override protected void after() { server.stop(); }
    }

    static EditingActivity openBlank() {
        // The extras ask for a 1:1 canvas saved at 1080x1080, a user frame, an empty profile and a
        // white background.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditingActivity.class)
                .putExtra("ratio", "1:1").putExtra("saveSize", "1080:1080")
                .putExtra("loadUserFrame", true).putExtra("profile", "").putExtra("hex", "#FFFFFF");
        EditingActivity activity = Robolectric.buildActivity(EditingActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    static void addText(EditingActivity activity, String text) {
        activity.findViewById(R.id.tool_text).performClick();
        idle();
        // The latest dialog is the one the text tool just opened; idling first makes sure it has
        // been shown.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.auto_fit_edit_text)).setText(text);
        dialog.findViewById(R.id.btnAddTextSDialog).performClick();
        idle();
    }

    /** A finger put down and lifted at the sticker's centre. */
    static void tap(Sticker sticker) {
        PointF centre = sticker.getCenter();
        View view = EditingActivity.Companion.getStickerView();
        long now = SystemClock.uptimeMillis();
        // Both events share one down time and one point, with the up 50 ms after the down, so the
        // view sees a single short press at the sticker's centre.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, centre.x, centre.y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, centre.x, centre.y, 0));
        idle();
    }

    /** The drawable resource an ImageView of the activity shows. */
    static int icon(Activity activity, int id) {
        // Reads which drawable resource Robolectric recorded for the ImageView's current drawable;
        // tests compare it with R.drawable ids.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 150 rounds of idle plus a 100 ms sleep, about 15 seconds, stopping as soon as the
        // condition holds; the final assert fails the test if it never did.
        for (int i = 0; i < 150 && !condition.getAsBoolean(); i++) {
            idle();
            Thread.sleep(100);
        }
        assertTrue(condition.getAsBoolean());
    }
}
