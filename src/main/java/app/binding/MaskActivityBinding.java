/*
 * Binds mask_activity: a ConstraintLayout root with a button, a toolbar, a zoomable PhotoView and
 * the app's own MaskableFrameLayout. The one-argument inflate delegates with no parent, and both
 * inflate paths end in bind. bind looks up children in order and fails on the first miss.
 * maskLayout and the private root refer to the same object, taken by cast.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.github.chrisbanes.photoview.PhotoView;
import com.calsaren.businesscardmaker.R;
import com.calsaren.businesscardmaker.utility.MaskableFrameLayout;

import androidx.viewbinding.ViewBindings;

public final class MaskActivityBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button button;

  /**
   * Same instance as getRoot(). It is cast from the root, not found by id.
   */
  @NonNull
  public final ConstraintLayout maskLayout;

  /**
   * Bound from frm_mask_animated. The layout element must be MaskableFrameLayout or a subclass, or
   * the typed assignment in bind throws ClassCastException.
   */
  @NonNull
  public final MaskableFrameLayout maskFrame;

  /**
   * A PhotoView from the PhotoView library, bound from photo_view.
   */
  @NonNull
  public final PhotoView photoView;

  /**
   * The androidx appcompat Toolbar. A layout that declared the platform Toolbar would fail the
   * typed assignment in bind.
   */
  @NonNull
  public final Toolbar toolbar;

  private MaskActivityBinding(@NonNull ConstraintLayout rootView, @NonNull Button button,
      @NonNull ConstraintLayout maskLayout, @NonNull MaskableFrameLayout maskFrame,
      @NonNull PhotoView photoView, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.button = button;
    this.maskLayout = maskLayout;
    this.maskFrame = maskFrame;
    this.photoView = photoView;
    this.toolbar = toolbar;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MaskActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the root carries no parent-derived layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MaskActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.mask_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MaskActivityBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing required view.
    int id;
    missingId: {
      // btn is checked first, so its absence is reported before any other id.
      id = R.id.btn;
      Button button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      // The cast runs before frm_mask_animated is looked up. A non-ConstraintLayout root therefore
      // throws ClassCastException even if later children are also missing.
      ConstraintLayout maskLayout = (ConstraintLayout) rootView;

      id = R.id.frm_mask_animated;
      MaskableFrameLayout maskFrame = ViewBindings.findChildViewById(rootView, id);
      if (maskFrame == null) {
        break missingId;
      }

      id = R.id.photo_view;
      PhotoView photoView = ViewBindings.findChildViewById(rootView, id);
      if (photoView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new MaskActivityBinding((ConstraintLayout) rootView, button, maskLayout, maskFrame,
          photoView, toolbar);
    }
    // id still holds the failed lookup, for example R.id.toolbar if only the toolbar is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
