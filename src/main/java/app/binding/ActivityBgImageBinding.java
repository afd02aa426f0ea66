/*
 * Binds the views of the background-image screen layout to typed fields, so an activity can reach
 * them without repeated lookups. Both inflate overloads end in bind, and bind can also be called
 * directly on a root that was inflated elsewhere. bind looks up every required child by id in a
 * fixed order and builds the instance only when all of them are found. The first missing id aborts
 * construction with an exception that names that id. The root must be a ConstraintLayout; it is
 * returned by getRoot and is also the object held in rvBackground.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.calsaren.businesscardmaker.R;

import androidx.viewbinding.ViewBindings;

public final class ActivityBgImageBinding {
  /**
   * Root of the inflated tree, returned by getRoot; bind also reuses this same object for
   * rvBackground.
   */
  private final ConstraintLayout rootView;

  public final View bottomNavDropshadow;

  public final ImageView btnColorGradient;

  public final ImageView btnColorPicker;

  public final ImageView btnGalleryPicker;

  public final ImageView btnTakePicture;

  public final FrameLayout container;

  public final FrameLayout container1;

  public final FrameLayout frameContainerBackground;

  public final ProgressBar loadingView;

  public final RecyclerView overlayArtwork;

  public final ConstraintLayout rvBackground;

  public final RelativeLayout rvColor;

  public final RelativeLayout rvColorGradient;

  public final Toolbar toolbar;

  public final View topNavDropshadow;

  /**
   * Private, so instances come only from bind, which reaches this call only after every argument
   * has been found non-null.
   */
  private ActivityBgImageBinding(ConstraintLayout rootView,
      View bottomNavDropshadow, ImageView btnColorGradient,
      ImageView btnColorPicker, ImageView btnGalleryPicker,
      ImageView btnTakePicture, FrameLayout container,
      FrameLayout container1, FrameLayout frameContainerBackground,
      ProgressBar loadingView, LinearLayout lvBottom,
      ProgressBar moreData, TextView noInternetConnected,
      RecyclerView overlayArtwork, RelativeLayout relativeLayout,
      RelativeLayout rlAd, ConstraintLayout rvBackground,
      RelativeLayout rvColor, RelativeLayout rvColorGradient,
      Toolbar toolbar, View topNavDropshadow) {
    this.rootView = rootView;
    this.bottomNavDropshadow = bottomNavDropshadow;
    this.btnColorGradient = btnColorGradient;
    this.btnColorPicker = btnColorPicker;
    this.btnGalleryPicker = btnGalleryPicker;
    this.btnTakePicture = btnTakePicture;
    this.container = container;
    this.container1 = container1;
    this.frameContainerBackground = frameContainerBackground;
    this.loadingView = loadingView;
    this.overlayArtwork = overlayArtwork;
    this.rvBackground = rvBackground;
    this.rvColor = rvColor;
    this.rvColorGradient = rvColorGradient;
    this.toolbar = toolbar;
    this.topNavDropshadow = topNavDropshadow;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Overload with no parent: the inflater has no parent to build layout params from, and the root
   * is not attached anywhere.
   */
  public static ActivityBgImageBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityBgImageBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false whatever the flag says, so the returned root is always the
    // layout's own top view rather than the parent. Passing parent still lets the inflater build
    // layout params for that view. Attaching is done by hand below, so parent must be non-null
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_bg_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves the children of an existing root. Throws NullPointerException if any required id is
   * absent, and ClassCastException if the root is not a ConstraintLayout.
   */
  public static ActivityBgImageBinding bind(View rootView) {
    // Holds the id currently being looked up, so that after a break it still names the view that
    // was not found.
    int id;
    // Labeled block: every failed lookup breaks out to the shared error path below, and reaching
    // its end returns the finished binding instead.
    missingId: {
      id = R.id.bottom_nav_dropshadow;
      View bottomNavDropshadow = ViewBindings.findChildViewById(rootView, id);
      if (bottomNavDropshadow == null) {
        break missingId;
      }

      id = R.id.btnColorGradient;
      ImageView btnColorGradient = ViewBindings.findChildViewById(rootView, id);
      if (btnColorGradient == null) {
        break missingId;
      }

      id = R.id.btnColorPicker;
      ImageView btnColorPicker = ViewBindings.findChildViewById(rootView, id);
      if (btnColorPicker == null) {
        break missingId;
      }

      id = R.id.btnGalleryPicker;
      ImageView btnGalleryPicker = ViewBindings.findChildViewById(rootView, id);
      if (btnGalleryPicker == null) {
        break missingId;
      }

      id = R.id.btnTakePicture;
      ImageView btnTakePicture = ViewBindings.findChildViewById(rootView, id);
      if (btnTakePicture == null) {
        break missingId;
      }

      id = R.id.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.container1;
      FrameLayout container1 = ViewBindings.findChildViewById(rootView, id);
      if (container1 == null) {
        break missingId;
      }

      id = R.id.frameContainerBackground;
      FrameLayout frameContainerBackground = ViewBindings.findChildViewById(rootView, id);
      if (frameContainerBackground == null) {
        break missingId;
      }

      id = R.id.loading_view;
      ProgressBar loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      // The next five lookups (lv_bottom, moreData, noInternetConnected, relativeLayout, rl_ad)
      // are required just like the others: if any of these ids is missing from the layout, bind
      // throws.
      id = R.id.lv_bottom;
      LinearLayout lvBottom = ViewBindings.findChildViewById(rootView, id);
      if (lvBottom == null) {
        break missingId;
      }

      id = R.id.moreData;
      ProgressBar moreData = ViewBindings.findChildViewById(rootView, id);
      if (moreData == null) {
        break missingId;
      }

      id = R.id.noInternetConnected;
      TextView noInternetConnected = ViewBindings.findChildViewById(rootView, id);
      if (noInternetConnected == null) {
        break missingId;
      }

      id = R.id.overlay_artwork;
      RecyclerView overlayArtwork = ViewBindings.findChildViewById(rootView, id);
      if (overlayArtwork == null) {
        break missingId;
      }

      id = R.id.relativeLayout;
      RelativeLayout relativeLayout = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout == null) {
        break missingId;
      }

      id = R.id.rl_ad;
      RelativeLayout rlAd = ViewBindings.findChildViewById(rootView, id);
      if (rlAd == null) {
        break missingId;
      }

      // rvBackground is the root itself, taken by cast rather than by lookup, so it can never be
      // missing.
      ConstraintLayout rvBackground = (ConstraintLayout) rootView;

      id = R.id.rv_color;
      RelativeLayout rvColor = ViewBindings.findChildViewById(rootView, id);
      if (rvColor == null) {
        break missingId;
      }

      id = R.id.rv_color_gradient;
      RelativeLayout rvColorGradient = ViewBindings.findChildViewById(rootView, id);
      if (rvColorGradient == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.top_nav_dropshadow;
      View topNavDropshadow = ViewBindings.findChildViewById(rootView, id);
      if (topNavDropshadow == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded, so all arguments are non-null.
      return new ActivityBgImageBinding((ConstraintLayout) rootView, bottomNavDropshadow,
          btnColorGradient, btnColorPicker, btnGalleryPicker, btnTakePicture, container, container1,
          frameContainerBackground, loadingView, lvBottom, moreData, noInternetConnected,
          overlayArtwork, relativeLayout, rlAd, rvBackground, rvColor, rvColorGradient, toolbar,
          topNavDropshadow);
    }
    // getResourceName turns the numeric id into its full resource name for the message. It throws
    // Resources.NotFoundException if these resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
