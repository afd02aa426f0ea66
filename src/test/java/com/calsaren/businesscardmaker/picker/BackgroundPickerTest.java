/*
 * Runs the editor's background tool end to end under Robolectric, one test per source: gallery,
 * camera, solid colour, gradient and server images. The set-up starts a local server and points
 * AdManager at it, then grants permissions and opens a 1:1 editor. It taps the background tool and
 * builds BGImageActivity from the intent the editor started for a result. Each test feeds its
 * source into the picker, and cropIntoEditor then waits for the crop view, taps Done and returns
 * the picker's result to the editor through that same request intent. The shared fields must
 * therefore be filled in that order, and any test that rebuilds the picker or makes a new request
 * must overwrite them.
 */
package com.calsaren.businesscardmaker.picker;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.calsaren.businesscardmaker.R;
import com.calsaren.businesscardmaker.activity.backgroundactivity.BGImageActivity;
import com.calsaren.businesscardmaker.activity.editingactivity.EditingActivity;
import com.calsaren.businesscardmaker.editor.EditorOpenTest;
import com.isseiaoki.simplecropview.CropImageView;
import com.karumi.dexter.DexterActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;

import server.StandInServer;
import utils.AdManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The editor's background tool opens BGImageActivity; gallery, camera, gradient and server images
 * go through the crop screen, the colour straight back, and the editor shows it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BackgroundPickerTest {
    /**
     * FileProvider authority that the camera's EXTRA_OUTPUT URI must carry, and under which the
     * gradient file's URI is built; getUriForFile resolves it against the app's provider
     * configuration.
     */
    private static final String AUTHORITY = "com.calsaren.businesscardmaker.provider";
    private StandInServer server;
    private EditingActivity editor;
    /**
     * The editor's start-for-result request for the picker; the picker's result is handed back
     * with this intent, so the editor sees the request code it used.
     */
    private ShadowActivity.IntentForResult request;
    /**
     * Rebuilt by tests that need a picker with other extras or a second round through the
     * background tool.
     */
    private BGImageActivity picker;

    @Before
    public void setUp() throws Exception {
        // FileProvider keeps each authority's roots in a static cache; every test has its own files folder.
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<>());
        server = StandInServer.start(0);
        // Set before the picker is built, because the server background test expects the picker's
        // category list to come from this server.
        AdManager.setServerUrl(server.baseUrl());
        PickerSupport.grantPermissions();
        editor = PickerSupport.startEditor();
        editor.findViewById(R.id.tool_background).performClick();
        request = shadowOf(editor).getNextStartedActivityForResult();
        // The editor passes its own ratio, the "1:1" that startEditor supplies, on to the picker
        // as "isRatio".
        assertEquals("1:1", request.intent.getStringExtra("isRatio"));
        picker = PickerSupport.start(BGImageActivity.class, request.intent);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void galleryImageIsCroppedIntoTheBackground() throws Exception {
        pickFromGallery();
    }

    /** As on Android 13 and later, where storage permissions are never granted. */
    @Test
    public void galleryOpensWithoutStoragePermission() throws Exception {
        // Withdraws the storage permission that setUp granted, so the click goes through Dexter's
        // prompt.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        picker.findViewById(R.id.btnGalleryPicker).performClick();
        // The click starts Dexter's activity instead of the chooser; the test builds that activity
        // from the captured intent so its permission callback can be driven by hand.
        DexterActivity prompt = PickerSupport.start(DexterActivity.class, shadowOf(picker).getNextStartedActivity());
        ShadowActivity.PermissionsRequest asked = shadowOf(prompt).getLastRequestedPermission();
        prompt.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[] {PackageManager.PERMISSION_DENIED});
        // A one-element array lets the lambda set a flag that outlives a single poll;
        // getNextStartedActivityForResult removes each entry it returns, so once the chooser has
        // been seen the flag has to stay true.
        boolean[] chooser = {false};
        PickerSupport.waitUntil("the chooser", () -> {
            ShadowActivity.IntentForResult next = shadowOf(picker).getNextStartedActivityForResult();
            chooser[0] |= next != null && Intent.ACTION_CHOOSER.equals(next.intent.getAction());
            return chooser[0];
        });
    }

    private void pickFromGallery() throws Exception {
        picker.findViewById(R.id.btnGalleryPicker).performClick();
        ShadowActivity.IntentForResult gallery = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, gallery.intent.getAction());
        File photo = PickerSupport.png("photo.png", 300, 200, Color.BLUE);
        // Delivers a file URI to a 300 x 200 blue PNG as the chooser's result, matched to the
        // picker's request by the captured intent.
        shadowOf(picker).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        cropIntoEditor();
    }

    @Test
    public void designWithoutRatioCropsFreely() throws Exception {
        // Replaces the setUp picker with one that has no ratio; its result still goes back to the
        // editor through the original request.
        picker = PickerSupport.start(BGImageActivity.class, new Intent(picker, BGImageActivity.class)
                .putExtra("isRatio", (String) null).putExtra("isActivityResult", true));
        picker.findViewById(R.id.btnGalleryPicker).performClick();
        ShadowActivity.IntentForResult gallery = shadowOf(picker).getNextStartedActivityForResult();
        File photo = PickerSupport.png("photo.png", 300, 200, Color.BLUE);
        shadowOf(picker).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        PickerSupport.waitUntil("the crop screen", () -> picker.findViewById(R.id.tab_layout) != null);
        // Without a ratio the crop screen shows its tab layout.
        assertEquals(View.VISIBLE, picker.findViewById(R.id.tab_layout).getVisibility());
        cropIntoEditor();
    }

    @Test
    public void cameraPhotoIsCroppedIntoTheBackground() throws Exception {
        ComponentName camera = new ComponentName("com.example.camera", "com.example.camera.Capture");
        // Registers an activity for ACTION_IMAGE_CAPTURE so that the capture intent resolves;
        // implicit intents only match filters that include CATEGORY_DEFAULT.
        shadowOf(picker.getPackageManager()).addActivityIfNotPresent(camera);
        IntentFilter capturing = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        capturing.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(picker.getPackageManager()).addIntentFilterForActivity(camera, capturing);
        picker.findViewById(R.id.btnTakePicture).performClick();
        ShadowActivity.IntentForResult capture = shadowOf(picker).getNextStartedActivityForResult();
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals(AUTHORITY, output.getAuthority());
        // The test puts the photo where the provider URI points: the last segment of the URI names
        // a file in the external Pictures folder.
        File shot = new File(picker.getExternalFilesDir(Environment.DIRECTORY_PICTURES), output.getLastPathSegment());
        // A 200 x 300 green PNG, portrait where the gallery photo is landscape.
        Files.copy(PickerSupport.png("shot.png", 200, 300, Color.GREEN).toPath(), shot.toPath(), StandardCopyOption.REPLACE_EXISTING);
        // Registered before the result arrives, because the picker reads the photo through the
        // provider URI.
        readThroughProvider(output, shot);
        // A camera returns no data intent; the picker has to fall back on the file it named in
        // EXTRA_OUTPUT.
        shadowOf(picker).receiveResult(capture.intent, Activity.RESULT_OK, null);
        cropIntoEditor();
    }

    @Test
    public void solidColourGoesStraightBackAndAPictureAfterItShows() throws Exception {
        picker.findViewById(R.id.btnColorPicker).performClick();
        // Accepts the dialog's starting colour without changing it; the colour path finishes the
        // picker straight away, with no crop screen.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent result = finished();
        assertEquals("#4149B6", result.getStringExtra("hex"));
        shadowOf(editor).receiveResult(request.intent, Activity.RESULT_OK, result);
        View canvas = editor.findViewById(R.id.mainRel);
        // The colour fills the canvas, so its centre pixel is that colour.
        assertEquals(Color.parseColor("#4149B6"), centrePixel(canvas));

        // A picture picked after the colour shows instead of it.
        editor.findViewById(R.id.tool_background).performClick();
        // The first picker has finished, so a new request and a new picker are needed for the
        // second pick.
        request = shadowOf(editor).getNextStartedActivityForResult();
        picker = PickerSupport.start(BGImageActivity.class, request.intent);
        pickFromGallery();
        // The canvas is re-laid out after the new background; reading pixels before that could
        // still show the old colour.
        PickerSupport.waitUntil("the canvas laid out", () -> !canvas.isLayoutRequested());
        // The 300 x 200 blue photo now covers the centre.
        assertEquals(Color.BLUE, centrePixel(canvas));
    }

    @Test
    public void gradientIsCroppedIntoTheBackground() throws Exception {
        picker.findViewById(R.id.btnColorGradient).performClick();
        PickerSupport.waitUntil("the gradient builder", () -> picker.findViewById(R.id.btn_gradient_done) != null);
        picker.findViewById(R.id.btn_gradient_radial).performClick();
        // The gradient builder writes its image to this file in the app's files folder; the stream
        // is registered before Done so that the crop screen can open it.
        File gradient = new File(picker.getFilesDir(), "test_image.jpg");
        readThroughProvider(FileProvider.getUriForFile(picker, AUTHORITY, gradient), gradient);
        picker.findViewById(R.id.btn_gradient_done).performClick();
        cropIntoEditor();
    }

    @Test
    public void serverBackgroundIsDownloadedAndCropped() throws Exception {
        RecyclerView categories = picker.findViewById(R.id.overlay_artwork);
        // Waits for at least three category rows, then opens the second category.
        PickerSupport.waitUntil("the background categories", () -> categories.getChildCount() >= 3);
        categories.getChildAt(1).findViewById(R.id.category_header).performClick();
        // The opened category is expected to list exactly two images; the test taps the second
        // one.
        PickerSupport.waitUntil("the category grid", () -> {
            RecyclerView grid = picker.findViewById(R.id.category_grid);
            return grid != null && grid.getChildCount() == 2;
        });
        RecyclerView grid = picker.findViewById(R.id.category_grid);
        grid.getChildAt(1).findViewById(R.id.imageView).performClick();
        cropIntoEditor();
    }

    /** The pixel the screen shows at the view's centre. */
    private static int centrePixel(View view) {
        // Integer halves of the view's size: a 1080 x 1080 view is sampled at (540, 540).
        return EditorOpenTest.drawn(view).getPixel(view.getWidth() / 2, view.getHeight() / 2);
    }

    /** Waits for the crop screen's image, taps Done, and hands the result to the editor. */
    private void cropIntoEditor() throws Exception {
        View container = picker.findViewById(R.id.container);
        // The crop screen is inflated into the container; a non-null source URI on CropImageView
        // shows the image has been handed to it, so Done has something to crop.
        PickerSupport.waitUntil("the image in the crop screen", () -> container.findViewById(R.id.cropImageView) != null
                && ((CropImageView) container.findViewById(R.id.cropImageView)).getSourceUri() != null);
        container.findViewById(R.id.buttonDone).performClick();
        Intent result = finished();
        assertNotNull(result.getData());
        // Image results carry an empty "hex" and a data URI; the colour path carries the hex
        // instead.
        assertEquals("", result.getStringExtra("hex"));
        shadowOf(editor).receiveResult(request.intent, Activity.RESULT_OK, result);
        ImageView background = editor.findViewById(R.id.backgroundImg);
        // The editor loads the image asynchronously, so the test waits until the background view
        // has a drawable.
        PickerSupport.waitUntil("the editor's background", () -> background.getDrawable() != null);
    }

    /**
     * Serves the provider's file as a plain stream: reading through FileProvider's
     * ParcelFileDescriptor needs java.io opened to Robolectric on Java 17.
     */
    private void readThroughProvider(Uri uri, File file) {
        // Each open of the URI gets a new FileInputStream; IOException is wrapped because the
        // supplier cannot throw checked exceptions.
        shadowOf(picker.getContentResolver()).registerInputStreamSupplier(uri, () -> {
            try {
                return new FileInputStream(file);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
    }

    private Intent finished() throws Exception {
        // isFinishing turns true once the picker calls finish(), after it has set its result code
        // and intent.
        PickerSupport.waitUntil("the picker's result", picker::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        return shadowOf(picker).getResultIntent();
    }
}
