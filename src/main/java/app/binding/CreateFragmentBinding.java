/*
 * Wraps the fragment_create layout so callers reach its create button through a typed field
 * instead of an id lookup. inflate builds the view tree and hands it to bind. bind checks that the
 * button exists, casts the root and returns the holder. bind also accepts a tree inflated
 * elsewhere.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;
import com.calsaren.businesscardmaker.R;

import androidx.viewbinding.ViewBindings;

public final class CreateFragmentBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton createButton;

  private CreateFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton createButton, @NonNull ConstraintLayout rootLayout) {
    this.rootView = rootView;
    this.createButton = createButton;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CreateFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false sizes the root from the parent's layout params without attaching
    // it. Attaching happens below, so a caller passing true must also pass a non-null parent.
    View root = inflater.inflate(R.layout.fragment_create, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CreateFragmentBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing required view.
    int id;
    missingId: {
      id = R.id.createButton;
      MaterialButton createButton = ViewBindings.findChildViewById(rootView, id);
      if (createButton == null) {
        break missingId;
      }

      // The root comes from a cast rather than a lookup because findChildViewById searches only
      // below the root, never the root itself.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      return new CreateFragmentBinding((ConstraintLayout) rootView, createButton, rootLayout);
    }
    // A missing button yields a message ending in ":id/createButton".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
