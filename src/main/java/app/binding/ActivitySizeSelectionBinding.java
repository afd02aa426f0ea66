/*
 * Wraps an inflated activity_size_selection tree in an object with one final field per required
 * view. inflate builds the tree and hands its root to bind, which looks up the toolbar, the scroll
 * view, the preview container and frame, the two text views and the button image in turn. If any
 * lookup finds nothing, bind throws an exception naming that id instead of returning a partly
 * filled binding. The constructor is private, so bind is the only way to get an instance.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.calsaren.businesscardmaker.R;
import com.yarolegovich.discretescrollview.DiscreteScrollView;

/**
 * Holds the views of the activity_size_selection layout, whose root is a LinearLayout.
 */
public final class ActivitySizeSelectionBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final DiscreteScrollView discreteScrollView;

  @NonNull
  public final ConstraintLayout previewContainer;

  @NonNull
  public final View previewFrame;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvSize;

  @NonNull
  public final ImageView ivButton;

  private ActivitySizeSelectionBinding(@NonNull LinearLayout rootView, @NonNull Toolbar toolbar,
      @NonNull DiscreteScrollView discreteScrollView, @NonNull ConstraintLayout previewContainer,
      @NonNull View previewFrame, @NonNull TextView tvTitle, @NonNull TextView tvSize,
      @NonNull ImageView ivButton) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.discreteScrollView = discreteScrollView;
    this.previewContainer = previewContainer;
    this.previewFrame = previewFrame;
    this.tvTitle = tvTitle;
    this.tvSize = tvSize;
    this.ivButton = ivButton;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySizeSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySizeSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so inflate returns the layout's own root rather than
    // parent. When parent is not null, the root still gets layout params generated from it.
    View root = inflater.inflate(R.layout.activity_size_selection, parent, false);
    if (attachToParent) {
      // Attaching happens before bind, so if a view is missing the root stays added to parent when
      // the exception leaves. A null parent with attachToParent true throws here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySizeSelectionBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before the lookup. A break jumps past the return to the throw below
    // with id still naming the failed lookup; for example, if tvTitle is found but tvSize is not,
    // the message names tvSize.
    missingId: {
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.discreteScrollView;
      DiscreteScrollView discreteScrollView = ViewBindings.findChildViewById(rootView, id);
      if (discreteScrollView == null) {
        break missingId;
      }

      id = R.id.previewContainer;
      ConstraintLayout previewContainer = ViewBindings.findChildViewById(rootView, id);
      if (previewContainer == null) {
        break missingId;
      }

      id = R.id.previewFrame;
      View previewFrame = ViewBindings.findChildViewById(rootView, id);
      if (previewFrame == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvSize;
      TextView tvSize = ViewBindings.findChildViewById(rootView, id);
      if (tvSize == null) {
        break missingId;
      }

      id = R.id.ivButton;
      ImageView ivButton = ViewBindings.findChildViewById(rootView, id);
      if (ivButton == null) {
        break missingId;
      }

      // The root is cast only after all seven lookups pass; a root that is not a LinearLayout
      // throws ClassCastException here rather than the missing-view exception.
      return new ActivitySizeSelectionBinding((LinearLayout) rootView, toolbar, discreteScrollView,
          previewContainer, previewFrame, tvTitle, tvSize, ivButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
