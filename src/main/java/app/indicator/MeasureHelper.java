/*
 * Computes the indicator's measured size from the dot settings and the parent's measure specs. It
 * writes the size into the config and returns it as a width and height pair. The content size
 * comes from count, radius, stroke and spacing. It is swapped for vertical layouts and doubled
 * across the axis for the DROP animation. View padding is then added, and the measure spec modes
 * decide the final size.
 */
package app.indicator;

import android.util.Pair;
import android.view.View;

import app.animation.AnimationType;
import app.model.IndicatorConfig;
import app.model.Orientation;

public class MeasureHelper {

    public Pair<Integer, Integer> measure(IndicatorConfig settings, int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = View.MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = View.MeasureSpec.getSize(heightMeasureSpec);

        int width = 0;
        int height = 0;

        int count = settings.getCount();
        int radius = settings.getRadius();
        int strokeSize = settings.getStroke();
        int padding = settings.getPadding();
        int paddingLeft = settings.getPaddingLeft();
        int paddingTop = settings.getPaddingTop();
        int paddingRight = settings.getPaddingRight();
        int paddingBottom = settings.getPaddingBottom();

        int diameter = (radius * 2);

        Orientation orientation = settings.getOrientation();

        if (count != 0) {
            // Example: count 3, radius 6, stroke 0, padding 8 gives 36 + 0 + 16 = 52 wide and 12
            // high. With count 0 both stay 0, and only view padding remains.
            width = (diameter * count) + ((strokeSize * 2) * count) + (padding * (count - 1));
            height = diameter + strokeSize;

            // Any orientation other than horizontal swaps the two axes.
            if (orientation != Orientation.HORIZONTAL) {
                int temp = width;
                width = height;
                height = temp;
            }
        }

        // DROP doubles the cross-axis size: for example, a height of 12 becomes 24 in horizontal
        // layout.
        if (settings.getAnimationType() == AnimationType.DROP) {
            if (orientation == Orientation.HORIZONTAL) {
                height *= 2;
            } else {
                width *= 2;
            }
        }

        int calculatedWidth = width + paddingLeft;
        calculatedWidth += paddingRight;

        int calculatedHeight = height + paddingBottom;
        calculatedHeight += paddingTop;

        // EXACTLY takes the parent's size, AT_MOST caps the content size at it (52 under a limit
        // of 40 gives 40), and UNSPECIFIED uses the content size.
        if (widthMode == View.MeasureSpec.EXACTLY) {
            width = widthSize;
        } else if (widthMode == View.MeasureSpec.AT_MOST) {
            width = Math.min(calculatedWidth, widthSize);
        } else {
            width = calculatedWidth;
        }

        if (heightMode == View.MeasureSpec.EXACTLY) {
            height = heightSize;
        } else if (heightMode == View.MeasureSpec.AT_MOST) {
            height = Math.min(calculatedHeight, heightSize);
        } else {
            height = calculatedHeight;
        }

        // Negative sizes are raised to 0.
        if (width < 0) {
            width = 0;
        }

        if (height < 0) {
            height = 0;
        }

        // Stored on the config as well as returned.
        settings.setWidth(width);
        settings.setHeight(height);

        return new Pair<>(width, height);
    }
}
