/*
 * Binds list_item_size, a RelativeLayout-rooted item holding an image, an inner ConstraintLayout
 * and a RelativeLayout button area, and keeps all three as fields. inflate creates the tree from
 * the layout and bind looks up the three children in order. A missing child stops binding with the
 * name of the first absent id. The root is cast only after all lookups succeed.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.calsaren.businesscardmaker.R;

import androidx.viewbinding.ViewBindings;

public final class ListItemSizeBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Bound from ivItem, the same id GridItemThumbBinding uses. Each lookup is scoped to its own
   * root, so sharing an id across layouts is harmless.
   */
  @NonNull
  public final AppCompatImageView itemImage;

  @NonNull
  public final ConstraintLayout parentConstraint;

  /**
   * Bound from rv_button. This is a child RelativeLayout, separate from the RelativeLayout root.
   */
  @NonNull
  public final RelativeLayout buttonLayout;

  private ListItemSizeBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageView itemImage, @NonNull ConstraintLayout parentConstraint,
      @NonNull RelativeLayout buttonLayout) {
    this.rootView = rootView;
    this.itemImage = itemImage;
    this.parentConstraint = parentConstraint;
    this.buttonLayout = buttonLayout;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemSizeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A caller passing true for attachToParent must supply a non-null parent, because addView is
    // called on it directly.
    View root = inflater.inflate(R.layout.list_item_size, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemSizeBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing required view.
    int id;
    missingId: {
      // The order here sets which id the error names when several are missing: ivItem first, then
      // parentContsraint, then rv_button.
      id = R.id.ivItem;
      AppCompatImageView itemImage = ViewBindings.findChildViewById(rootView, id);
      if (itemImage == null) {
        break missingId;
      }

      id = R.id.parentContsraint;
      ConstraintLayout parentConstraint = ViewBindings.findChildViewById(rootView, id);
      if (parentConstraint == null) {
        break missingId;
      }

      id = R.id.rv_button;
      RelativeLayout buttonLayout = ViewBindings.findChildViewById(rootView, id);
      if (buttonLayout == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, otherwise the cast throws ClassCastException instead of
      // the missing-view exception.
      return new ListItemSizeBinding((RelativeLayout) rootView, itemImage, parentConstraint,
          buttonLayout);
    }
    // Reached only through break, with id still set to the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
