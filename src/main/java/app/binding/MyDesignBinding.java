/*
 * Binds the my-design screen layout: a ConstraintLayout root holding a poster list, a dialog text
 * and an included empty-state layout. inflate creates the tree and hands it to bind. bind looks up
 * each child, wraps the included layout in its own EmptyStateBinding, and throws on the first
 * missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.calsaren.businesscardmaker.R;

import androidx.viewbinding.ViewBindings;

public final class MyDesignBinding {
  private final ConstraintLayout rootView;

  public final EmptyStateBinding noData;

  public final RecyclerView rvPosters;

  public final TextView txtDialog;

  private MyDesignBinding(ConstraintLayout rootView, RelativeLayout layDialog,
      EmptyStateBinding noData, RecyclerView rvPosters, TextView txtDialog) {
    this.rootView = rootView;
    this.noData = noData;
    this.rvPosters = rvPosters;
    this.txtDialog = txtDialog;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Only this three-argument form exists. parent must be non-null when attachToParent is true,
   * because addView is called on it.
   */
  public static MyDesignBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_my_design, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static MyDesignBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.lay_dialog;
      RelativeLayout layDialog = ViewBindings.findChildViewById(rootView, id);
      if (layDialog == null) {
        break missingId;
      }

      id = R.id.noData;
      // Fetched as a plain View because it is an included layout. EmptyStateBinding.bind then
      // resolves that layout's own children, and any failure there comes out of that call rather
      // than through the error path below.
      View noData = ViewBindings.findChildViewById(rootView, id);
      if (noData == null) {
        break missingId;
      }
      EmptyStateBinding binding_noData = EmptyStateBinding.bind(noData);

      id = R.id.rvPosters;
      RecyclerView rvPosters = ViewBindings.findChildViewById(rootView, id);
      if (rvPosters == null) {
        break missingId;
      }

      id = R.id.txt_dialog;
      TextView txtDialog = ViewBindings.findChildViewById(rootView, id);
      if (txtDialog == null) {
        break missingId;
      }

      // All four lookups succeeded. The cast still requires the root to be a ConstraintLayout.
      return new MyDesignBinding((ConstraintLayout) rootView, layDialog, binding_noData, rvPosters,
          txtDialog);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
