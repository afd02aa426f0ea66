/*
 * Gives typed access to the views of the crop screen layout. inflate builds the layout and passes
 * its root to bind, which looks up every required child by id in a fixed order and then hands them
 * all to the private constructor. If any lookup returns null, bind stops at once and throws a
 * NullPointerException naming that id, so a binding either holds every view or is never created.
 * The root must be a RelativeLayout, because bind casts it directly and getRoot returns it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.isseiaoki.simplecropview.CropImageView;
import com.calsaren.businesscardmaker.R;

import androidx.viewbinding.ViewBindings;

public final class CropImageBinding {
    /**
     * The seven btnRatio fields are bound from ids spelled button1_1 through button9_16, so
     * searching the layout for the field names will not find them; the id behind each field is set
     * in bind.
     */
    @NonNull
    public final Button btnRatio1_1;

    @NonNull
    public final Button btnRatio16_9;

    @NonNull
    public final Button btnRatio2_3;

    @NonNull
    public final Button btnRatio3_2;

    @NonNull
    public final Button btnRatio3_4;

    @NonNull
    public final Button btnRatio4_3;

    @NonNull
    public final Button btnRatio9_16;

    @NonNull
    public final Button buttonCircle;

    @NonNull
    public final Button buttonCustom;

    /**
     * buttonDone, buttonPickImage and the two rotate buttons are ImageButtons, while the other
     * button fields are Buttons; the casts in bind must match the view types in the layout or a
     * ClassCastException is thrown.
     */
    @NonNull
    public final ImageButton buttonDone;

    @NonNull
    public final Button buttonFitImage;

    @NonNull
    public final Button buttonFree;

    @NonNull
    public final ImageButton buttonPickImage;

    @NonNull
    public final ImageButton buttonRotateLeft;

    @NonNull
    public final ImageButton buttonRotateRight;

    @NonNull
    public final Button buttonShowCircleButCropAsSquare;

    /**
     * bind casts the view with id cropImageView to the simplecropview library's CropImageView, so
     * the layout must declare that widget type under this id.
     */
    @NonNull
    public final CropImageView cropImageView;

    /**
     * diveder and divider are two separate views with their own ids, both kept as plain View since
     * bind does not cast them.
     */
    @NonNull
    public final View diveder;

    @NonNull
    public final View divider;

    @NonNull
    public final LinearLayout tabLayout;

    /**
     * The layout's root, reached through getRoot; bind passes this same object again as the view
     * parameter.
     */
    @NonNull
    private final RelativeLayout rootView;

    /**
     * Receives the views in the same order bind looked them up, with the root first and again as
     * view.
     */
    private CropImageBinding(@NonNull RelativeLayout rootView, @NonNull Button btnRatio1_1,
            @NonNull Button btnRatio16_9, @NonNull Button btnRatio2_3, @NonNull Button btnRatio3_2,
            @NonNull Button btnRatio3_4, @NonNull Button btnRatio4_3, @NonNull Button btnRatio9_16,
            @NonNull Button buttonCircle, @NonNull Button buttonCustom,
            @NonNull ImageButton buttonDone, @NonNull Button buttonFitImage,
            @NonNull Button buttonFree, @NonNull ImageButton buttonPickImage,
            @NonNull ImageButton buttonRotateLeft, @NonNull ImageButton buttonRotateRight,
            @NonNull Button buttonShowCircleButCropAsSquare, @NonNull CropImageView cropImageView,
            @NonNull View diveder, @NonNull View divider, @NonNull RelativeLayout view,
            @NonNull ProgressBar progressBar, @NonNull RelativeLayout rvRotate,
            @NonNull HorizontalScrollView tabBar, @NonNull LinearLayout tabLayout) {
        this.rootView = rootView;
        this.btnRatio1_1 = btnRatio1_1;
        this.btnRatio16_9 = btnRatio16_9;
        this.btnRatio2_3 = btnRatio2_3;
        this.btnRatio3_2 = btnRatio3_2;
        this.btnRatio3_4 = btnRatio3_4;
        this.btnRatio4_3 = btnRatio4_3;
        this.btnRatio9_16 = btnRatio9_16;
        this.buttonCircle = buttonCircle;
        this.buttonCustom = buttonCustom;
        this.buttonDone = buttonDone;
        this.buttonFitImage = buttonFitImage;
        this.buttonFree = buttonFree;
        this.buttonPickImage = buttonPickImage;
        this.buttonRotateLeft = buttonRotateLeft;
        this.buttonRotateRight = buttonRotateRight;
        this.buttonShowCircleButCropAsSquare = buttonShowCircleButCropAsSquare;
        this.cropImageView = cropImageView;
        this.diveder = diveder;
        this.divider = divider;
        this.tabLayout = tabLayout;
    }

    /**
     * Works on a view inflated elsewhere too, as long as its tree holds every id below; no view is
     * created here.
     */
    @NonNull
    public static CropImageBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first required view that is missing.
        int id;
        // id is reassigned before every lookup and read only after a break, so it always holds the
        // id whose view was null; if cropImageView and tabLayout were both absent, the message
        // would name cropImageView because it is checked first.
        missingId: {
            id = R.id.button1_1;
            Button btnRatio1_1 = (Button) ViewBindings.findChildViewById(rootView, id);
            if (btnRatio1_1 == null) {
                break missingId;
            }

            id = R.id.button16_9;
            Button btnRatio16_9 = (Button) ViewBindings.findChildViewById(rootView, id);
            if (btnRatio16_9 == null) {
                break missingId;
            }

            id = R.id.button2_3;
            Button btnRatio2_3 = (Button) ViewBindings.findChildViewById(rootView, id);
            if (btnRatio2_3 == null) {
                break missingId;
            }

            id = R.id.button3_2;
            Button btnRatio3_2 = (Button) ViewBindings.findChildViewById(rootView, id);
            if (btnRatio3_2 == null) {
                break missingId;
            }

            id = R.id.button3_4;
            Button btnRatio3_4 = (Button) ViewBindings.findChildViewById(rootView, id);
            if (btnRatio3_4 == null) {
                break missingId;
            }

            id = R.id.button4_3;
            Button btnRatio4_3 = (Button) ViewBindings.findChildViewById(rootView, id);
            if (btnRatio4_3 == null) {
                break missingId;
            }

            id = R.id.button9_16;
            Button btnRatio9_16 = (Button) ViewBindings.findChildViewById(rootView, id);
            if (btnRatio9_16 == null) {
                break missingId;
            }

            id = R.id.buttonCircle;
            Button buttonCircle = (Button) ViewBindings.findChildViewById(rootView, id);
            if (buttonCircle == null) {
                break missingId;
            }

            id = R.id.buttonCustom;
            Button buttonCustom = (Button) ViewBindings.findChildViewById(rootView, id);
            if (buttonCustom == null) {
                break missingId;
            }

            id = R.id.buttonDone;
            ImageButton buttonDone = (ImageButton) ViewBindings.findChildViewById(rootView, id);
            if (buttonDone == null) {
                break missingId;
            }

            id = R.id.buttonFitImage;
            Button buttonFitImage = (Button) ViewBindings.findChildViewById(rootView, id);
            if (buttonFitImage == null) {
                break missingId;
            }

            id = R.id.buttonFree;
            Button buttonFree = (Button) ViewBindings.findChildViewById(rootView, id);
            if (buttonFree == null) {
                break missingId;
            }

            id = R.id.buttonPickImage;
            ImageButton buttonPickImage = (ImageButton) ViewBindings.findChildViewById(rootView, id);
            if (buttonPickImage == null) {
                break missingId;
            }

            id = R.id.buttonRotateLeft;
            ImageButton buttonRotateLeft = (ImageButton) ViewBindings.findChildViewById(rootView, id);
            if (buttonRotateLeft == null) {
                break missingId;
            }

            id = R.id.buttonRotateRight;
            ImageButton buttonRotateRight = (ImageButton) ViewBindings.findChildViewById(rootView, id);
            if (buttonRotateRight == null) {
                break missingId;
            }

            id = R.id.buttonShowCircleButCropAsSquare;
            Button buttonShowCircleButCropAsSquare = (Button) ViewBindings.findChildViewById(rootView, id);
            if (buttonShowCircleButCropAsSquare == null) {
                break missingId;
            }

            id = R.id.cropImageView;
            CropImageView cropImageView = (CropImageView) ViewBindings.findChildViewById(rootView, id);
            if (cropImageView == null) {
                break missingId;
            }

            // Plain View lookups need no cast, so these succeed for any view type carrying the id.
            id = R.id.diveder;
            View diveder = ViewBindings.findChildViewById(rootView, id);
            if (diveder == null) {
                break missingId;
            }

            id = R.id.divider;
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }

            // The root itself is passed as view; it is not looked up, so it cannot trigger the
            // missing-id path, and a root that is not a RelativeLayout throws ClassCastException
            // here.
            RelativeLayout view = (RelativeLayout) rootView;

            id = R.id.progressBar;
            ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.rvRotate;
            RelativeLayout rvRotate = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (rvRotate == null) {
                break missingId;
            }

            id = R.id.tab_bar;
            HorizontalScrollView tabBar = (HorizontalScrollView) ViewBindings.findChildViewById(rootView, id);
            if (tabBar == null) {
                break missingId;
            }

            id = R.id.tab_layout;
            LinearLayout tabLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (tabLayout == null) {
                break missingId;
            }

            // Reached only when every lookup above returned non-null, so all constructor arguments
            // satisfy their @NonNull markers.
            return new CropImageBinding((RelativeLayout) rootView, btnRatio1_1, btnRatio16_9,
                    btnRatio2_3, btnRatio3_2, btnRatio3_4, btnRatio4_3, btnRatio9_16, buttonCircle,
                    buttonCustom, buttonDone, buttonFitImage, buttonFree, buttonPickImage,
                    buttonRotateLeft, buttonRotateRight, buttonShowCircleButCropAsSquare,
                    cropImageView, diveder, divider, view, progressBar, rvRotate, tabBar, tabLayout);
        }
        // getResourceName converts the numeric id to its package:id/entry name for the message;
        // this throw is the only other way out of bind.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static CropImageBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so inflate returns the layout's own RelativeLayout root rather
        // than parent; the parent still supplies layout parameters, and addView then attaches the
        // root when asked.
        View root = inflater.inflate(R.layout.crop_image, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Returns the root passed to bind, which is the top of the inflated crop_image layout when the
     * binding is built through inflate.
     */
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }
}
