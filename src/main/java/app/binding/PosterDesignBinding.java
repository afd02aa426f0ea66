/*
 * Turns one inflated poster_design view tree into an object whose final fields point at the
 * editor's views, so callers reach them without repeated id searches. inflate builds the tree and
 * passes its root to bind; bind stops at the first lookup that finds nothing and calls the private
 * constructor only when every lookup has succeeded, and the constructor stores the references
 * unchanged. Several ids are looked up twice. cornerSeekBar holds the same view as shadowSeekbar,
 * the first seven action buttons hold the style and alignment toggles, and eighthActionButton
 * holds txtReplace. Nothing here changes a view after binding.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;
import com.calsaren.businesscardmaker.R;
import com.calsaren.businesscardmaker.view.BottomToolView;
import com.calsaren.businesscardmaker.view.ColorSliderView;
import com.calsaren.businesscardmaker.view.IconSwitchView;
import com.xiaopo.flying.sticker.StickerView;

/**
 * Holds typed references for the poster_design layout (the editor screen), whose root must be a
 * LinearLayout. The action buttons are the text style toggles, the alignment toggles and the
 * replace-image label under a second name.
 */
public final class PosterDesignBinding {
  /**
   * The view handed to bind, returned by getRoot. It is the only view here not found by id, and
   * bind casts it to LinearLayout as its very last step.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Like every public field here, it is final and set once from bind's lookup. A view later
   * removed from the tree stays referenced through this object. mainRels below is a separate
   * FrameLayout under its own id.
   */
  @NonNull
  public final StickerView mainRel;

  @NonNull
  public final FrameLayout mainRels;

  @NonNull
  public final ConstraintLayout layRemove;

  @NonNull
  public final ImageView backgroundImg;

  @NonNull
  public final ImageView backgroundBlur;

  /**
   * Typed as the androidx.appcompat Toolbar, so a platform android.widget.Toolbar under this id
   * fails the cast in bind.
   */
  @NonNull
  public final Toolbar toolbar;

  /**
   * Filled from the view with id img_layers, not from an id matching the field name. Renaming
   * either the id or this field needs the lookup in bind changed too.
   */
  @NonNull
  public final ImageView imgFontSpacing;

  /**
   * Filled from the view with id img_grid.
   */
  @NonNull
  public final ImageView imgFontOpacity;

  /**
   * Filled from the view with id img_lock.
   */
  @NonNull
  public final ImageView imgFontTypeface;

  @NonNull
  public final ImageView imgActionUndo;

  @NonNull
  public final ImageView imgActionRedo;

  /**
   * Filled from the view with id lay_dupliText.
   */
  @NonNull
  public final LinearLayout layHint;

  /**
   * A FrameLayout under id frame_toolss. frameTools below is a LinearLayout under a different id,
   * so the two are separate views with separate checks.
   */
  @NonNull
  public final FrameLayout frameToolss;

  @NonNull
  public final LinearLayout frameTools;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final HorizontalScrollView hsvText;

  @NonNull
  public final HorizontalScrollView hsvSticker;

  /**
   * Filled from the view with id lay_colors_control.
   */
  @NonNull
  public final LinearLayout layControlStyle;

  @NonNull
  public final TextView textView;

  @NonNull
  public final LinearLayout layControlsControl;

  @NonNull
  public final TextView txtFontsSpacing;

  @NonNull
  public final LinearLayout layFontsControl;

  @NonNull
  public final ImageView imgFontCurveControl;

  @NonNull
  public final TextView txtControlEdit;

  /**
   * Filled from the view with id lay_fonts_alginment.
   */
  @NonNull
  public final LinearLayout layFontsAlignment;

  @NonNull
  public final TextView txtControlColor;

  /**
   * Filled from lay_fonts_Spacing, a different id from txt_fonts_spacing, which fills
   * txtFontsSpacing. Ids are matched exactly, so both views must exist.
   */
  @NonNull
  public final LinearLayout layFontsSpacing;

  @NonNull
  public final ImageView imgFontAlign;

  @NonNull
  public final TextView txtFontsControl;

  @NonNull
  public final LinearLayout layFontsOpacity;

  @NonNull
  public final LinearLayout layFontsCurveControl;

  @NonNull
  public final ImageView imgColorControl;

  @NonNull
  public final TextView txtFontsOpacity;

  @NonNull
  public final LinearLayout layRotation;

  @NonNull
  public final TextView txtFontsAlignment;

  @NonNull
  public final LinearLayout layShadowControl;

  @NonNull
  public final TextView txtFontsRotation;

  @NonNull
  public final LinearLayout layControlsMasking;

  @NonNull
  public final ImageView imgMasking;

  @NonNull
  public final TextView txtMasking;

  @NonNull
  public final LinearLayout layControlEdit;

  @NonNull
  public final ImageView imgEdit;

  @NonNull
  public final TextView txtEdit;

  @NonNull
  public final LinearLayout layControlColor;

  @NonNull
  public final ImageView imgColor;

  @NonNull
  public final TextView txtColor;

  @NonNull
  public final LinearLayout layControlZoom;

  @NonNull
  public final ImageView imgZoom;

  @NonNull
  public final TextView txtZoom;

  @NonNull
  public final LinearLayout layControlRotate;

  @NonNull
  public final ImageView imgRotate;

  @NonNull
  public final TextView txtRotate;

  @NonNull
  public final LinearLayout layControlOpacity;

  @NonNull
  public final ImageView imgOpacity;

  @NonNull
  public final TextView txtOpacity;

  @NonNull
  public final LinearLayout lvTextEditing;

  /**
   * Declared as LinearLayout, so the view under editConstraintLayout must be a LinearLayout or a
   * subclass of it. Any other class makes bind throw ClassCastException rather than the
   * missing-view exception.
   */
  @NonNull
  public final LinearLayout editConstraintLayout;

  @NonNull
  public final SeekBar textScaleSeekBar;

  @NonNull
  public final LinearLayout colorConstraintLayout;

  /**
   * The first of three ColorSliderView fields, each found under its own id, so three separate
   * sliders must exist in the tree.
   */
  @NonNull
  public final ColorSliderView colorSliderOne;

  /**
   * A FrameLayout under the id rvFont. The RecyclerView is fontRecyclerView, checked on its own;
   * bind does not require one to contain the other.
   */
  @NonNull
  public final FrameLayout rvFont;

  @NonNull
  public final RecyclerView fontRecyclerView;

  @NonNull
  public final LinearLayout alignmentConstraintLayout;

  /**
   * Each of the four style toggles is also held by an action button field: bold by the first,
   * italic by the second, strike by the third and underline by the fourth.
   */
  @NonNull
  public final IconSwitchView boldFontButton;

  @NonNull
  public final IconSwitchView italicFontButton;

  @NonNull
  public final IconSwitchView underlineFontButton;

  /**
   * Filled from the view with id btnStrickFont.
   */
  @NonNull
  public final IconSwitchView strikeFontButton;

  /**
   * The alignment toggles use the img_left_alignment, img_center_alignment and img_right_alignment
   * ids but are typed IconSwitchView, so those ids must name IconSwitchView views. The fifth to
   * seventh action buttons hold the same three views.
   */
  @NonNull
  public final IconSwitchView leftAlignmentButton;

  @NonNull
  public final IconSwitchView centerAlignmentButton;

  @NonNull
  public final IconSwitchView rightAlignmentButton;

  @NonNull
  public final LinearLayout letterSpacingConstraintLayout;

  @NonNull
  public final SeekBar opacitySeekbar;

  @NonNull
  public final SeekBar stickerScaleSeekBar;

  @NonNull
  public final SeekBar lineSpacingSeekBar;

  @NonNull
  public final LinearLayout opacityConstraintLayout;

  @NonNull
  public final SeekBar textAlphaSeekBar;

  @NonNull
  public final LinearLayout shadowRadiusConstraintLayout;

  @NonNull
  public final LinearLayout lvShadowColor;

  @NonNull
  public final ColorSliderView colorSliderTwo;

  @NonNull
  public final ImageView imgAddShadowColor;

  @NonNull
  public final LinearLayout lvTextShadowController;

  /**
   * The view under id shadowSeekbar. cornerSeekBar holds this same SeekBar, so progress set
   * through either field shows through both. A second setOnSeekBarChangeListener call through
   * either one replaces the listener set through the other.
   */
  @NonNull
  public final SeekBar shadowSeekbar;

  /**
   * Holds the same SeekBar object as shadowSeekbar; bind never looks up any other id for it.
   */
  @NonNull
  public final SeekBar cornerSeekBar;

  @NonNull
  public final SeekBar shadowAlphaSeekBar;

  @NonNull
  public final LinearLayout zoomConstraintLayout;

  @NonNull
  public final SeekBar zoomSeekBar;

  @NonNull
  public final SeekBar scaleSeekBar;

  @NonNull
  public final LinearLayout rotationConstraintLayout;

  @NonNull
  public final SeekBar rotationSeekbar;

  @NonNull
  public final LinearLayout curveConstraintLayout;

  @NonNull
  public final SeekBar curveSeekBar;

  /**
   * Filled from the view with id txt_curveValue.
   */
  @NonNull
  public final TextView txtCurveValue;

  @NonNull
  public final LinearLayout lvStickerEditing;

  @NonNull
  public final LinearLayout maskingPanel;

  /**
   * The view under txt_replace. eighthActionButton is this same TextView, so text, visibility or
   * click listeners changed through one field apply to the other.
   */
  @NonNull
  public final TextView txtReplace;

  @NonNull
  public final LinearLayout editPanel;

  @NonNull
  public final LinearLayout colorPanel;

  @NonNull
  public final ColorSliderView colorSliderThree;

  @NonNull
  public final ImageView imgRemoveColor;

  @NonNull
  public final LinearLayout zoomPanel;

  @NonNull
  public final SeekBar shadowZoomSeekBar;

  @NonNull
  public final SeekBar stickerSeekBar;

  @NonNull
  public final LinearLayout rotatePanel;

  @NonNull
  public final SeekBar rotationStickerSeekbar;

  @NonNull
  public final LinearLayout opacityPanel;

  @NonNull
  public final SeekBar stickerAlphaSeekBar;

  @NonNull
  public final SeekBar shadowStickerOpacitySeekbar;

  /**
   * The last field bound from an id of its own; every field after it repeats an id bound earlier.
   */
  @NonNull
  public final BottomToolView designToolView;

  /**
   * None of the seven IconSwitchView action fields has a view of its own. Each holds a toggle
   * already held by a style or alignment field, so going through them as a group visits the
   * toggles in the order bold, italic, strike, underline, left, center, right.
   */
  @NonNull
  public final IconSwitchView firstActionButton;

  @NonNull
  public final IconSwitchView secondActionButton;

  @NonNull
  public final IconSwitchView thirdActionButton;

  @NonNull
  public final IconSwitchView fourthActionButton;

  @NonNull
  public final IconSwitchView fifthActionButton;

  @NonNull
  public final IconSwitchView sixthActionButton;

  @NonNull
  public final IconSwitchView seventhActionButton;

  /**
   * Unlike the seven fields above it, typed TextView, because it is the same view as txtReplace.
   */
  @NonNull
  public final TextView eighthActionButton;

  /**
   * Private, so bind is the only way to build one. It stores each argument without checks and
   * relies on bind to pass only views it has found.
   */
  private PosterDesignBinding(@NonNull LinearLayout rootView,
      @NonNull StickerView mainRel,
      @NonNull FrameLayout mainRels,
      @NonNull ConstraintLayout layRemove,
      @NonNull ImageView backgroundImg,
      @NonNull ImageView backgroundBlur,
      @NonNull Toolbar toolbar,
      @NonNull ImageView imgFontSpacing,
      @NonNull ImageView imgFontOpacity,
      @NonNull ImageView imgFontTypeface,
      @NonNull ImageView imgActionUndo,
      @NonNull ImageView imgActionRedo,
      @NonNull LinearLayout layHint,
      @NonNull FrameLayout frameToolss,
      @NonNull LinearLayout frameTools,
      @NonNull ImageView imageView,
      @NonNull HorizontalScrollView hsvText,
      @NonNull HorizontalScrollView hsvSticker,
      @NonNull LinearLayout layControlStyle,
      @NonNull TextView textView,
      @NonNull LinearLayout layControlsControl,
      @NonNull TextView txtFontsSpacing,
      @NonNull LinearLayout layFontsControl,
      @NonNull ImageView imgFontCurveControl,
      @NonNull TextView txtControlEdit,
      @NonNull LinearLayout layFontsAlignment,
      @NonNull TextView txtControlColor,
      @NonNull LinearLayout layFontsSpacing,
      @NonNull ImageView imgFontAlign,
      @NonNull TextView txtFontsControl,
      @NonNull LinearLayout layFontsOpacity,
      @NonNull LinearLayout layFontsCurveControl,
      @NonNull ImageView imgColorControl,
      @NonNull TextView txtFontsOpacity,
      @NonNull LinearLayout layRotation,
      @NonNull TextView txtFontsAlignment,
      @NonNull LinearLayout layShadowControl,
      @NonNull TextView txtFontsRotation,
      @NonNull LinearLayout layControlsMasking,
      @NonNull ImageView imgMasking,
      @NonNull TextView txtMasking,
      @NonNull LinearLayout layControlEdit,
      @NonNull ImageView imgEdit,
      @NonNull TextView txtEdit,
      @NonNull LinearLayout layControlColor,
      @NonNull ImageView imgColor,
      @NonNull TextView txtColor,
      @NonNull LinearLayout layControlZoom,
      @NonNull ImageView imgZoom,
      @NonNull TextView txtZoom,
      @NonNull LinearLayout layControlRotate,
      @NonNull ImageView imgRotate,
      @NonNull TextView txtRotate,
      @NonNull LinearLayout layControlOpacity,
      @NonNull ImageView imgOpacity,
      @NonNull TextView txtOpacity,
      @NonNull LinearLayout lvTextEditing,
      @NonNull LinearLayout editConstraintLayout,
      @NonNull SeekBar textScaleSeekBar,
      @NonNull LinearLayout colorConstraintLayout,
      @NonNull ColorSliderView colorSliderOne,
      @NonNull FrameLayout rvFont,
      @NonNull RecyclerView fontRecyclerView,
      @NonNull LinearLayout alignmentConstraintLayout,
      @NonNull IconSwitchView boldFontButton,
      @NonNull IconSwitchView italicFontButton,
      @NonNull IconSwitchView underlineFontButton,
      @NonNull IconSwitchView strikeFontButton,
      @NonNull IconSwitchView leftAlignmentButton,
      @NonNull IconSwitchView centerAlignmentButton,
      @NonNull IconSwitchView rightAlignmentButton,
      @NonNull LinearLayout letterSpacingConstraintLayout,
      @NonNull SeekBar opacitySeekbar,
      @NonNull SeekBar stickerScaleSeekBar,
      @NonNull SeekBar lineSpacingSeekBar,
      @NonNull LinearLayout opacityConstraintLayout,
      @NonNull SeekBar textAlphaSeekBar,
      @NonNull LinearLayout shadowRadiusConstraintLayout,
      @NonNull LinearLayout lvShadowColor,
      @NonNull ColorSliderView colorSliderTwo,
      @NonNull ImageView imgAddShadowColor,
      @NonNull LinearLayout lvTextShadowController,
      @NonNull SeekBar shadowSeekbar,
      @NonNull SeekBar cornerSeekBar,
      @NonNull SeekBar shadowAlphaSeekBar,
      @NonNull LinearLayout zoomConstraintLayout,
      @NonNull SeekBar zoomSeekBar,
      @NonNull SeekBar scaleSeekBar,
      @NonNull LinearLayout rotationConstraintLayout,
      @NonNull SeekBar rotationSeekbar,
      @NonNull LinearLayout curveConstraintLayout,
      @NonNull SeekBar curveSeekBar,
      @NonNull TextView txtCurveValue,
      @NonNull LinearLayout lvStickerEditing,
      @NonNull LinearLayout maskingPanel,
      @NonNull TextView txtReplace,
      @NonNull LinearLayout editPanel,
      @NonNull LinearLayout colorPanel,
      @NonNull ColorSliderView colorSliderThree,
      @NonNull ImageView imgRemoveColor,
      @NonNull LinearLayout zoomPanel,
      @NonNull SeekBar shadowZoomSeekBar,
      @NonNull SeekBar stickerSeekBar,
      @NonNull LinearLayout rotatePanel,
      @NonNull SeekBar rotationStickerSeekbar,
      @NonNull LinearLayout opacityPanel,
      @NonNull SeekBar stickerAlphaSeekBar,
      @NonNull SeekBar shadowStickerOpacitySeekbar,
      @NonNull BottomToolView designToolView,
      @NonNull IconSwitchView firstActionButton,
      @NonNull IconSwitchView secondActionButton,
      @NonNull IconSwitchView thirdActionButton,
      @NonNull IconSwitchView fourthActionButton,
      @NonNull IconSwitchView fifthActionButton,
      @NonNull IconSwitchView sixthActionButton,
      @NonNull IconSwitchView seventhActionButton,
      @NonNull TextView eighthActionButton) {
    // Many neighbouring parameters share a type, such as the runs of SeekBar, LinearLayout and
    // IconSwitchView. A swap between the argument list in bind and this parameter list still
    // compiles and binds a field to the wrong view, so the two orders must match.
    this.rootView = rootView;
    this.mainRel = mainRel;
    this.mainRels = mainRels;
    this.layRemove = layRemove;
    this.backgroundImg = backgroundImg;
    this.backgroundBlur = backgroundBlur;
    this.toolbar = toolbar;
    this.imgFontSpacing = imgFontSpacing;
    this.imgFontOpacity = imgFontOpacity;
    this.imgFontTypeface = imgFontTypeface;
    this.imgActionUndo = imgActionUndo;
    this.imgActionRedo = imgActionRedo;
    this.layHint = layHint;
    this.frameToolss = frameToolss;
    this.frameTools = frameTools;
    this.imageView = imageView;
    this.hsvText = hsvText;
    this.hsvSticker = hsvSticker;
    this.layControlStyle = layControlStyle;
    this.textView = textView;
    this.layControlsControl = layControlsControl;
    this.txtFontsSpacing = txtFontsSpacing;
    this.layFontsControl = layFontsControl;
    this.imgFontCurveControl = imgFontCurveControl;
    this.txtControlEdit = txtControlEdit;
    this.layFontsAlignment = layFontsAlignment;
    this.txtControlColor = txtControlColor;
    this.layFontsSpacing = layFontsSpacing;
    this.imgFontAlign = imgFontAlign;
    this.txtFontsControl = txtFontsControl;
    this.layFontsOpacity = layFontsOpacity;
    this.layFontsCurveControl = layFontsCurveControl;
    this.imgColorControl = imgColorControl;
    this.txtFontsOpacity = txtFontsOpacity;
    this.layRotation = layRotation;
    this.txtFontsAlignment = txtFontsAlignment;
    this.layShadowControl = layShadowControl;
    this.txtFontsRotation = txtFontsRotation;
    this.layControlsMasking = layControlsMasking;
    this.imgMasking = imgMasking;
    this.txtMasking = txtMasking;
    this.layControlEdit = layControlEdit;
    this.imgEdit = imgEdit;
    this.txtEdit = txtEdit;
    this.layControlColor = layControlColor;
    this.imgColor = imgColor;
    this.txtColor = txtColor;
    this.layControlZoom = layControlZoom;
    this.imgZoom = imgZoom;
    this.txtZoom = txtZoom;
    this.layControlRotate = layControlRotate;
    this.imgRotate = imgRotate;
    this.txtRotate = txtRotate;
    this.layControlOpacity = layControlOpacity;
    this.imgOpacity = imgOpacity;
    this.txtOpacity = txtOpacity;
    this.lvTextEditing = lvTextEditing;
    this.editConstraintLayout = editConstraintLayout;
    this.textScaleSeekBar = textScaleSeekBar;
    this.colorConstraintLayout = colorConstraintLayout;
    this.colorSliderOne = colorSliderOne;
    this.rvFont = rvFont;
    this.fontRecyclerView = fontRecyclerView;
    this.alignmentConstraintLayout = alignmentConstraintLayout;
    this.boldFontButton = boldFontButton;
    this.italicFontButton = italicFontButton;
    this.underlineFontButton = underlineFontButton;
    this.strikeFontButton = strikeFontButton;
    this.leftAlignmentButton = leftAlignmentButton;
    this.centerAlignmentButton = centerAlignmentButton;
    this.rightAlignmentButton = rightAlignmentButton;
    this.letterSpacingConstraintLayout = letterSpacingConstraintLayout;
    this.opacitySeekbar = opacitySeekbar;
    this.stickerScaleSeekBar = stickerScaleSeekBar;
    this.lineSpacingSeekBar = lineSpacingSeekBar;
    this.opacityConstraintLayout = opacityConstraintLayout;
    this.textAlphaSeekBar = textAlphaSeekBar;
    this.shadowRadiusConstraintLayout = shadowRadiusConstraintLayout;
    this.lvShadowColor = lvShadowColor;
    this.colorSliderTwo = colorSliderTwo;
    this.imgAddShadowColor = imgAddShadowColor;
    this.lvTextShadowController = lvTextShadowController;
    this.shadowSeekbar = shadowSeekbar;
    this.cornerSeekBar = cornerSeekBar;
    this.shadowAlphaSeekBar = shadowAlphaSeekBar;
    this.zoomConstraintLayout = zoomConstraintLayout;
    this.zoomSeekBar = zoomSeekBar;
    this.scaleSeekBar = scaleSeekBar;
    this.rotationConstraintLayout = rotationConstraintLayout;
    this.rotationSeekbar = rotationSeekbar;
    this.curveConstraintLayout = curveConstraintLayout;
    this.curveSeekBar = curveSeekBar;
    this.txtCurveValue = txtCurveValue;
    this.lvStickerEditing = lvStickerEditing;
    this.maskingPanel = maskingPanel;
    this.txtReplace = txtReplace;
    this.editPanel = editPanel;
    this.colorPanel = colorPanel;
    this.colorSliderThree = colorSliderThree;
    this.imgRemoveColor = imgRemoveColor;
    this.zoomPanel = zoomPanel;
    this.shadowZoomSeekBar = shadowZoomSeekBar;
    this.stickerSeekBar = stickerSeekBar;
    this.rotatePanel = rotatePanel;
    this.rotationStickerSeekbar = rotationStickerSeekbar;
    this.opacityPanel = opacityPanel;
    this.stickerAlphaSeekBar = stickerAlphaSeekBar;
    this.shadowStickerOpacitySeekbar = shadowStickerOpacitySeekbar;
    this.designToolView = designToolView;
    this.firstActionButton = firstActionButton;
    this.secondActionButton = secondActionButton;
    this.thirdActionButton = thirdActionButton;
    this.fourthActionButton = fourthActionButton;
    this.fifthActionButton = fifthActionButton;
    this.sixthActionButton = sixthActionButton;
    this.seventhActionButton = seventhActionButton;
    this.eighthActionButton = eighthActionButton;
  }

  /**
   * Returns the object bind received. When inflate ran with attachToParent true, it is already a
   * child of that parent.
   */
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent and no attachment, the root's layout_* attributes are not resolved against
   * any parent.
   */
  @NonNull
  public static PosterDesignBinding inflate(@NonNull LayoutInflater inflater) {
    // The returned root has no parent, so the caller must attach getRoot() itself before the views
    // can appear.
    return inflate(inflater, null, false);
  }

  /**
   * Passing parent lets the inflater create its layout params without attaching. When
   * attachToParent is true, parent must not be null.
   */
  @NonNull
  public static PosterDesignBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so inflate returns the layout's own root. With true the
    // inflater would return parent instead, and bind would then search parent's children and cast
    // parent to LinearLayout.
    View root = inflater.inflate(R.layout.poster_design, parent, false);
    if (attachToParent) {
      // Attaching comes before bind, so when a view is missing the exception leaves root already
      // added to parent.
      parent.addView(root);
    }
    // Any exception from bind passes through unchanged, so no caller of inflate ever gets a
    // partial binding.
    return bind(root);
  }

  /**
   * Looks every view up in the order of the fields. The first lookup that returns null ends
   * binding with an exception naming that id.
   */
  @NonNull
  public static PosterDesignBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing required view.
    int id;
    // Each lookup writes id first, so a break leaves id naming the failed lookup. The block ends
    // either by a break or by the return at its end and never falls through, so the code after it
    // runs only on failure. For example, with mainRel and mainRels found but layRemove absent, id
    // is R.id.layRemove at the break.
    missingId: {
      id = R.id.mainRel;
      // findChildViewById searches the root's children and their subtrees, not the root itself,
      // and returns the first match. Its generic result is cast to the declared type at this
      // assignment, so a view of another class under mainRel throws ClassCastException here
      // instead of breaking.
      StickerView mainRel = ViewBindings.findChildViewById(rootView, id);
      if (mainRel == null) {
        break missingId;
      }

      id = R.id.mainRels;
      FrameLayout mainRels = ViewBindings.findChildViewById(rootView, id);
      if (mainRels == null) {
        break missingId;
      }

      id = R.id.layRemove;
      ConstraintLayout layRemove = ViewBindings.findChildViewById(rootView, id);
      if (layRemove == null) {
        break missingId;
      }

      id = R.id.backgroundImg;
      ImageView backgroundImg = ViewBindings.findChildViewById(rootView, id);
      if (backgroundImg == null) {
        break missingId;
      }

      id = R.id.backgroundBlur;
      ImageView backgroundBlur = ViewBindings.findChildViewById(rootView, id);
      if (backgroundBlur == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.img_layers;
      // img_layers fills imgFontSpacing. The field and id names also differ for the next two
      // lookups and several later ones, so a rename needs both sides checked.
      ImageView imgFontSpacing = ViewBindings.findChildViewById(rootView, id);
      if (imgFontSpacing == null) {
        break missingId;
      }

      id = R.id.img_grid;
      ImageView imgFontOpacity = ViewBindings.findChildViewById(rootView, id);
      if (imgFontOpacity == null) {
        break missingId;
      }

      id = R.id.img_lock;
      ImageView imgFontTypeface = ViewBindings.findChildViewById(rootView, id);
      if (imgFontTypeface == null) {
        break missingId;
      }

      id = R.id.img_action_undo;
      ImageView imgActionUndo = ViewBindings.findChildViewById(rootView, id);
      if (imgActionUndo == null) {
        break missingId;
      }

      id = R.id.img_action_redo;
      ImageView imgActionRedo = ViewBindings.findChildViewById(rootView, id);
      if (imgActionRedo == null) {
        break missingId;
      }

      id = R.id.lay_dupliText;
      // The id lay_dupliText fills layHint.
      LinearLayout layHint = ViewBindings.findChildViewById(rootView, id);
      if (layHint == null) {
        break missingId;
      }

      id = R.id.frame_toolss;
      FrameLayout frameToolss = ViewBindings.findChildViewById(rootView, id);
      if (frameToolss == null) {
        break missingId;
      }

      id = R.id.frameTools;
      // frame_toolss and frameTools are two lookups of different ids and classes. A FrameLayout
      // under the second id would fail the LinearLayout cast at this assignment.
      LinearLayout frameTools = ViewBindings.findChildViewById(rootView, id);
      if (frameTools == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.hsvText;
      HorizontalScrollView hsvText = ViewBindings.findChildViewById(rootView, id);
      if (hsvText == null) {
        break missingId;
      }

      id = R.id.hsvSticker;
      HorizontalScrollView hsvSticker = ViewBindings.findChildViewById(rootView, id);
      if (hsvSticker == null) {
        break missingId;
      }

      id = R.id.lay_colors_control;
      // The id lay_colors_control fills layControlStyle.
      LinearLayout layControlStyle = ViewBindings.findChildViewById(rootView, id);
      if (layControlStyle == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.lay_controls_control;
      LinearLayout layControlsControl = ViewBindings.findChildViewById(rootView, id);
      if (layControlsControl == null) {
        break missingId;
      }

      id = R.id.txt_fonts_spacing;
      TextView txtFontsSpacing = ViewBindings.findChildViewById(rootView, id);
      if (txtFontsSpacing == null) {
        break missingId;
      }

      id = R.id.lay_fonts_control;
      LinearLayout layFontsControl = ViewBindings.findChildViewById(rootView, id);
      if (layFontsControl == null) {
        break missingId;
      }

      id = R.id.img_font_curve_control;
      ImageView imgFontCurveControl = ViewBindings.findChildViewById(rootView, id);
      if (imgFontCurveControl == null) {
        break missingId;
      }

      id = R.id.txt_control_edit;
      TextView txtControlEdit = ViewBindings.findChildViewById(rootView, id);
      if (txtControlEdit == null) {
        break missingId;
      }

      id = R.id.lay_fonts_alginment;
      // The id lay_fonts_alginment fills layFontsAlignment.
      LinearLayout layFontsAlignment = ViewBindings.findChildViewById(rootView, id);
      if (layFontsAlignment == null) {
        break missingId;
      }

      id = R.id.txt_control_color;
      TextView txtControlColor = ViewBindings.findChildViewById(rootView, id);
      if (txtControlColor == null) {
        break missingId;
      }

      id = R.id.lay_fonts_Spacing;
      // lay_fonts_Spacing is a different id from txt_fonts_spacing, looked up earlier, and both
      // must be present.
      LinearLayout layFontsSpacing = ViewBindings.findChildViewById(rootView, id);
      if (layFontsSpacing == null) {
        break missingId;
      }

      id = R.id.img_font_align;
      ImageView imgFontAlign = ViewBindings.findChildViewById(rootView, id);
      if (imgFontAlign == null) {
        break missingId;
      }

      id = R.id.txt_fonts_control;
      TextView txtFontsControl = ViewBindings.findChildViewById(rootView, id);
      if (txtFontsControl == null) {
        break missingId;
      }

      id = R.id.lay_fonts_opacity;
      LinearLayout layFontsOpacity = ViewBindings.findChildViewById(rootView, id);
      if (layFontsOpacity == null) {
        break missingId;
      }

      id = R.id.lay_fonts_curve_control;
      LinearLayout layFontsCurveControl = ViewBindings.findChildViewById(rootView, id);
      if (layFontsCurveControl == null) {
        break missingId;
      }

      id = R.id.img_color_control;
      ImageView imgColorControl = ViewBindings.findChildViewById(rootView, id);
      if (imgColorControl == null) {
        break missingId;
      }

      id = R.id.txt_fonts_opacity;
      TextView txtFontsOpacity = ViewBindings.findChildViewById(rootView, id);
      if (txtFontsOpacity == null) {
        break missingId;
      }

      id = R.id.lay_rotation;
      LinearLayout layRotation = ViewBindings.findChildViewById(rootView, id);
      if (layRotation == null) {
        break missingId;
      }

      id = R.id.txt_fonts_alignment;
      TextView txtFontsAlignment = ViewBindings.findChildViewById(rootView, id);
      if (txtFontsAlignment == null) {
        break missingId;
      }

      id = R.id.lay_shadow_control;
      LinearLayout layShadowControl = ViewBindings.findChildViewById(rootView, id);
      if (layShadowControl == null) {
        break missingId;
      }

      id = R.id.txt_fonts_rotation;
      TextView txtFontsRotation = ViewBindings.findChildViewById(rootView, id);
      if (txtFontsRotation == null) {
        break missingId;
      }

      id = R.id.lay_controls_masking;
      // Six triples follow, each a LinearLayout, an ImageView and a TextView, for masking, edit,
      // color, zoom, rotate and opacity. A layout that swaps the classes within a triple fails at
      // the typed assignment, not with the missing-view message.
      LinearLayout layControlsMasking = ViewBindings.findChildViewById(rootView, id);
      if (layControlsMasking == null) {
        break missingId;
      }

      id = R.id.img_masking;
      ImageView imgMasking = ViewBindings.findChildViewById(rootView, id);
      if (imgMasking == null) {
        break missingId;
      }

      id = R.id.txt_masking;
      TextView txtMasking = ViewBindings.findChildViewById(rootView, id);
      if (txtMasking == null) {
        break missingId;
      }

      id = R.id.lay_control_edit;
      LinearLayout layControlEdit = ViewBindings.findChildViewById(rootView, id);
      if (layControlEdit == null) {
        break missingId;
      }

      id = R.id.img_edit;
      ImageView imgEdit = ViewBindings.findChildViewById(rootView, id);
      if (imgEdit == null) {
        break missingId;
      }

      id = R.id.txt_edit;
      TextView txtEdit = ViewBindings.findChildViewById(rootView, id);
      if (txtEdit == null) {
        break missingId;
      }

      id = R.id.lay_control_color;
      LinearLayout layControlColor = ViewBindings.findChildViewById(rootView, id);
      if (layControlColor == null) {
        break missingId;
      }

      id = R.id.img_color;
      ImageView imgColor = ViewBindings.findChildViewById(rootView, id);
      if (imgColor == null) {
        break missingId;
      }

      id = R.id.txt_color;
      TextView txtColor = ViewBindings.findChildViewById(rootView, id);
      if (txtColor == null) {
        break missingId;
      }

      id = R.id.lay_control_zoom;
      LinearLayout layControlZoom = ViewBindings.findChildViewById(rootView, id);
      if (layControlZoom == null) {
        break missingId;
      }

      id = R.id.img_zoom;
      ImageView imgZoom = ViewBindings.findChildViewById(rootView, id);
      if (imgZoom == null) {
        break missingId;
      }

      id = R.id.txt_zoom;
      TextView txtZoom = ViewBindings.findChildViewById(rootView, id);
      if (txtZoom == null) {
        break missingId;
      }

      id = R.id.lay_control_rotate;
      LinearLayout layControlRotate = ViewBindings.findChildViewById(rootView, id);
      if (layControlRotate == null) {
        break missingId;
      }

      id = R.id.img_rotate;
      ImageView imgRotate = ViewBindings.findChildViewById(rootView, id);
      if (imgRotate == null) {
        break missingId;
      }

      id = R.id.txt_rotate;
      TextView txtRotate = ViewBindings.findChildViewById(rootView, id);
      if (txtRotate == null) {
        break missingId;
      }

      id = R.id.lay_control_opacity;
      LinearLayout layControlOpacity = ViewBindings.findChildViewById(rootView, id);
      if (layControlOpacity == null) {
        break missingId;
      }

      id = R.id.img_opacity;
      ImageView imgOpacity = ViewBindings.findChildViewById(rootView, id);
      if (imgOpacity == null) {
        break missingId;
      }

      id = R.id.txt_opacity;
      TextView txtOpacity = ViewBindings.findChildViewById(rootView, id);
      if (txtOpacity == null) {
        break missingId;
      }

      id = R.id.lvTextEditing;
      // Order among lookups decides only which id a failure reports when several are missing, and
      // the earliest wins. With both lvTextEditing and designToolView absent, for example, the
      // message names lvTextEditing.
      LinearLayout lvTextEditing = ViewBindings.findChildViewById(rootView, id);
      if (lvTextEditing == null) {
        break missingId;
      }

      id = R.id.editConstraintLayout;
      LinearLayout editConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (editConstraintLayout == null) {
        break missingId;
      }

      id = R.id.textScaleSeekBar;
      SeekBar textScaleSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (textScaleSeekBar == null) {
        break missingId;
      }

      id = R.id.colorConstraintLayout;
      LinearLayout colorConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (colorConstraintLayout == null) {
        break missingId;
      }

      id = R.id.colorSliderOne;
      ColorSliderView colorSliderOne = ViewBindings.findChildViewById(rootView, id);
      if (colorSliderOne == null) {
        break missingId;
      }

      id = R.id.rvFont;
      // rvFont is looked up as a FrameLayout, and fontRecyclerView separately as a RecyclerView.
      // Each must exist under its own id.
      FrameLayout rvFont = ViewBindings.findChildViewById(rootView, id);
      if (rvFont == null) {
        break missingId;
      }

      id = R.id.fontRecyclerView;
      RecyclerView fontRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (fontRecyclerView == null) {
        break missingId;
      }

      id = R.id.alignmentConstraintLayout;
      LinearLayout alignmentConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (alignmentConstraintLayout == null) {
        break missingId;
      }

      id = R.id.btnBoldFont;
      // The four style toggles are found here and looked up again at the end of bind for the
      // action buttons. A missing one is reported from this first lookup, so the later ones cannot
      // fail.
      IconSwitchView boldFontButton = ViewBindings.findChildViewById(rootView, id);
      if (boldFontButton == null) {
        break missingId;
      }

      id = R.id.btnItalicFont;
      IconSwitchView italicFontButton = ViewBindings.findChildViewById(rootView, id);
      if (italicFontButton == null) {
        break missingId;
      }

      id = R.id.btnUnderlineFont;
      IconSwitchView underlineFontButton = ViewBindings.findChildViewById(rootView, id);
      if (underlineFontButton == null) {
        break missingId;
      }

      id = R.id.btnStrickFont;
      // The id btnStrickFont fills strikeFontButton.
      IconSwitchView strikeFontButton = ViewBindings.findChildViewById(rootView, id);
      if (strikeFontButton == null) {
        break missingId;
      }

      id = R.id.img_left_alignment;
      // The alignment toggles come from ImageView-style ids but are assigned to IconSwitchView, so
      // the views under these ids must be IconSwitchView.
      IconSwitchView leftAlignmentButton = ViewBindings.findChildViewById(rootView, id);
      if (leftAlignmentButton == null) {
        break missingId;
      }

      id = R.id.img_center_alignment;
      IconSwitchView centerAlignmentButton = ViewBindings.findChildViewById(rootView, id);
      if (centerAlignmentButton == null) {
        break missingId;
      }

      id = R.id.img_right_alignment;
      IconSwitchView rightAlignmentButton = ViewBindings.findChildViewById(rootView, id);
      if (rightAlignmentButton == null) {
        break missingId;
      }

      id = R.id.letterSpacingConstraintLayout;
      LinearLayout letterSpacingConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (letterSpacingConstraintLayout == null) {
        break missingId;
      }

      id = R.id.opacitySeekbar;
      // opacitySeekbar is distinct from textAlphaSeekBar, shadowAlphaSeekBar, stickerAlphaSeekBar
      // and shadowStickerOpacitySeekbar, so each of these needs its own SeekBar in the tree.
      SeekBar opacitySeekbar = ViewBindings.findChildViewById(rootView, id);
      if (opacitySeekbar == null) {
        break missingId;
      }

      id = R.id.stickerScaleSeekBar;
      SeekBar stickerScaleSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (stickerScaleSeekBar == null) {
        break missingId;
      }

      id = R.id.lineSpacingSeekBar;
      SeekBar lineSpacingSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (lineSpacingSeekBar == null) {
        break missingId;
      }

      id = R.id.opacityConstraintLayout;
      LinearLayout opacityConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (opacityConstraintLayout == null) {
        break missingId;
      }

      id = R.id.textAlphaSeekBar;
      SeekBar textAlphaSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (textAlphaSeekBar == null) {
        break missingId;
      }

      id = R.id.shadowRadiusConstraintLayout;
      LinearLayout shadowRadiusConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (shadowRadiusConstraintLayout == null) {
        break missingId;
      }

      id = R.id.lvShadowColor;
      LinearLayout lvShadowColor = ViewBindings.findChildViewById(rootView, id);
      if (lvShadowColor == null) {
        break missingId;
      }

      id = R.id.colorSliderTwo;
      ColorSliderView colorSliderTwo = ViewBindings.findChildViewById(rootView, id);
      if (colorSliderTwo == null) {
        break missingId;
      }

      id = R.id.img_add_shadow_color;
      ImageView imgAddShadowColor = ViewBindings.findChildViewById(rootView, id);
      if (imgAddShadowColor == null) {
        break missingId;
      }

      id = R.id.lvTextShadowController;
      LinearLayout lvTextShadowController = ViewBindings.findChildViewById(rootView, id);
      if (lvTextShadowController == null) {
        break missingId;
      }

      id = R.id.shadowSeekbar;
      // The first of two lookups of shadowSeekbar. If it passes, the next lookup returns the same
      // view and cannot fail.
      SeekBar shadowSeekbar = ViewBindings.findChildViewById(rootView, id);
      if (shadowSeekbar == null) {
        break missingId;
      }

      // The shadow radius bar: the editor shows the radius in shadowSeekbar and reads changes here.
      id = R.id.shadowSeekbar;
      // Same id and same unchanged tree as the lookup just above, so this returns the identical
      // SeekBar, and cornerSeekBar == shadowSeekbar holds for every binding built here.
      SeekBar cornerSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (cornerSeekBar == null) {
        break missingId;
      }

      id = R.id.shadowAlphaSeekBar;
      SeekBar shadowAlphaSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (shadowAlphaSeekBar == null) {
        break missingId;
      }

      id = R.id.zoomConstraintLayout;
      LinearLayout zoomConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (zoomConstraintLayout == null) {
        break missingId;
      }

      id = R.id.zoomSeekBar;
      SeekBar zoomSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (zoomSeekBar == null) {
        break missingId;
      }

      id = R.id.scaleSeekBar;
      SeekBar scaleSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (scaleSeekBar == null) {
        break missingId;
      }

      id = R.id.rotationConstraintLayout;
      LinearLayout rotationConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (rotationConstraintLayout == null) {
        break missingId;
      }

      id = R.id.rotationSeekbar;
      SeekBar rotationSeekbar = ViewBindings.findChildViewById(rootView, id);
      if (rotationSeekbar == null) {
        break missingId;
      }

      id = R.id.curveConstraintLayout;
      LinearLayout curveConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (curveConstraintLayout == null) {
        break missingId;
      }

      id = R.id.curveSeekBar;
      SeekBar curveSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (curveSeekBar == null) {
        break missingId;
      }

      id = R.id.txt_curveValue;
      // The id txt_curveValue fills txtCurveValue. If no resource declares that id any more,
      // R.id.txt_curveValue stops existing and this line fails to compile instead of failing at
      // run time.
      TextView txtCurveValue = ViewBindings.findChildViewById(rootView, id);
      if (txtCurveValue == null) {
        break missingId;
      }

      id = R.id.lvStickerEditing;
      LinearLayout lvStickerEditing = ViewBindings.findChildViewById(rootView, id);
      if (lvStickerEditing == null) {
        break missingId;
      }

      id = R.id.maskingPanel;
      LinearLayout maskingPanel = ViewBindings.findChildViewById(rootView, id);
      if (maskingPanel == null) {
        break missingId;
      }

      id = R.id.txt_replace;
      // The first lookup of txt_replace. eighthActionButton repeats it at the end of bind with the
      // same TextView type.
      TextView txtReplace = ViewBindings.findChildViewById(rootView, id);
      if (txtReplace == null) {
        break missingId;
      }

      id = R.id.editPanel;
      LinearLayout editPanel = ViewBindings.findChildViewById(rootView, id);
      if (editPanel == null) {
        break missingId;
      }

      id = R.id.colorPanel;
      LinearLayout colorPanel = ViewBindings.findChildViewById(rootView, id);
      if (colorPanel == null) {
        break missingId;
      }

      id = R.id.colorSliderThree;
      // The third ColorSliderView. colorSliderOne and colorSliderTwo were found under their own
      // ids, so all three are separate views.
      ColorSliderView colorSliderThree = ViewBindings.findChildViewById(rootView, id);
      if (colorSliderThree == null) {
        break missingId;
      }

      id = R.id.img_remove_color;
      ImageView imgRemoveColor = ViewBindings.findChildViewById(rootView, id);
      if (imgRemoveColor == null) {
        break missingId;
      }

      id = R.id.zoomPanel;
      LinearLayout zoomPanel = ViewBindings.findChildViewById(rootView, id);
      if (zoomPanel == null) {
        break missingId;
      }

      id = R.id.shadowZoomSeekBar;
      SeekBar shadowZoomSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (shadowZoomSeekBar == null) {
        break missingId;
      }

      id = R.id.stickerSeekBar;
      SeekBar stickerSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (stickerSeekBar == null) {
        break missingId;
      }

      id = R.id.rotatePanel;
      LinearLayout rotatePanel = ViewBindings.findChildViewById(rootView, id);
      if (rotatePanel == null) {
        break missingId;
      }

      id = R.id.rotationStickerSeekbar;
      SeekBar rotationStickerSeekbar = ViewBindings.findChildViewById(rootView, id);
      if (rotationStickerSeekbar == null) {
        break missingId;
      }

      id = R.id.opacityPanel;
      LinearLayout opacityPanel = ViewBindings.findChildViewById(rootView, id);
      if (opacityPanel == null) {
        break missingId;
      }

      id = R.id.stickerAlphaSeekBar;
      SeekBar stickerAlphaSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (stickerAlphaSeekBar == null) {
        break missingId;
      }

      id = R.id.shadowStickerOpacitySeekbar;
      SeekBar shadowStickerOpacitySeekbar = ViewBindings.findChildViewById(rootView, id);
      if (shadowStickerOpacitySeekbar == null) {
        break missingId;
      }

      id = R.id.designToolView;
      // designToolView is the last lookup of an id not seen before. The eight lookups after it
      // repeat earlier ids.
      BottomToolView designToolView = ViewBindings.findChildViewById(rootView, id);
      if (designToolView == null) {
        break missingId;
      }

      id = R.id.btnBoldFont;
      // Repeats btnBoldFont. The same tree and id give the same view as boldFontButton, so this
      // check and the next six can never break, since each passed once already.
      IconSwitchView firstActionButton = ViewBindings.findChildViewById(rootView, id);
      if (firstActionButton == null) {
        break missingId;
      }

      id = R.id.btnItalicFont;
      IconSwitchView secondActionButton = ViewBindings.findChildViewById(rootView, id);
      if (secondActionButton == null) {
        break missingId;
      }

      id = R.id.btnStrickFont;
      // The third field takes btnStrickFont and the fourth takes btnUnderlineFont, the reverse of
      // the order in which strikeFontButton and underlineFontButton are declared.
      IconSwitchView thirdActionButton = ViewBindings.findChildViewById(rootView, id);
      if (thirdActionButton == null) {
        break missingId;
      }

      id = R.id.btnUnderlineFont;
      IconSwitchView fourthActionButton = ViewBindings.findChildViewById(rootView, id);
      if (fourthActionButton == null) {
        break missingId;
      }

      id = R.id.img_left_alignment;
      // The fifth to seventh fields repeat the left, center and right alignment ids in that order.
      IconSwitchView fifthActionButton = ViewBindings.findChildViewById(rootView, id);
      if (fifthActionButton == null) {
        break missingId;
      }

      id = R.id.img_center_alignment;
      IconSwitchView sixthActionButton = ViewBindings.findChildViewById(rootView, id);
      if (sixthActionButton == null) {
        break missingId;
      }

      id = R.id.img_right_alignment;
      IconSwitchView seventhActionButton = ViewBindings.findChildViewById(rootView, id);
      if (seventhActionButton == null) {
        break missingId;
      }

      id = R.id.txt_replace;
      // Repeats txt_replace with the same TextView type as txtReplace, so this check cannot break
      // either.
      TextView eighthActionButton = ViewBindings.findChildViewById(rootView, id);
      if (eighthActionButton == null) {
        break missingId;
      }

      // Reached only when every lookup found a view. The root cast is the last check: a root that
      // is not a LinearLayout throws ClassCastException here, after all lookups have run.
      return new PosterDesignBinding((LinearLayout) rootView, mainRel, mainRels, layRemove,
          backgroundImg, backgroundBlur, toolbar, imgFontSpacing, imgFontOpacity,
          imgFontTypeface, imgActionUndo, imgActionRedo, layHint, frameToolss, frameTools,
          imageView, hsvText, hsvSticker, layControlStyle, textView, layControlsControl,
          txtFontsSpacing, layFontsControl, imgFontCurveControl, txtControlEdit,
          layFontsAlignment, txtControlColor, layFontsSpacing, imgFontAlign,
          txtFontsControl, layFontsOpacity, layFontsCurveControl, imgColorControl,
          txtFontsOpacity, layRotation, txtFontsAlignment, layShadowControl,
          txtFontsRotation, layControlsMasking, imgMasking, txtMasking, layControlEdit,
          imgEdit, txtEdit, layControlColor, imgColor, txtColor, layControlZoom, imgZoom,
          txtZoom, layControlRotate, imgRotate, txtRotate, layControlOpacity, imgOpacity,
          txtOpacity, lvTextEditing, editConstraintLayout, textScaleSeekBar,
          colorConstraintLayout, colorSliderOne, rvFont, fontRecyclerView,
          alignmentConstraintLayout, boldFontButton, italicFontButton, underlineFontButton,
          strikeFontButton, leftAlignmentButton, centerAlignmentButton,
          rightAlignmentButton, letterSpacingConstraintLayout, opacitySeekbar,
          stickerScaleSeekBar, lineSpacingSeekBar, opacityConstraintLayout,
          textAlphaSeekBar, shadowRadiusConstraintLayout, lvShadowColor, colorSliderTwo,
          imgAddShadowColor, lvTextShadowController, shadowSeekbar, cornerSeekBar,
          shadowAlphaSeekBar, zoomConstraintLayout, zoomSeekBar, scaleSeekBar,
          rotationConstraintLayout, rotationSeekbar, curveConstraintLayout, curveSeekBar,
          txtCurveValue, lvStickerEditing, maskingPanel, txtReplace, editPanel, colorPanel,
          colorSliderThree, imgRemoveColor, zoomPanel, shadowZoomSeekBar, stickerSeekBar,
          rotatePanel, rotationStickerSeekbar, opacityPanel, stickerAlphaSeekBar,
          shadowStickerOpacitySeekbar, designToolView, firstActionButton,
          secondActionButton, thirdActionButton, fourthActionButton, fifthActionButton,
          sixthActionButton, seventhActionButton, eighthActionButton);
    }
    // Turns the failing id into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as an unchecked NullPointerException, so callers are not forced to catch it. Nothing
    // is returned, which means no field of a constructed binding is ever null. The message carries
    // the full resource name, such as package:id/toolbar when the toolbar lookup failed.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
