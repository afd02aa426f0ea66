/*
 * Gives typed access to the views of the image-download layout, whose root is a RelativeLayout.
 * Both inflate overloads build the view tree, optionally attach it, and then call bind. bind looks
 * up each required child in turn and constructs the binding, or throws on the first id it cannot
 * find.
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

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.calsaren.businesscardmaker.R;

import androidx.viewbinding.ViewBindings;

public final class DownloadImageBinding {
  private final RelativeLayout rootView;

  public final ImageView btnClose;

  public final CardView cardView;

  public final ConstraintLayout constraint;

  public final ImageView frontCard;

  public final LinearLayout lvBottom;

  public final ProgressBar progressBar;

  public final FrameLayout progressOverlay;

  /**
   * Private, so every instance comes from bind with all views already found.
   */
  private DownloadImageBinding(RelativeLayout rootView, ImageView btnClose,
      CardView cardView, ConstraintLayout constraint,
      ImageView frontCard, RelativeLayout layTitle,
      LinearLayout lvBottom, ProgressBar progressBar,
      FrameLayout progressOverlay, RelativeLayout rlRoot,
      RelativeLayout toolbar) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.cardView = cardView;
    this.constraint = constraint;
    this.frontCard = frontCard;
    this.lvBottom = lvBottom;
    this.progressBar = progressBar;
    this.progressOverlay = progressOverlay;
  }

  public RelativeLayout getRoot() {
    return rootView;
  }

  public static DownloadImageBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static DownloadImageBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching and adds the view afterwards, so the returned root is the
    // inflated layout even when attaching. parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_download_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up btnClose, cardView, constraint, frontCard, layTitle, lv_bottom, progressBar,
   * progress_overlay and toolbar, in that order. The first one not found ends the search and
   * becomes the id named in the exception.
   */
  public static DownloadImageBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.btnClose;
      ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.cardView;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.constraint;
      ConstraintLayout constraint = ViewBindings.findChildViewById(rootView, id);
      if (constraint == null) {
        break missingId;
      }

      id = R.id.frontCard;
      ImageView frontCard = ViewBindings.findChildViewById(rootView, id);
      if (frontCard == null) {
        break missingId;
      }

      id = R.id.layTitle;
      RelativeLayout layTitle = ViewBindings.findChildViewById(rootView, id);
      if (layTitle == null) {
        break missingId;
      }

      id = R.id.lv_bottom;
      LinearLayout lvBottom = ViewBindings.findChildViewById(rootView, id);
      if (lvBottom == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.progress_overlay;
      FrameLayout progressOverlay = ViewBindings.findChildViewById(rootView, id);
      if (progressOverlay == null) {
        break missingId;
      }

      // rlRoot is the root itself, obtained by cast, so it needs no lookup and no null check. A
      // root that is not a RelativeLayout fails here with ClassCastException.
      RelativeLayout rlRoot = (RelativeLayout) rootView;

      // In this layout the toolbar is a RelativeLayout, not a Toolbar widget, and the lookup is
      // typed to match. A view of another type under this id would make the assignment throw
      // ClassCastException.
      id = R.id.toolbar;
      RelativeLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new DownloadImageBinding((RelativeLayout) rootView, btnClose, cardView, constraint,
          frontCard, layTitle, lvBottom, progressBar, progressOverlay, rlRoot, toolbar);
    }
    // Turns the last attempted id into its resource name, so the exception says which view the
    // layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
