/*
 * Binds main_poster_fragment, a RelativeLayout holding one RecyclerView, and exposes that list as
 * a field. inflate creates the tree from the layout and passes it to bind. bind either finds
 * rv_list and returns the holder or throws naming it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.calsaren.businesscardmaker.R;

import androidx.viewbinding.ViewBindings;

public final class MainPosterFragmentBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Bound from R.id.rv_list. The field name differs from the id.
   */
  @NonNull
  public final RecyclerView recyclerView;

  private MainPosterFragmentBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainPosterFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A caller passing true for attachToParent must supply a non-null parent, because addView is
    // called on it directly.
    View root = inflater.inflate(R.layout.main_poster_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainPosterFragmentBinding bind(@NonNull View rootView) {
    // id is kept outside the labeled block so the code after it can name the failed lookup. With a
    // single lookup, the only possible message names rv_list.
    int id;
    missingId: {
      id = R.id.rv_list;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The cast requires the root to be a RelativeLayout.
      return new MainPosterFragmentBinding((RelativeLayout) rootView, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
