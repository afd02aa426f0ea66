/*
 * Ties the views of one background-image list row to typed fields. inflate builds the row layout
 * and hands its root to bind. bind looks up each required child by id and either returns a binding
 * holding them or throws, naming the first id it could not find. The root must be a
 * ConstraintLayout, since bind casts it directly, and the same object is exposed both as view2 and
 * through getRoot.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.calsaren.businesscardmaker.R;

import androidx.viewbinding.ViewBindings;

public final class BackgroundImageRowBinding {
    @NonNull
    public final ProgressBar downloadProgress;

    @NonNull
    public final RelativeLayout imgDownload;

    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout view2;

    @NonNull
    public final ImageView thumbnailImage;


    private BackgroundImageRowBinding(@NonNull ConstraintLayout rootView,
            @NonNull ProgressBar downloadProgress, @NonNull CardView header,
            @NonNull RelativeLayout imgDownload, @NonNull ConstraintLayout view2,
            @NonNull ImageView thumbnailImage) {
        this.rootView = rootView;
        this.downloadProgress = downloadProgress;
        this.imgDownload = imgDownload;
        this.view2 = view2;
        this.thumbnailImage = thumbnailImage;
    }

    @NonNull
    public static BackgroundImageRowBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first required view that is missing.
        int id;
        // Each lookup sets id before testing, so after a break the variable still names the
        // failing view; with downloadProgress present but header absent, the exception names
        // header and the later ids are never checked.
        missingId: {
            id = R.id.downloadProgress;
            ProgressBar downloadProgress = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
            if (downloadProgress == null) {
                break missingId;
            }

            id = R.id.header;
            CardView header = (CardView) ViewBindings.findChildViewById(rootView, id);
            if (header == null) {
                break missingId;
            }

            id = R.id.imgDownload;
            RelativeLayout imgDownload = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (imgDownload == null) {
                break missingId;
            }

            // view2 is the root itself rather than a child lookup, so it cannot be missing and
            // needs no null check.
            ConstraintLayout view2 = (ConstraintLayout) rootView;

            id = R.id.thumbnail_image;
            ImageView thumbnailImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (thumbnailImage == null) {
                break missingId;
            }

            return new BackgroundImageRowBinding((ConstraintLayout) rootView, downloadProgress,
                    header, imgDownload, view2, thumbnailImage);
        }
        // getResourceName turns the numeric id into a name of the form package:id/entry for the
        // exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static BackgroundImageRowBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToRoot false so the call returns the row's own root, which bind
        // needs to cast; when asked, that root is then added to parent by hand.
        View root = inflater.inflate(R.layout.background_image_listrow, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
