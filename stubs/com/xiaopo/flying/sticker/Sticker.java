// Stand-in for the sticker library com.xiaopo.flying.sticker (not served by Maven Central):
// a small working replacement written from the app's calls. Base of every sticker on a StickerView.
package com.xiaopo.flying.sticker;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;

import model.ElementInfo;

/**
 * A sticker draws itself in its own frame (0,0)-(getWidth(),getHeight()); its matrix places it on
 * the view. Positions reported to the app are the top-left of the unrotated, scaled box and the
 * rotation in degrees about the box centre, in view pixels.
 */
public abstract class Sticker {
    /** Locked: not moved, scaled or rotated. */
    public boolean locked;
    /** Visible: drawn and touchable. */
    public boolean visible = true;
    /** Layer order. */
    public int order;

    protected final Matrix matrix = new Matrix();
    protected int alpha = 255;
    /** Set once the sticker has been placed on a view; until then its info keeps the stored place. */
    protected boolean placed;

    public abstract float getWidth();

    public abstract float getHeight();

    protected abstract void drawContent(Canvas canvas);

    /** Order. */
    public int getOrder() {
        return order;
    }

    /** Sets the order. */
    public void setOrder(int order) {
        this.order = order;
    }

    /** Sets the opacity, 0-255. */
    public void setAlpha(int a) {
        alpha = Math.max(0, Math.min(255, a));
    }

    public int getAlpha() {
        return alpha;
    }

    /** A numeric state shown by the controls; 0 for a plain sticker (TextSticker: letter spacing). */
    public float I() {
        return 0f;
    }

    /** The text info of a text sticker; null otherwise. */
    public TextInfo getTextInfo() {
        return null;
    }

    /** The element info of a drawable sticker; null otherwise. */
    public ElementInfo getElementInfo() {
        return null;
    }

    public Matrix getMatrix() {
        return matrix;
    }

    public void draw(Canvas canvas) {
        if (!visible) return;
        int count = canvas.save();
        canvas.concat(matrix);
        if (alpha < 255) canvas.saveLayerAlpha(null, alpha);
        drawContent(canvas);
        canvas.restoreToCount(count);
    }

    /** Whether the view point (x, y) falls on the sticker. */
    public boolean contains(float x, float y) {
        Matrix inverse = new Matrix();
        if (!matrix.invert(inverse)) return false;
        float[] p = {x, y};
        inverse.mapPoints(p);
        return p[0] >= 0 && p[1] >= 0 && p[0] <= getWidth() && p[1] <= getHeight();
    }

    public PointF getCenter() {
        float[] p = {getWidth() / 2f, getHeight() / 2f};
        matrix.mapPoints(p);
        return new PointF(p[0], p[1]);
    }

    /** View point of a corner of the box: 0 top-left, 1 top-right, 2 bottom-right, 3 bottom-left. */
    public PointF getCorner(int i) {
        float[] p = {(i == 1 || i == 2) ? getWidth() : 0f, i >= 2 ? getHeight() : 0f};
        matrix.mapPoints(p);
        return new PointF(p[0], p[1]);
    }

    public float getScale() {
        float[] v = new float[9];
        matrix.getValues(v);
        return (float) Math.hypot(v[Matrix.MSCALE_X], v[Matrix.MSKEW_Y]);
    }

    public float getRotation() {
        float[] v = new float[9];
        matrix.getValues(v);
        return (float) Math.toDegrees(Math.atan2(v[Matrix.MSKEW_Y], v[Matrix.MSCALE_X]));
    }

    public float getLeft() {
        return getCenter().x - getWidth() * getScale() / 2f;
    }

    public float getTop() {
        return getCenter().y - getHeight() * getScale() / 2f;
    }

    /** Places the box's top-left at (x, y), scaled by scale and turned by angle about its centre. */
    public void place(float x, float y, float scale, float angle) {
        float w = getWidth() * scale, h = getHeight() * scale;
        matrix.reset();
        matrix.postScale(scale, scale);
        matrix.postRotate(angle, w / 2f, h / 2f);
        matrix.postTranslate(x, y);
        placed = true;
    }

    /** After the content size changed from oldW x oldH, moves the sticker so its centre stays put. */
    protected void keepCenter(float oldW, float oldH) {
        float[] p = {oldW / 2f, oldH / 2f, getWidth() / 2f, getHeight() / 2f};
        matrix.mapPoints(p);
        matrix.postTranslate(p[0] - p[2], p[1] - p[3]);
    }
}
