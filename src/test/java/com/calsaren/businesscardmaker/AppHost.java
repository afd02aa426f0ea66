/*
 * Runs the manifest's launcher activity once on the host, with a local server behind it, and saves
 * a drawing of its window. The single test starts the server and points AdManager at it before any
 * activity exists. It then finds the launcher through the package manager, builds it through its
 * lifecycle and pumps the main looper for about five seconds. Finally it draws the decor view into
 * a bitmap and writes it out as PNG, and the server is stopped in the finally block even if a step
 * throws.
 */
package com.calsaren.businesscardmaker;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import server.StandInServer;
import utils.AdManager;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command: runs the app as Android would, on the host under Robolectric. It
 * starts the stand-in server from stubs/, points the app at it, launches the manifest's launcher
 * activity and leaves a picture of its screen in target/app-screen.png.
 * Run with: mvn -B test -Dtest=AppHost
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost {

    @Test
    public void start() throws Exception {
        // Port 0 lets the server take any free port; baseUrl() carries the port it got.
        StandInServer server = StandInServer.start(0);
        try {
            AdManager.setServerUrl(server.baseUrl());
            // Limiting the query to the app's own package keeps launchers of other packages out;
            // only the first match is used, and an empty result throws IndexOutOfBoundsException.
            Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(RuntimeEnvironment.getApplication().getPackageName());
            List<ResolveInfo> launchers = RuntimeEnvironment.getApplication()
                    .getPackageManager().queryIntentActivities(main, 0);
            Class<? extends Activity> launcher = Class.forName(launchers.get(0).activityInfo.name)
                    .asSubclass(Activity.class);
            // setup() drives the activity through create, start, resume and visible before get()
            // hands it back.
            Activity activity = Robolectric.buildActivity(launcher, main).setup().get();
            // Fifty rounds of idling with 100 ms sleeps, about five seconds in all, give work
            // posted from background threads time to reach the main thread before the capture.
            for (int i = 0; i < 50; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(100);
            }
            View root = activity.getWindow().getDecorView();
            // Math.max(1, ...) keeps createBitmap from rejecting a zero size when the view has not
            // been laid out; the picture is then 1x1.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                    Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // A relative path, so the PNG lands under whatever directory the test runs in.
            File out = new File("target/app-screen.png");
            try (FileOutputStream stream = new FileOutputStream(out)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            }
            System.out.println("Started " + launcher.getName() + "; screen saved to " + out.getAbsolutePath());
        } finally {
            // The server is stopped whether the capture succeeded or threw.
            server.stop();
        }
    }
}
