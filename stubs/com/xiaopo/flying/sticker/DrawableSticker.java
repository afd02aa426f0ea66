// Stand-in for the sticker library com.xiaopo.flying.sticker (not served by Maven Central):
// a small working replacement written from the app's calls. A sticker that draws a picture.
package com.xiaopo.flying.sticker;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import model.ElementInfo;

/**
 * Draws its drawable in a box of the given size (or the drawable's own size). The ElementInfo
 * given with setElementInfo() travels with it; once the sticker is on a view, getElementInfo()
 * writes its present place, size, rotation, opacity and lock into that info before returning it.
 */
public class DrawableSticker extends Sticker {
    private final Drawable drawable;
    private final int w, h;
    private ElementInfo info;
    private int tint;

    public DrawableSticker(Drawable drawable) {
        this(drawable, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
    }

    public DrawableSticker(Drawable drawable, int width, int height) {
        this.drawable = drawable;
        this.w = width > 0 ? width : 200;
        this.h = height > 0 ? height : 200;
    }

    @Override public float getWidth() { return w; }
    @Override public float getHeight() { return h; }

    @Override
    protected void drawContent(Canvas canvas) {
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
    }

    /** The drawable (the app sets its colour filter). */
    public Drawable getDrawable() { return drawable; }

    public void setElementInfo(ElementInfo v) { info = v; }

    @Override
    public ElementInfo getElementInfo() {
        if (info == null) info = new ElementInfo();
        if (placed) {
            float sc = getScale();
            info.setPositionX(getLeft());
            info.setPositionY(getTop());
            info.setWidth(Math.round(w * sc));
            info.setHeight(Math.round(h * sc));
            info.setAngle(getRotation());
            info.setOpacity(alpha);
            if (locked != info.locked()) info.setType(locked ? 1 : 0);
        }
        return info;
    }

    /** The tint colour (0 = none), kept in the info too. */
    public void setTint(int colour) {
        tint = colour;
        if (info != null) info.setColor(colour);
    }

    public int getTint() { return tint; }

    /** Zoom as the zoom bar shows it (50 = the sticker's own size, see StickerView.zoomCurrentTo). */
    public int getZoom() { return Math.round(getScale() * 50f); }

    /** Rotation in whole degrees. */
    public int getRoundedRotation() { return Math.round(getRotation()); }

    /** Width and height on the view, in px. */
    public int getDrawnWidth() { return Math.round(w * getScale()); }
    public int getDrawnHeight() { return Math.round(h * getScale()); }
}
