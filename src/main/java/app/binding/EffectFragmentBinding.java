/*
 * Holds typed references into fragment_effect: an opacity seek bar, an image view, a cancel icon
 * and an overlay RecyclerView. inflate creates the tree and bind validates it. bind also requires
 * the history menu and three LinearLayout containers to be present, though the holder exposes only
 * four child views as fields. The root is cast to RelativeLayout only after every lookup succeeds.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.calsaren.businesscardmaker.R;

import androidx.viewbinding.ViewBindings;

public final class EffectFragmentBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Bound from R.id.effect_seekbar_opacity. The field name and the id differ, so searching for one
   * will not find the other.
   */
  @NonNull
  public final SeekBar opacitySeekBar;

  @NonNull
  public final ImageView imageView;

  /**
   * Bound from img_cancel. The layout element must be an AppCompatImageView or a subclass, or the
   * generic lookup's assignment throws ClassCastException.
   */
  @NonNull
  public final AppCompatImageView cancelImage;

  /**
   * Bound from overlay_recylr, the id as it is spelled in the layout.
   */
  @NonNull
  public final RecyclerView overlayRecycler;

  private EffectFragmentBinding(@NonNull RelativeLayout rootView, @NonNull SeekBar opacitySeekBar,
      @NonNull LinearLayout historyMenuBottom, @NonNull ImageView imageView,
      @NonNull AppCompatImageView cancelImage, @NonNull LinearLayout effectControllerLayout,
      @NonNull LinearLayout effectViewLayout, @NonNull LinearLayout seekViewLayout,
      @NonNull RecyclerView overlayRecycler) {
    this.rootView = rootView;
    this.opacitySeekBar = opacitySeekBar;
    this.imageView = imageView;
    this.cancelImage = cancelImage;
    this.overlayRecycler = overlayRecycler;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EffectFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A caller passing true for attachToParent must supply a non-null parent, because addView is
    // called on it directly.
    View root = inflater.inflate(R.layout.fragment_effect, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EffectFragmentBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing required view.
    int id;
    missingId: {
      // Lookups run top to bottom, and the first absent id stops the block. The thrown message
      // names only that id.
      id = R.id.effect_seekbar_opacity;
      SeekBar opacitySeekBar = ViewBindings.findChildViewById(rootView, id);
      if (opacitySeekBar == null) {
        break missingId;
      }

      id = R.id.fragment_history_menu_bottom;
      LinearLayout historyMenuBottom = ViewBindings.findChildViewById(rootView, id);
      if (historyMenuBottom == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.img_cancel;
      AppCompatImageView cancelImage = ViewBindings.findChildViewById(rootView, id);
      if (cancelImage == null) {
        break missingId;
      }

      // Ids are used exactly as spelled in the layout, for example lv_effect_contoller. Renaming
      // only the layout or only this line makes the lookup return null and throw below.
      id = R.id.lv_effect_contoller;
      LinearLayout effectControllerLayout = ViewBindings.findChildViewById(rootView, id);
      if (effectControllerLayout == null) {
        break missingId;
      }

      id = R.id.lv_effect_view;
      LinearLayout effectViewLayout = ViewBindings.findChildViewById(rootView, id);
      if (effectViewLayout == null) {
        break missingId;
      }

      id = R.id.lv_seek_view;
      LinearLayout seekViewLayout = ViewBindings.findChildViewById(rootView, id);
      if (seekViewLayout == null) {
        break missingId;
      }

      id = R.id.overlay_recylr;
      RecyclerView overlayRecycler = ViewBindings.findChildViewById(rootView, id);
      if (overlayRecycler == null) {
        break missingId;
      }

      // This is the only cast of the root. A root of the wrong type therefore surfaces as
      // ClassCastException, and only once every child was found.
      return new EffectFragmentBinding((RelativeLayout) rootView, opacitySeekBar,
          historyMenuBottom, imageView, cancelImage, effectControllerLayout, effectViewLayout,
          seekViewLayout, overlayRecycler);
    }
    // id holds the last attempted lookup, which is the one that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
