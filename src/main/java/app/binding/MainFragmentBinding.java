/*
 * Binds main_fragment_, a RelativeLayout screen with two progress bars, a no-internet text, an
 * artwork RecyclerView and an ad container. inflate creates the tree and hands it to bind. bind
 * looks up all five children in order and throws on the first absent one. The holder exposes the
 * two progress bars and the list. The text and ad container must still exist for binding to
 * succeed.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.calsaren.businesscardmaker.R;

import androidx.viewbinding.ViewBindings;

public final class MainFragmentBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Bound from loading_view. It is a different ProgressBar from moreDataProgress, which is bound
   * from moreData.
   */
  @NonNull
  public final ProgressBar loadingView;

  @NonNull
  public final ProgressBar moreDataProgress;

  /**
   * Bound from overlay_artwork. The field name and the id differ.
   */
  @NonNull
  public final RecyclerView artworkRecycler;

  private MainFragmentBinding(@NonNull RelativeLayout rootView, @NonNull ProgressBar loadingView,
      @NonNull ProgressBar moreDataProgress, @NonNull TextView noInternetText,
      @NonNull RecyclerView artworkRecycler, @NonNull RelativeLayout adLayout) {
    this.rootView = rootView;
    this.loadingView = loadingView;
    this.moreDataProgress = moreDataProgress;
    this.artworkRecycler = artworkRecycler;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout name keeps its trailing underscore, main_fragment_, exactly as the resource is
    // declared.
    View root = inflater.inflate(R.layout.main_fragment_, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainFragmentBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing required view.
    int id;
    missingId: {
      id = R.id.loading_view;
      ProgressBar loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.moreData;
      ProgressBar moreDataProgress = ViewBindings.findChildViewById(rootView, id);
      if (moreDataProgress == null) {
        break missingId;
      }

      // The noInternetConnected text is required here, so a layout without it cannot be bound even
      // though the holder keeps no field for it.
      id = R.id.noInternetConnected;
      TextView noInternetText = ViewBindings.findChildViewById(rootView, id);
      if (noInternetText == null) {
        break missingId;
      }

      id = R.id.overlay_artwork;
      RecyclerView artworkRecycler = ViewBindings.findChildViewById(rootView, id);
      if (artworkRecycler == null) {
        break missingId;
      }

      // rl_ad is likewise required for binding without being exposed.
      id = R.id.rl_ad;
      RelativeLayout adLayout = ViewBindings.findChildViewById(rootView, id);
      if (adLayout == null) {
        break missingId;
      }

      // The root is cast only after every lookup, so a wrong root type surfaces as
      // ClassCastException for an otherwise complete layout.
      return new MainFragmentBinding((RelativeLayout) rootView, loadingView, moreDataProgress,
          noInternetText, artworkRecycler, adLayout);
    }
    // For example, a layout lacking both moreData and rl_ad reports moreData, since it is checked
    // first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
