/*
 * Binds one sticker list row: an image with a download overlay and a progress bar inside a
 * ConstraintLayout root. inflate builds the row and passes it to bind. bind resolves each child in
 * a fixed order and builds the binding, or throws with the resource name of the first id it cannot
 * find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.calsaren.businesscardmaker.R;

import androidx.viewbinding.ViewBindings;

public final class StickerRowBinding {
  private final ConstraintLayout rootView;

  public final ProgressBar downloadProgress;

  public final RelativeLayout imgDownload;

  public final ImageView itemImage;

  public final RelativeLayout layout;

  private StickerRowBinding(ConstraintLayout rootView, CardView cvImage,
      ProgressBar downloadProgress, RelativeLayout imgDownload,
      ImageView itemImage, RelativeLayout layout) {
    this.rootView = rootView;
    this.downloadProgress = downloadProgress;
    this.imgDownload = imgDownload;
    this.itemImage = itemImage;
    this.layout = layout;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static StickerRowBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Never attaches during inflation; parent only supplies layout params. Rows given to a
    // RecyclerView need attachToParent false, because the list attaches item views itself.
    View root = inflater.inflate(R.layout.sticker_listrowwr, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookup order is cv_image, downloadProgress, imgDownload, item_image, lay. The id variable
   * keeps the last one attempted for the error message.
   */
  public static StickerRowBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.cv_image;
      CardView cvImage = ViewBindings.findChildViewById(rootView, id);
      if (cvImage == null) {
        break missingId;
      }

      id = R.id.downloadProgress;
      ProgressBar downloadProgress = ViewBindings.findChildViewById(rootView, id);
      if (downloadProgress == null) {
        break missingId;
      }

      id = R.id.imgDownload;
      RelativeLayout imgDownload = ViewBindings.findChildViewById(rootView, id);
      if (imgDownload == null) {
        break missingId;
      }

      id = R.id.item_image;
      ImageView itemImage = ViewBindings.findChildViewById(rootView, id);
      if (itemImage == null) {
        break missingId;
      }

      // The view with id lay is exposed under the field name layout.
      id = R.id.lay;
      RelativeLayout layout = ViewBindings.findChildViewById(rootView, id);
      if (layout == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; otherwise the cast throws ClassCastException.
      return new StickerRowBinding((ConstraintLayout) rootView, cvImage, downloadProgress,
          imgDownload, itemImage, layout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
