/*
 * Wraps grid_itemthumb_const, a CardView-rooted cell holding an item image, a delete icon and an
 * inner ConstraintLayout. inflate builds the cell from the layout and bind validates it. bind also
 * requires a ProgressBar and a TextView to exist, which the holder does not expose. A layout
 * without progress or tvItem therefore fails to bind even though no caller can reach those views
 * through this class.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.calsaren.businesscardmaker.R;

import androidx.viewbinding.ViewBindings;

public final class GridItemThumbBinding {
  @NonNull
  private final CardView rootView;

  /**
   * Bound from imgDeletePoster.
   */
  @NonNull
  public final ImageView deleteImage;

  @NonNull
  public final ImageView itemImage;

  /**
   * Bound from parentContsraint, the id as the layout spells it. This is a child of the CardView
   * root, not the root itself.
   */
  @NonNull
  public final ConstraintLayout parentConstraint;

  private GridItemThumbBinding(@NonNull CardView rootView, @NonNull ImageView deleteImage,
      @NonNull ImageView itemImage, @NonNull ConstraintLayout parentConstraint,
      @NonNull ProgressBar progressBar, @NonNull TextView itemText) {
    this.rootView = rootView;
    this.deleteImage = deleteImage;
    this.itemImage = itemImage;
    this.parentConstraint = parentConstraint;
  }

  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static GridItemThumbBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The cell takes layout params from the parent's type without being attached. Attaching is
    // left to addView below or to whoever owns the parent.
    View root = inflater.inflate(R.layout.grid_itemthumb_const, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GridItemThumbBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing required view.
    int id;
    missingId: {
      // The first absent id in this sequence is the one reported. For example, a layout lacking
      // both ivItem and tvItem reports ivItem.
      id = R.id.imgDeletePoster;
      ImageView deleteImage = ViewBindings.findChildViewById(rootView, id);
      if (deleteImage == null) {
        break missingId;
      }

      id = R.id.ivItem;
      ImageView itemImage = ViewBindings.findChildViewById(rootView, id);
      if (itemImage == null) {
        break missingId;
      }

      id = R.id.parentContsraint;
      ConstraintLayout parentConstraint = ViewBindings.findChildViewById(rootView, id);
      if (parentConstraint == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tvItem;
      TextView itemText = ViewBindings.findChildViewById(rootView, id);
      if (itemText == null) {
        break missingId;
      }

      // The root must be a CardView, otherwise the cast throws ClassCastException after all five
      // lookups succeed.
      return new GridItemThumbBinding((CardView) rootView, deleteImage, itemImage,
          parentConstraint, progressBar, itemText);
    }
    // getResourceName turns the failing id into a package:id/name string. It throws its own
    // exception if the id is not a known resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
