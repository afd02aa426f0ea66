/*
 * Binds the empty-state view, made of a title, a subtitle, a no-data image, an inner layout and an
 * offline button, and exposes only the offline button. No inflate is offered, so the caller passes
 * a view that is already inflated. bind checks the five children in order before casting that view
 * to RelativeLayout.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.calsaren.businesscardmaker.R;

import androidx.viewbinding.ViewBindings;

public final class EmptyStateBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Bound from btn_offline. It is the one child view reachable through the holder.
   */
  @NonNull
  public final Button offlineButton;

  private EmptyStateBinding(@NonNull RelativeLayout rootView, @NonNull Button offlineButton,
      @NonNull ImageView noDataImage, @NonNull RelativeLayout stateLayout,
      @NonNull TextView subtitleText, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.offlineButton = offlineButton;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EmptyStateBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing required view.
    int id;
    missingId: {
      id = R.id.btn_offline;
      Button offlineButton = ViewBindings.findChildViewById(rootView, id);
      if (offlineButton == null) {
        break missingId;
      }

      id = R.id.img_no_data;
      ImageView noDataImage = ViewBindings.findChildViewById(rootView, id);
      if (noDataImage == null) {
        break missingId;
      }

      // rv_state must be a descendant RelativeLayout, because findChildViewById never matches the
      // root view itself.
      id = R.id.rv_state;
      RelativeLayout stateLayout = ViewBindings.findChildViewById(rootView, id);
      if (stateLayout == null) {
        break missingId;
      }

      id = R.id.sub_tiltle_page;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.tiltle_page;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The cast requires the supplied view to be a RelativeLayout. Any other root throws
      // ClassCastException after all five lookups succeed.
      return new EmptyStateBinding((RelativeLayout) rootView, offlineButton, noDataImage,
          stateLayout, subtitleText, titleText);
    }
    // For example, if img_no_data is absent, the message ends in ":id/img_no_data" and no later id
    // is checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
