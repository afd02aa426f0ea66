/*
 * Lets the user apply a mask to a photo and save the masked result as a PNG. onCreate reads the
 * photo URI from the intent data and the mask file path, width and height from the extras. It
 * sizes the mask frame to width:height and places the button under it. Apply snapshots the frame
 * into a bitmap, and saveBitmapAsync writes it on a worker thread while a non-cancelable progress
 * dialog is shown. When the dialog is dismissed, the saved path is returned as the "str" extra
 * with RESULT_OK. savedFile and saved are shared between the worker and the dismiss listener.
 */
package com.calsaren.businesscardmaker.activity.editingactivity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintSet;

import app.binding.MaskActivityBinding;

import com.calsaren.businesscardmaker.R;

import java.io.File;
import java.io.FileOutputStream;

import utils.AdManager;
import utils.StoragePaths;
import utils.ToolbarUtils;

public final class MaskImageAc extends AppCompatActivity {

    private File savedFile;
    /**
     * Becomes true only when compress reports success; it stays false if the directory could not
     * be made or the write threw.
     */
    private boolean saved;
    private Uri imageUri;
    private MaskActivityBinding binding;

    private void setupToolbar() {
        Toolbar toolbar = binding.toolbar;

        // Attach toolbar to activity
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();

        // Set title
        ToolbarUtils.setTitle(actionBar, "Masking");

        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);

            AdManager.styleToolbar(binding.toolbar, MaskImageAc.this);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        this.binding = MaskActivityBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        ToolbarUtils.setUp(binding.maskLayout);
        setupToolbar();

        Bundle extras = getIntent().getExtras();
        // With no extras, nothing is loaded and the frame keeps its layout defaults, but the
        // button below is still wired.
        if (extras != null) {
            imageUri = getIntent().getData();
            binding.photoView.setImageURI(imageUri);

            BitmapFactory.Options options = new BitmapFactory.Options();

            // decodeFile returns null when the path is missing or cannot be decoded.
            Bitmap maskBitmap = BitmapFactory.decodeFile(extras.getString("str_image"), options);
            BitmapDrawable maskDrawable = new BitmapDrawable(getResources(), maskBitmap);

            // getInt returns 0 for missing keys.
            int width = extras.getInt("width");
            int height = extras.getInt("height");

            ConstraintSet set = new ConstraintSet();
            set.clone(binding.maskLayout);
            // For example, width 1050 and height 600 give "1050:600", so the frame keeps that
            // aspect as its constrained side resizes.
            set.setDimensionRatio(binding.maskFrame.getId(), width + ":" + height);
            set.applyTo(binding.maskLayout);

            // Place the button's top directly below the mask frame's bottom
            ConstraintSet buttonSet = new ConstraintSet();
            // Cloning again picks up the ratio already applied, so this second applyTo keeps both
            // changes.
            buttonSet.clone(binding.maskLayout);
            buttonSet.connect(binding.button.getId(), ConstraintSet.TOP, binding.maskFrame.getId(), ConstraintSet.BOTTOM);
            buttonSet.applyTo(binding.maskLayout);
            binding.maskFrame.setMask(maskDrawable);
        }


        binding.button.setOnClickListener(view -> onApplyClick(MaskImageAc.this, view));

    }

    private static final void onApplyClick(MaskImageAc activity, View view) {
        activity.captureView(activity.binding.maskFrame);
        activity.saveBitmapAsync(activity.captureView(activity.binding.maskFrame));
    }

    private final void saveBitmapAsync(final Bitmap bitmap) {

        // The dialog cannot be cancelled, so only the worker's dismiss call closes it, and that
        // dismissal is what delivers the result.
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getResources().getString(R.string.plzwait));
        progressDialog.setCancelable(false);
        progressDialog.show();

        new Thread(() -> writeBitmapToFile(this, bitmap, progressDialog)).start();

        progressDialog.setOnDismissListener(dialog -> onSaveDismissed(this, dialog));

    }

    private static final void writeBitmapToFile(MaskImageAc activity, Bitmap bitmap, ProgressDialog progressDialog) {

        try {

            File root = StoragePaths.INSTANCE.getSaveDirectory(activity.getApplicationContext());

            // If the directory neither exists nor can be made, the dialog is dismissed at once
            // with saved still false, so the activity stays open.
            if (root.exists() || root.mkdirs()) {
                // A millisecond timestamp keeps the file names of successive saves distinct.
                String fileName = "Photo_" + System.currentTimeMillis() + ".png";

                String filePath = root.getPath() + File.separator + fileName;

                activity.savedFile = new File(filePath);
                try {
                    if (!activity.savedFile.exists()) {
                        activity.savedFile.createNewFile();
                    }

                    FileOutputStream fileOutputStream = new FileOutputStream(activity.savedFile);
                    // PNG is lossless, so the quality value of 100 has no effect on the output.
                    activity.saved = (bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream));
                    fileOutputStream.flush();
                    fileOutputStream.close();

                    // Asks the media scanner to index the new file so that gallery apps can list
                    // it.
                    activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                            Uri.fromFile(activity.savedFile)));

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Keeps the dialog on screen for two seconds after writing before dismissing it.
                Thread.sleep(2000);
                progressDialog.dismiss();
            } else {
                progressDialog.dismiss();
            }

        } catch (Exception e) {
        }


    }

    private static final void onSaveDismissed(MaskImageAc activity, DialogInterface dialogInterface) {
        // Returns a result and finishes only after a successful save; otherwise the dialog closes
        // and the user stays on this screen.
        if (activity.saved) {
            Intent intent = new Intent();
            intent.putExtra("str", activity.savedFile.getPath());
            activity.setResult(RESULT_OK, intent);
            activity.finish();

        }

    }

    private Bitmap captureView(View view) {
        try {
            // ARGB_8888 keeps the transparency of masked-out areas in the PNG. createBitmap throws
            // if the view's width or height is 0, such as before layout.
            Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(bitmap));
            return bitmap;
        } finally {
            view.destroyDrawingCache();
        }
    }


}
