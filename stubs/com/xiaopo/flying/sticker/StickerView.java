// Stand-in for the sticker library com.xiaopo.flying.sticker (not served by Maven Central):
// a small working replacement written from the app's calls. The canvas that holds the stickers.
package com.xiaopo.flying.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds stickers bottom first and draws over its child views, in this order: the background
 * colour (style COLOR), the effect bitmap, the stickers, the grid, and the selected sticker's
 * frame with its scale/rotate handle (bottom-right corner). A touch selects the topmost visible
 * sticker under it; one finger drags it, the handle or two fingers scale and rotate it. Locked
 * stickers, or all stickers while the view is locked, are not moved.
 */
public class StickerView extends FrameLayout {

    public enum BackgroundStyle { NONE, COLOR }

    /** Told about what happens to the stickers. */
    public interface StickerListener {
        /**
         * A sticker was added by addSticker() or addTextSticker() (addStickerAt(), which restores
         * stickers, tells nothing).
         */
        void onStickerAdded(Sticker sticker);
        /** A two-finger or handle scale/rotate ended. */
        void onStickerZoomFinished(Sticker sticker);
        /** Not sent by this view (kept for the app's listener). */
        void c(Sticker sticker);
        /** A sticker was tapped twice. */
        void onStickerDoubleTapped(Sticker sticker);
        /** A sticker was dragged and let go. */
        void onStickerDragFinished(Sticker sticker);
        /** A sticker was removed with remove(). */
        void onStickerDeleted(Sticker sticker);
        /** The empty canvas was tapped while a sticker was selected; the selection is cleared. */
        void onSelectionCleared();
        /** A sticker was nudged or zoomed from the controls. */
        void onStickerAdjusted(Sticker sticker);
        /** A touch on a sticker ended: it is the selected sticker. */
        void onStickerSelected(Sticker sticker);
        /** A finger went down on a sticker. */
        void onStickerTouchedDown(Sticker sticker);
    }

    private static final int NONE = 0, DRAG = 1, ZOOM = 2, HANDLE = 3;

    private final List<Sticker> stickers = new ArrayList<>();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint gridPaint = new Paint();
    private final Paint fillPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final float handleRadius, touchSlop;
    private Sticker current;
    private StickerListener listener;
    private boolean locked, grid, showFrame = true, dispatchToChild = true, effect;
    private Bitmap effectBitmap;
    private int effectAlpha = 255, bgColor = Color.WHITE, bgOpacity = 255;
    private BackgroundStyle bgStyle = BackgroundStyle.NONE;

    // touch state
    private int mode = NONE;
    private boolean moved, grabbed, zoomed, handle;
    private float downX, downY, startDist, startAngle;
    private PointF pivot = new PointF();
    private final android.graphics.Matrix startMatrix = new android.graphics.Matrix();
    private long lastTapTime;
    private Sticker lastTapSticker;

    public StickerView(Context context, AttributeSet attrs) { this(context, attrs, 0); }

    public StickerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        float dp = context.getResources().getDisplayMetrics().density;
        handleRadius = 12 * dp;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2 * dp);
        framePaint.setColor(0xFF2196F3);
        gridPaint.setColor(0x80808080);
        gridPaint.setStrokeWidth(1 * dp);
    }

    // ---- stickers ----

    public List<Sticker> getStickers() { return stickers; }

    public Sticker getCurrentSticker() { return current; }

    /** Selects a sticker (or none) without telling the listener. */
    public void setCurrentSticker(Sticker sticker) {
        current = sticker;
        invalidate();
    }

    /** Adds a sticker in the middle, fitted into half the view, on top, and selects it. */
    public void addSticker(Sticker sticker, int order) {
        sticker.setOrder(order);
        float fit = Math.min(getWidth() * 0.5f / sticker.getWidth(), getHeight() * 0.5f / sticker.getHeight());
        addCentered(sticker, getWidth() > 0 ? Math.min(1f, fit) : 1f);
    }

    /** Adds a text sticker in the middle (shrunk to fit the width if needed), on top, and selects it. */
    public void addTextSticker(TextSticker sticker) {
        float fit = getWidth() * 0.9f / sticker.getWidth();
        addCentered(sticker, getWidth() > 0 ? Math.min(1f, fit) : 1f);
    }

    private void addCentered(Sticker sticker, float scale) {
        sticker.place((getWidth() - sticker.getWidth() * scale) / 2f, (getHeight() - sticker.getHeight() * scale) / 2f, scale, 0f);
        stickers.add(sticker);
        current = sticker;
        invalidate();
        if (listener != null) listener.onStickerAdded(sticker);
    }

    /**
     * Adds a sticker at a stored place: top-left (x, y) in px, scaled by scale, turned by angle
     * degrees about its centre, on top of the others; the order is kept on the sticker. The view
     * size (viewWidth, viewHeight) is the one the place was read against; select makes it the
     * selected sticker, without telling the listener.
     */
    public void addStickerAt(Sticker sticker, int order, float viewWidth, float viewHeight, float x, float y,
                  float scale, float angle, boolean select) {
        sticker.setOrder(order);
        sticker.place(x, y, scale > 0 ? scale : 1f, angle);
        stickers.add(sticker);
        if (select) current = sticker;
        invalidate();
    }

    /** Removes a sticker. */
    public void remove(Sticker sticker) {
        if (sticker == null || !stickers.remove(sticker)) return;
        if (current == sticker) current = null;
        invalidate();
        if (listener != null) listener.onStickerDeleted(sticker);
    }

    /** Removes every sticker. */
    public void removeAllStickers() {
        stickers.clear();
        current = null;
        invalidate();
    }

    /** A sticker changed (text, font, style...): draw again. */
    public void updateSticker(Sticker sticker) {
        invalidate();
    }

    /** Clears the selection (without telling the listener). */
    public void clearSelection() {
        current = null;
        invalidate();
    }

    /** Moves the sticker at index from to index to (indices of getStickers(), bottom first). */
    public void moveLayer(int from, int to) {
        int n = stickers.size();
        if (from < 0 || to < 0 || from >= n || to >= n || from == to) return;
        stickers.add(to, stickers.remove(from));
        invalidate();
    }

    // ---- controls on the selected sticker ----

    private boolean movable(Sticker s) {
        return s != null && !s.locked && !locked;
    }

    /** Zooms the selected sticker to progress / 50 of its own size (50 = own size). */
    public void zoomCurrentTo(float progress) {
        if (!movable(current)) return;
        scaleCurrent(Math.max(1f, progress) / 50f / current.getScale());
    }

    /** Zooms the selected sticker one step in (true) or out (false). */
    public void zoomCurrent(boolean in) {
        if (!movable(current)) return;
        scaleCurrent(in ? 1.1f : 1f / 1.1f);
    }

    private void scaleCurrent(float factor) {
        PointF c = current.getCenter();
        current.getMatrix().postScale(factor, factor, c.x, c.y);
        invalidate();
        if (listener != null) listener.onStickerAdjusted(current);
    }

    /** Moves the selected sticker by (dx, dy) px. */
    public void nudge(float dx, float dy) {
        if (!movable(current)) return;
        current.getMatrix().postTranslate(dx, dy);
        invalidate();
        if (listener != null) listener.onStickerAdjusted(current);
    }

    // ---- view state ----

    public void setStickerListener(StickerListener l) { listener = l; }

    /** Shows or hides the grid. */
    public void setGridShown(boolean show) { grid = show; invalidate(); }

    public boolean isGridShown() { return grid; }

    /** Locks (true) or unlocks the view: while locked no sticker is moved. */
    public void setLocked(boolean lock) { locked = lock; }

    public boolean isLocked() { return locked; }

    /** Shows the selected sticker's frame and handle. */
    public void setFrameShown(boolean show) { showFrame = show; invalidate(); }

    /** Whether touches go to child views first (false: the view handles them itself). */
    public void setDispatchToChild(boolean v) { dispatchToChild = v; }

    // ---- background and effect ----

    public void setBackgroundStyle(BackgroundStyle style) { bgStyle = style; invalidate(); }

    public void setBgColor(int colour) { bgColor = colour; invalidate(); }

    /** Opacity of the background colour, 0-255. */
    public void setBgOpacity(int opacity) { bgOpacity = Math.max(0, Math.min(255, opacity)); invalidate(); }

    public void setEffect(boolean on) { effect = on; invalidate(); }

    public boolean getEffect() { return effect; }

    public void setBackgroundEffect(Bitmap bitmap) { effectBitmap = bitmap; invalidate(); }

    /** Opacity of the effect bitmap, 0-255. */
    public void setBackgroundEffectAlpha(int a) { effectAlpha = Math.max(0, Math.min(255, a)); invalidate(); }

    // ---- drawing ----

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (oldw <= 0 || oldh <= 0 || w <= 0 || h <= 0) return;
        float sx = (float) w / oldw, sy = (float) h / oldh, k = (float) Math.sqrt(sx * sy);
        for (Sticker s : stickers) {
            PointF c = s.getCenter();
            s.getMatrix().postScale(k, k, c.x, c.y);
            s.getMatrix().postTranslate(c.x * sx - c.x, c.y * sy - c.y);
        }
    }

    /** Draws the layer over the child views (the background pictures). */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int w = getWidth(), h = getHeight();
        if (bgStyle == BackgroundStyle.COLOR) {
            fillPaint.setColor(bgColor);
            fillPaint.setAlpha(Color.alpha(bgColor) * bgOpacity / 255);
            canvas.drawRect(0, 0, w, h, fillPaint);
        }
        if (effect && effectBitmap != null && !effectBitmap.isRecycled()) {
            int bw = effectBitmap.getWidth(), bh = effectBitmap.getHeight();
            float k = Math.max((float) w / bw, (float) h / bh);
            int cw = Math.round(w / k), ch = Math.round(h / k);
            Rect src = new Rect((bw - cw) / 2, (bh - ch) / 2, (bw + cw) / 2, (bh + ch) / 2);
            fillPaint.setColor(Color.BLACK);
            fillPaint.setAlpha(effectAlpha);
            canvas.drawBitmap(effectBitmap, src, new RectF(0, 0, w, h), fillPaint);
        }
        for (Sticker s : stickers) s.draw(canvas);
        if (grid) {
            for (int i = 1; i < 8; i++) {
                canvas.drawLine(w * i / 8f, 0, w * i / 8f, h, gridPaint);
                canvas.drawLine(0, h * i / 8f, w, h * i / 8f, gridPaint);
            }
        }
        if (showFrame && current != null && current.visible && stickers.contains(current)) {
            PointF[] p = {current.getCorner(0), current.getCorner(1), current.getCorner(2), current.getCorner(3)};
            for (int i = 0; i < 4; i++) canvas.drawLine(p[i].x, p[i].y, p[(i + 1) % 4].x, p[(i + 1) % 4].y, framePaint);
            if (!current.locked) {
                fillPaint.setColor(framePaint.getColor());
                canvas.drawCircle(p[2].x, p[2].y, handleRadius, fillPaint);
            }
        }
    }

    // ---- touch ----

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return !dispatchToChild || super.onInterceptTouchEvent(ev);
    }

    private Sticker findSticker(float x, float y) {
        for (int i = stickers.size() - 1; i >= 0; i--) {
            Sticker s = stickers.get(i);
            if (s.visible && s.contains(x, y)) return s;
        }
        return null;
    }

    private static float angle(float x0, float y0, float x1, float y1) {
        return (float) Math.toDegrees(Math.atan2(y1 - y0, x1 - x0));
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float x = ev.getX(), y = ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                downX = x;
                downY = y;
                moved = zoomed = false;
                mode = NONE;
                if (current != null && showFrame && current.visible && !current.locked
                        && PointF.length(x - current.getCorner(2).x, y - current.getCorner(2).y) < handleRadius * 1.5f) {
                    mode = HANDLE;
                    pivot = current.getCenter();
                    startDist = Math.max(1f, PointF.length(x - pivot.x, y - pivot.y));
                    startAngle = angle(pivot.x, pivot.y, x, y);
                } else {
                    Sticker hit = findSticker(x, y);
                    if (hit != null) {
                        mode = DRAG;
                        current = hit;
                        if (listener != null) listener.onStickerTouchedDown(hit);
                    }
                }
                grabbed = mode != NONE;
                handle = mode == HANDLE;
                if (current != null) startMatrix.set(current.getMatrix());
                invalidate();
                return true;
            }
            case MotionEvent.ACTION_POINTER_DOWN:
                if (current != null && ev.getPointerCount() >= 2 && mode != NONE) {
                    mode = ZOOM;
                    zoomed = moved = true;
                    float x0 = ev.getX(0), y0 = ev.getY(0), x1 = ev.getX(1), y1 = ev.getY(1);
                    pivot = new PointF((x0 + x1) / 2f, (y0 + y1) / 2f);
                    startDist = Math.max(1f, PointF.length(x1 - x0, y1 - y0));
                    startAngle = angle(x0, y0, x1, y1);
                    startMatrix.set(current.getMatrix());
                }
                return true;
            case MotionEvent.ACTION_MOVE: {
                if (current == null || mode == NONE) return true;
                if (!moved && PointF.length(x - downX, y - downY) < touchSlop && mode != ZOOM) return true;
                moved = true;
                if (!movable(current)) return true;
                android.graphics.Matrix m = current.getMatrix();
                m.set(startMatrix);
                if (mode == DRAG) {
                    m.postTranslate(x - downX, y - downY);
                } else if (mode == HANDLE) {
                    float k = PointF.length(x - pivot.x, y - pivot.y) / startDist;
                    m.postScale(k, k, pivot.x, pivot.y);
                    m.postRotate(angle(pivot.x, pivot.y, x, y) - startAngle, pivot.x, pivot.y);
                } else if (mode == ZOOM && ev.getPointerCount() >= 2) {
                    float x0 = ev.getX(0), y0 = ev.getY(0), x1 = ev.getX(1), y1 = ev.getY(1);
                    float k = PointF.length(x1 - x0, y1 - y0) / startDist;
                    m.postScale(k, k, pivot.x, pivot.y);
                    m.postRotate(angle(x0, y0, x1, y1) - startAngle, pivot.x, pivot.y);
                }
                invalidate();
                return true;
            }
            case MotionEvent.ACTION_POINTER_UP:
                if (mode == ZOOM) mode = NONE;
                return true;
            case MotionEvent.ACTION_UP: {
                Sticker s = current;
                mode = NONE;
                if (s == null) return true;
                if (!grabbed) {
                    if (PointF.length(x - downX, y - downY) < touchSlop) {
                        current = null;
                        invalidate();
                        if (listener != null) listener.onSelectionCleared();
                    }
                    return true;
                }
                if (listener != null) {
                    if (moved && !zoomed && !handle) listener.onStickerDragFinished(s);
                    if (moved && (zoomed || handle)) listener.onStickerZoomFinished(s);
                    listener.onStickerSelected(s);
                    if (!moved && s == lastTapSticker && ev.getEventTime() - lastTapTime < 300) listener.onStickerDoubleTapped(s);
                }
                lastTapSticker = moved ? null : s;
                lastTapTime = ev.getEventTime();
                return true;
            }
            case MotionEvent.ACTION_CANCEL:
                mode = NONE;
                return true;
        }
        return true;
    }
}
