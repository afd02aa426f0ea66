/*
 * Turns the XML attributes of an indicator view into values on a shared IndicatorConfig, clamping
 * each value to a usable range. loadAttributes obtains one TypedArray and passes it through four
 * readers in a fixed order: page settings, colors, animation, then layout. It recycles the array
 * afterwards. The order matters because the layout reader reads the animation type, already
 * written by the animation reader, to decide the stroke width. Nothing is returned; every result
 * is a setter call on the config given to the constructor.
 */
package app.indicator;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;

import app.animation.AnimationType;
import app.model.IndicatorConfig;
import app.model.Orientation;
import app.model.VisibilityMode;
import app.res.IndicatorAttrs;
import app.util.DimensionUtils;

public class AttributeReader {

    /**
     * Written in place; callers see the results through their own reference to the same config.
     */
    private IndicatorConfig settings;

    public AttributeReader(IndicatorConfig settings) {
        this.settings = settings;
    }

    /**
     * Maps the raw XML value to an AnimationType. Any index outside 0 to 9 falls back to NONE
     * instead of failing.
     */
    private AnimationType mapAnimationType(int index) {
        switch (index) {
            case 0:
                return AnimationType.NONE;
            case 1:
                return AnimationType.COLOR;
            case 2:
                return AnimationType.SCALE;
            case 3:
                return AnimationType.WORM;
            case 4:
                return AnimationType.SLIDE;
            case 5:
                return AnimationType.FILL;
            case 6:
                return AnimationType.THIN_WORM;
            case 7:
                return AnimationType.DROP;
            case 8:
                return AnimationType.SWAP;
            case 9:
                return AnimationType.SCALE_DOWN;
            default:
                return AnimationType.NONE;
        }
    }

    /**
     * Public so other code can map a raw visibility value. 0 gives On, 1 gives Off, and 2 or any
     * other number gives Auto.
     */
    public static VisibilityMode mapVisibilityMode(int mode) {
        switch (mode) {
            case 0:
                return VisibilityMode.On;
            case 1:
                return VisibilityMode.Off;
            case 2:
                return VisibilityMode.Auto;
            default:
                return VisibilityMode.Auto;
        }
    }

    private void readAnimationAttrs(TypedArray typedArray) {
        boolean isAnimate = typedArray.getBoolean(IndicatorAttrs.animate, false);
        int interactiveDuration = typedArray.getInt(IndicatorAttrs.animationDuration, 350);
        // Negative durations become 0. When the attribute is unset the duration is 350.
        interactiveDuration = (interactiveDuration < 0) ? 0 : interactiveDuration;
        int anim = typedArray.getInt(IndicatorAttrs.animationType, AnimationType.NONE.ordinal());
        AnimationType animType = mapAnimationType(anim);
        int visibility = typedArray.getInt(IndicatorAttrs.visibilityMode, VisibilityMode.Off.ordinal());
        VisibilityMode visibilityMode = mapVisibilityMode(visibility);
        settings.setAnimationDuration(interactiveDuration);
        settings.setAnimate(isAnimate);
        settings.setAnimationType(animType);
        settings.setVisibilityMode(visibilityMode);
    }

    private void readColorAttrs(TypedArray typedArray) {
        // Defaults apply when the attributes are absent: translucent white for unselected dots and
        // opaque white for the selected one.
        int unselectedColor = typedArray.getColor(IndicatorAttrs.unselectedColor, Color.parseColor("#33ffffff"));
        int selectedColor = typedArray.getColor(IndicatorAttrs.selectedColor, Color.parseColor("#ffffff"));
        settings.setUnselectedColor(unselectedColor);
        settings.setSelectedColor(selectedColor);
    }

    private void readPageAttrs(TypedArray typedArray) {
        // Stays -1 when no view pager is referenced.
        int viewPagerId = typedArray.getResourceId(IndicatorAttrs.viewPager, -1);
        boolean autoVisibility = typedArray.getBoolean(IndicatorAttrs.autoVisibility, true);
        boolean interactive = typedArray.getBoolean(IndicatorAttrs.interactive, false);
        int count = typedArray.getInt(IndicatorAttrs.count, -1);
        // An unset count (-1) becomes 3 dots. An explicit value, including 0, is kept.
        count = (count == -1) ? 3 : count;
        int position = typedArray.getInt(IndicatorAttrs.selection, 0);
        // Clamps the starting selection into range: -2 becomes 0, and with count 3 a selection of
        // 5 becomes 2. When count is 0 or negative, the upper clamp is skipped.
        if (position < 0) {
            position = 0;
        } else {
            position = (count > 0 && position > count - 1) ? (count - 1) : position;
        }
        settings.setViewPagerId(viewPagerId);
        settings.setAutoVisibility(autoVisibility);
        settings.setInteractive(interactive);
        settings.setCount(count);
        settings.setSelectedPosition(position);
        // Selected, selecting and last-selected all start at the same position, so only one dot is
        // marked on the first draw.
        settings.setSelectingPosition(position);
        settings.setLastSelectedPosition(position);
    }

    private void readLayoutAttrs(TypedArray typedArray) {
        int orientation = typedArray.getInt(IndicatorAttrs.orientation, Orientation.HORIZONTAL.ordinal());
        // Only 0 means horizontal. Any other stored value maps to the vertical ordinal, so
        // setOrientation always receives one of those two indices.
        orientation = (orientation == 0) ? Orientation.HORIZONTAL.ordinal() : Orientation.VERTICAL.ordinal();
        // getDimension returns pixels and is truncated to int. The defaults are 6dp here and 8dp
        // for padding, converted by dpToPx. Negative results become 0.
        int radius = (int) typedArray.getDimension(IndicatorAttrs.radius, DimensionUtils.dpToPx(6));
        radius = (radius < 0) ? 0 : radius;
        int padding = (int) typedArray.getDimension(IndicatorAttrs.padding, DimensionUtils.dpToPx(8));
        padding = (padding < 0) ? 0 : padding;
        float scaleFactor = typedArray.getFloat(IndicatorAttrs.scaleFactor, 0.7f);

        // Keeps the scale factor between 0.3 and 1: for example, 0.1 becomes 0.3 and 1.5 becomes
        // 1.
        if (scaleFactor < 0.3f) {
            scaleFactor = 0.3f;
        } else if (scaleFactor > 1) {
            scaleFactor = 1;
        }

        int strokeDP = (int) typedArray.getDimension(IndicatorAttrs.stroke, DimensionUtils.dpToPx(1));
        // The stroke is capped at the radius (radius 6 with stroke 10 gives 6). It is then forced
        // to 0 for every animation type except FILL, which only works because readAnimationAttrs
        // has already set the type.
        strokeDP = (strokeDP > radius) ? radius : strokeDP;
        strokeDP = (settings.getAnimationType() == AnimationType.FILL) ? strokeDP : 0;

        settings.setRadius(radius);
        settings.setOrientation(Orientation.values()[orientation]);
        settings.setPadding(padding);
        settings.setScaleFactor(scaleFactor);
        settings.setStroke(strokeDP);
    }

    public void loadAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(
                attrs, IndicatorAttrs.indicator, 0, 0);
        readPageAttrs(typedArray);
        readColorAttrs(typedArray);
        readAnimationAttrs(typedArray);
        readLayoutAttrs(typedArray);
        // Returns the array to the system pool; it must not be read after this.
        typedArray.recycle();
    }
}
