package com.calsaren.businesscardmaker.download;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.calsaren.businesscardmaker.activity.editingactivity.EditingActivity;
import com.calsaren.businesscardmaker.activity.homeactivity.DownloadActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import poster.PosterContent;
import server.StandInServer;
import utils.AdManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** DownloadActivity against the stand-in server: a poster tap's download, then the editor. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTemplateTest {
    /**
     * Holds the altered copy of the server data for the font test; JUnit deletes it after each
     * test.
     */
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();
    private StandInServer server;
    /**
     * JUnit builds a new instance per test, so this reads the Application Robolectric set up for
     * that test.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        serve(StandInServer.start(0));
        // Robolectric reports permissions as denied until they are granted.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        // Stops whichever server serve() set last, so the replacement started in
        // fetchesEveryMissingFont is stopped too.
        server.stop();
    }

    private void serve(StandInServer started) {
        server = started;
        AdManager.setServerUrl(server.baseUrl());
    }

    /** The poster tap's intent (PosterListFragment.openDownload). */
    private DownloadActivity open(int catId, int postId, String ratio) {
        // thumbUrl is built from the server and post id; post 202 gives baseUrl +
        // "/upload/thumb/202.png".
        Intent intent = new Intent(app, DownloadActivity.class).putExtra("cat_id", catId)
                .putExtra("post_id", postId).putExtra("ratio", ratio)
                .putExtra("thumbUrl", server.baseUrl() + "/upload/thumb/" + postId + ".png");
        return Robolectric.buildActivity(DownloadActivity.class, intent).setup().get();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 300 rounds, about 15 seconds; idling comes before each check so work posted in the
        // last round is seen, and fail() ends the test if the condition never held.
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            Thread.sleep(50);
        }
        fail("timed out");
    }

    @Test
    public void downloadsPosterThenOpensEditor() throws Exception {
        DownloadActivity activity = open(2, 202, "1:1");
        // An enabled bottom button and a drawable on the front card together mark the end of the
        // download.
        waitFor(() -> activity.binding.lvBottom.isEnabled()
                && activity.binding.frontCard.getDrawable() != null);
        File pictures = new File(app.getFilesDir(), "poster");
        // The downloaded pictures are expected under filesDir/poster with the server's file names.
        assertTrue(new File(pictures, "back_202.png").isFile());
        assertTrue(new File(pictures, "square.png").isFile());

        activity.binding.lvBottom.performClick();
        // The click must start the editor and finish the download screen.
        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals(EditingActivity.class.getName(), editor.getComponent().getClassName());
        // The template extra carries the parsed poster; the sticker image keeps its
        // server-relative path, while the back image is just the file name.
        ArrayList<PosterContent> template = editor.getParcelableArrayListExtra("template");
        assertEquals(202, template.get(0).getPostId());
        assertEquals("back_202.png", template.get(0).getBackImage());
        assertEquals("upload/sticker/square.png", template.get(0).getStickerInfo().get(0).getSt_image());
        assertEquals(3, template.get(0).getTextInfo().size());
        assertEquals(2, editor.getIntExtra("cat_id", -1));
        assertFalse(editor.getBooleanExtra("loadUserFrame", true));
        // A 1:1 ratio is expected to give a 1080:1080 saveSize and sizeposition 0.
        assertEquals("1080:1080", editor.getStringExtra("saveSize"));
        assertEquals("MY_TEMP", editor.getStringExtra("Temp_Type"));
        assertEquals("Background", editor.getStringExtra("profile"));
        assertEquals(0, editor.getIntExtra("sizeposition", -1));
        assertTrue(activity.isFinishing());
    }

    /** Poster 202 with its two fonts renamed to ones neither in assets/font nor downloaded. */
    @Test
    public void fetchesEveryMissingFont() throws Exception {
        // Copies every file of the default data into the temp folder, keeping the layout, so the
        // altering below leaves the server's own files alone.
        Path source = StandInServer.defaultDataDir();
        Path data = temp.getRoot().toPath();
        try (Stream<Path> files = Files.walk(source)) {
            for (Path file : (Iterable<Path>) files::iterator) {
                if (!Files.isDirectory(file)) {
                    Path copy = data.resolve(source.relativize(file).toString());
                    Files.createDirectories(copy.getParent());
                    Files.copy(file, copy);
                }
            }
        }
        Path catalogue = data.resolve("catalogue.json");
        // Matching the quoted JSON strings changes only those exact values; the font files are
        // renamed to the same names so the server can still serve them.
        Files.writeString(catalogue, Files.readString(catalogue)
                .replace("\"DejaVuSerif.ttf\"", "\"RemoteSerif.ttf\"")
                .replace("\"DejaVuSansMono.ttf\"", "\"RemoteMono.ttf\""));
        Files.move(data.resolve("upload/font/DejaVuSerif.ttf"), data.resolve("upload/font/RemoteSerif.ttf"));
        Files.move(data.resolve("upload/font/DejaVuSansMono.ttf"), data.resolve("upload/font/RemoteMono.ttf"));
        // The first server stops before serve() points the app at a new one over the copied data.
        server.stop();
        serve(StandInServer.start(0, data));

        DownloadActivity activity = open(2, 202, "1:1");
        // Only the button is awaited; the fonts are checked after.
        waitFor(() -> activity.binding.lvBottom.isEnabled());
        File fonts = new File(app.getFilesDir(), "font");
        assertTrue(new File(fonts, "RemoteSerif.ttf").length() > 0);
        assertTrue(new File(fonts, "RemoteMono.ttf").length() > 0);
        // Poppins-Regular.ttf is expected not to be fetched, unlike the renamed fonts.
        assertFalse(new File(fonts, "Poppins-Regular.ttf").exists());
    }

    /** An error answer (no such poster) and a sticker the server answers 404 for both close it. */
    @Test
    public void closesOnErrorAnswerOrUnfetchablePicture() throws Exception {
        // Post 999 has no entry on the server, so its answer is an error.
        DownloadActivity unknownPoster = open(1, 999, "1:1");
        waitFor(unknownPoster::isFinishing);
        // Poster 301 names a sticker, missing.png, that the server answers 404 for.
        DownloadActivity missingSticker = open(3, 301, "4:7");
        waitFor(missingSticker::isFinishing);
        // The button is never enabled for the failed download.
        assertFalse(missingSticker.binding.lvBottom.isEnabled());
        // The request log shows missing.png was actually asked for, so the close followed the
        // failed fetch.
        assertNotNull(server.requests().stream().filter(r -> r.contains("missing.png")).findFirst().orElse(null));
    }
}
