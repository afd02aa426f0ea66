/*
 * Gives typed access to the crop_sticker_image screen: the aspect-ratio buttons, the pick, rotate
 * and done buttons, and a CropImageView from the SimpleCropView library. inflate creates the tree
 * from the layout and passes it to bind. bind looks up each required child by id in a fixed order
 * and either builds the holder or throws. A layout that drops any of these ids therefore fails at
 * bind time instead of at first use. The tab_bar and tab_layout views must be present for bind to
 * succeed, although the holder keeps no field for them.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.isseiaoki.simplecropview.CropImageView;
import com.calsaren.businesscardmaker.R;

import androidx.viewbinding.ViewBindings;

public final class CropStickerImageBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Bound from R.id.button1_1. The field names write each ratio with "To" where the ids use an
   * underscore, for example button16To9 for button16_9.
   */
  @NonNull
  public final Button button1To1;

  @NonNull
  public final Button button16To9;

  @NonNull
  public final Button button2To3;

  @NonNull
  public final Button button3To2;

  @NonNull
  public final Button button3To4;

  @NonNull
  public final Button button4To3;

  @NonNull
  public final Button button9To16;

  @NonNull
  public final Button buttonCircle;

  @NonNull
  public final Button buttonCustom;

  /**
   * Declared as ImageButton, so the layout element for buttonDone must be an ImageButton or a
   * subclass.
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
   * Comes from the SimpleCropView library, so the layout element must be that class for the typed
   * assignment in bind to succeed.
   */
  @NonNull
  public final CropImageView cropImageView;

  private CropStickerImageBinding(@NonNull LinearLayout rootView, @NonNull Button button1To1,
      @NonNull Button button16To9, @NonNull Button button2To3, @NonNull Button button3To2,
      @NonNull Button button3To4, @NonNull Button button4To3, @NonNull Button button9To16,
      @NonNull Button buttonCircle, @NonNull Button buttonCustom,
      @NonNull ImageButton buttonDone, @NonNull Button buttonFitImage, @NonNull Button buttonFree,
      @NonNull ImageButton buttonPickImage, @NonNull ImageButton buttonRotateLeft,
      @NonNull ImageButton buttonRotateRight, @NonNull Button buttonShowCircleButCropAsSquare,
      @NonNull CropImageView cropImageView, @NonNull LinearLayout rootLayout,
      @NonNull HorizontalScrollView tabBar, @NonNull LinearLayout tabLayout) {
    this.rootView = rootView;
    this.button1To1 = button1To1;
    this.button16To9 = button16To9;
    this.button2To3 = button2To3;
    this.button3To2 = button3To2;
    this.button3To4 = button3To4;
    this.button4To3 = button4To3;
    this.button9To16 = button9To16;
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
  }

  /**
   * Returns the LinearLayout root, which is the view a caller adds to the screen.
   */
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CropStickerImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching lets the root take its layout params from the
    // parent's type. A caller passing true must supply a non-null parent, because addView is
    // called on it directly.
    View root = inflater.inflate(R.layout.crop_sticker_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CropStickerImageBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing required view.
    int id;
    missingId: {
      // Lookups run in this order and the first miss wins. If both button16_9 and cropImageView
      // are absent, the exception names only button16_9.
      id = R.id.button1_1;
      Button button1To1 = ViewBindings.findChildViewById(rootView, id);
      if (button1To1 == null) {
        break missingId;
      }

      id = R.id.button16_9;
      Button button16To9 = ViewBindings.findChildViewById(rootView, id);
      if (button16To9 == null) {
        break missingId;
      }

      id = R.id.button2_3;
      Button button2To3 = ViewBindings.findChildViewById(rootView, id);
      if (button2To3 == null) {
        break missingId;
      }

      id = R.id.button3_2;
      Button button3To2 = ViewBindings.findChildViewById(rootView, id);
      if (button3To2 == null) {
        break missingId;
      }

      id = R.id.button3_4;
      Button button3To4 = ViewBindings.findChildViewById(rootView, id);
      if (button3To4 == null) {
        break missingId;
      }

      id = R.id.button4_3;
      Button button4To3 = ViewBindings.findChildViewById(rootView, id);
      if (button4To3 == null) {
        break missingId;
      }

      id = R.id.button9_16;
      Button button9To16 = ViewBindings.findChildViewById(rootView, id);
      if (button9To16 == null) {
        break missingId;
      }

      id = R.id.buttonCircle;
      Button buttonCircle = ViewBindings.findChildViewById(rootView, id);
      if (buttonCircle == null) {
        break missingId;
      }

      id = R.id.buttonCustom;
      Button buttonCustom = ViewBindings.findChildViewById(rootView, id);
      if (buttonCustom == null) {
        break missingId;
      }

      id = R.id.buttonDone;
      // findChildViewById is generic, so the assignment to ImageButton inserts a cast. A layout
      // element of another class fails here with ClassCastException, not with the missing-view
      // message.
      ImageButton buttonDone = ViewBindings.findChildViewById(rootView, id);
      if (buttonDone == null) {
        break missingId;
      }

      id = R.id.buttonFitImage;
      Button buttonFitImage = ViewBindings.findChildViewById(rootView, id);
      if (buttonFitImage == null) {
        break missingId;
      }

      id = R.id.buttonFree;
      Button buttonFree = ViewBindings.findChildViewById(rootView, id);
      if (buttonFree == null) {
        break missingId;
      }

      id = R.id.buttonPickImage;
      ImageButton buttonPickImage = ViewBindings.findChildViewById(rootView, id);
      if (buttonPickImage == null) {
        break missingId;
      }

      id = R.id.buttonRotateLeft;
      ImageButton buttonRotateLeft = ViewBindings.findChildViewById(rootView, id);
      if (buttonRotateLeft == null) {
        break missingId;
      }

      id = R.id.buttonRotateRight;
      ImageButton buttonRotateRight = ViewBindings.findChildViewById(rootView, id);
      if (buttonRotateRight == null) {
        break missingId;
      }

      id = R.id.buttonShowCircleButCropAsSquare;
      Button buttonShowCircleButCropAsSquare = ViewBindings.findChildViewById(rootView, id);
      if (buttonShowCircleButCropAsSquare == null) {
        break missingId;
      }

      id = R.id.cropImageView;
      CropImageView cropImageView = ViewBindings.findChildViewById(rootView, id);
      if (cropImageView == null) {
        break missingId;
      }

      // The cast runs before tab_bar is checked. A root that is not a LinearLayout therefore
      // throws ClassCastException even when the tab views are also missing.
      LinearLayout rootLayout = (LinearLayout) rootView;

      id = R.id.tab_bar;
      HorizontalScrollView tabBar = ViewBindings.findChildViewById(rootView, id);
      if (tabBar == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      LinearLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      // Arguments are positional and many share the Button type. Swapping two of them would still
      // compile, but the wrong buttons would be bound to the fields.
      return new CropStickerImageBinding((LinearLayout) rootView, button1To1, button16To9,
          button2To3, button3To2, button3To4, button4To3, button9To16, buttonCircle, buttonCustom,
          buttonDone, buttonFitImage, buttonFree, buttonPickImage, buttonRotateLeft,
          buttonRotateRight, buttonShowCircleButCropAsSquare, cropImageView, rootLayout, tabBar,
          tabLayout);
    }
    // Reached only through break, so id still holds the lookup that failed. getResourceName
    // expands it to the package:id/name form used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
