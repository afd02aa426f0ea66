/*
 * Helpers shared by the picker tests. They grant the storage and camera permissions and poll a
 * condition while running main-looper work, so asynchronous loads can finish. They open
 * EditingActivity on a new 1:1 design, start any activity from an intent, write a one-colour PNG,
 * and add an image sticker through the art tool's result and select it with a tap. Tests that use
 * addImageSticker must have started the editor first, because it reads the editor's static sticker
 * view.
 */
package com.calsaren.businesscardmaker.picker;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.calsaren.businesscardmaker.R;
import com.calsaren.businesscardmaker.activity.editingactivity.EditingActivity;
import com.xiaopo.flying.sticker.DrawableSticker;
import com.xiaopo.flying.sticker.Sticker;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Shared set-up of the picker tests: permissions, waiting, a new design in the editor, a PNG. */
final class PickerSupport {
    private PickerSupport() {
    }

    static void grantPermissions() {
        Application app = RuntimeEnvironment.getApplication();
        // Storage read/write and camera, granted for the whole application; a test may deny one
        // again afterwards.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    /** Runs main-looper work, letting its clock and the real one run, until the condition holds (10 s at most). */
    static void waitUntil(String what, BooleanSupplier condition) throws InterruptedException {
        // At most 200 rounds, each advancing the main looper's clock by 50 ms and sleeping 50 ms
        // of real time for other threads: 200 x 50 ms = 10 s.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        // A last idle runs any work already queued before the check; the assertion message names
        // what was awaited.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out waiting for " + what, condition.getAsBoolean());
    }

    /** The editor on a new 1:1 design, as the size screen opens it. */
    static EditingActivity startEditor() {
        // Extras for a 1:1 design saved at 1080 x 1080 on a white background.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditingActivity.class)
                .putExtra("ratio", "1:1").putExtra("saveSize", "1080:1080")
                .putExtra("loadUserFrame", true).putExtra("profile", "").putExtra("hex", "#FFFFFF");
        // setup() takes the activity through create, start, resume and visible; the idle then runs
        // the work that posted.
        EditingActivity editor = Robolectric.buildActivity(EditingActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return editor;
    }

    /** Adds the PNG as an image sticker the way the art tool's result does, then taps it to select it. */
    static DrawableSticker addImageSticker(EditingActivity editor, File png) {
        editor.findViewById(R.id.tool_art).performClick();
        Intent art = shadowOf(editor).getNextStartedActivityForResult().intent;
        // The art tool returns the sticker's file path under "sticker".
        shadowOf(editor).receiveResult(art, Activity.RESULT_OK, new Intent().putExtra("sticker", png.getPath()));
        shadowOf(Looper.getMainLooper()).idle();
        List<Sticker> stickers = EditingActivity.stickerView.getStickers();
        // The new sticker is the last one in the list.
        DrawableSticker sticker = (DrawableSticker) stickers.get(stickers.size() - 1);
        PointF centre = sticker.getCenter();
        long now = SystemClock.uptimeMillis();
        // A tap at the sticker's centre, with a 50 ms gap between down and up, selects it;
        // assertSame checks that it did.
        EditingActivity.stickerView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, centre.x, centre.y, 0));
        EditingActivity.stickerView.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, centre.x, centre.y, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(sticker, EditingActivity.stickerView.getCurrentSticker());
        return sticker;
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** A w x h PNG of one colour in the app's cache folder. */
    static File png(String name, int w, int h, int colour) throws Exception {
        // ARGB_8888 filled with one colour; PNG is lossless, so the quality argument has no
        // effect.
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(colour);
        // Written to the cache folder; a second call with the same name replaces the file.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    static final int RED = Color.RED;
}
