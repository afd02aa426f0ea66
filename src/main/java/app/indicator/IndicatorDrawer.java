/*
 * Draws the indicator dots from a shared IndicatorConfig and turns touch releases into item
 * clicks. draw walks every position, asks IndicatorUtils for its coordinates, and lets drawItem
 * decide whether that dot counts as selected. When an animator is set, selected dots go to the
 * ShapeDrawer method for the configured animation type; all other dots get the plain drawing.
 * Touch handling is separate: on finger up, the tap point is mapped to a position and reported to
 * the listener.
 */
package app.indicator;

import android.graphics.Canvas;
import android.view.MotionEvent;

import app.animation.AnimationType;
import app.animator.IndicatorAnimator;
import app.draw.ShapeDrawer;
import app.model.IndicatorConfig;
import app.util.IndicatorUtils;

public class IndicatorDrawer {

    /**
     * Built from the same config, so both classes read the same state.
     */
    private ShapeDrawer painter;
    private IndicatorConfig settings;
    private ItemClickListener listener;
    /**
     * Null until setAnimator is called. While it is null, selected dots are drawn with drawBasic.
     */
    private IndicatorAnimator animator;

    public IndicatorDrawer(IndicatorConfig settings) {
        this.settings = settings;
        painter = new ShapeDrawer(settings);
    }

    private void drawItem(Canvas canvas, int position, int x, int y) {
        boolean interactive = settings.isInteractive();
        int selectedItem = settings.getSelectedPosition();
        int selectingItem = settings.getSelectingPosition();
        int selectedPosition = settings.getLastSelectedPosition();
        // Non-interactive mode marks the selected and last-selected positions; interactive mode
        // marks the selected and selecting ones. For example, non-interactive with selected 2 and
        // last selected 1 marks dots 1 and 2. The non-short-circuit | is used, but at most one
        // side can be true.
        boolean selectedCondition = (!interactive && (position == selectedItem || position == selectedPosition)) |
                (interactive && (position == selectedItem || position == selectingItem));

        // Sets the position and coordinates that the following draw call uses, so it must come
        // first.
        painter.setItem(position, x, y);

        if (animator != null && selectedCondition) {
            drawSelected(canvas);
        } else {
            painter.drawBasic(canvas, selectedCondition);
        }
    }

    private void drawSelected(Canvas canvas) {
        AnimationType type = settings.getAnimationType();
        switch (type) {
            case NONE:
                painter.drawBasic(canvas, true);
                break;
            case SCALE:
                painter.drawScale(canvas, animator);
                break;
            case SLIDE:
                painter.drawSlide(canvas, animator);
                break;
            case FILL:
                painter.drawFill(canvas, animator);
                break;
            case THIN_WORM:
                painter.drawThinWorm(canvas, animator);
                break;
            case WORM:
                painter.drawWorm(canvas, animator);
                break;
            case COLOR:
                painter.drawColor(canvas, animator);
                break;
            case SWAP:
                painter.drawSwap(canvas, animator);
                break;
            case SCALE_DOWN:
                painter.drawScaleDown(canvas, animator);
                break;
            case DROP:
                painter.drawDrop(canvas, animator);
                break;
            default:
                break;
        }
    }

    private void notifyClickAt(float x, float y) {
        if (listener != null) {
            // A negative result means the tap hit no dot, and it is ignored.
            int clickPosition = IndicatorUtils.positionAt(settings, x, y);

            if (clickPosition >= 0) {
                listener.onItemClick(clickPosition);
            }
        }
    }

    public void draw(Canvas canvas) {
        int count = settings.getCount();

        // With count 0 nothing is drawn.
        for (int i = 0; i < count; i++) {
            int coordinateX = IndicatorUtils.getXCoordinate(settings, i);
            int coordinateY = IndicatorUtils.getYCoordinate(settings, i);

            drawItem(canvas, i, coordinateX, coordinateY);
        }
    }

    public void setClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    public void onTouchEvent(MotionEvent event) {
        if (event == null) {
            return;
        }

        int action = event.getAction();

        // Only ACTION_UP counts. Down and move events are ignored, so a press becomes a click only
        // on release.
        if (action == MotionEvent.ACTION_UP) {
            notifyClickAt(event.getX(), event.getY());
        }
    }

    public void setAnimator(IndicatorAnimator animator) {
        this.animator = animator;
    }

    public interface ItemClickListener {
        void onItemClick(int position);
    }
}
