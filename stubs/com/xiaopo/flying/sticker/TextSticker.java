// Stand-in for the sticker library com.xiaopo.flying.sticker (not served by Maven Central):
// a small working replacement written from the app's calls. A sticker that draws styled text.
package com.xiaopo.flying.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

/**
 * Draws its text with its own settings: size (sp), font and style, colour, alignment, letter
 * spacing (value / 100 em), line spacing (extra px, multiplier), underline, strike, shadow,
 * opacity and curve (arc angle in degrees, 0 = straight, negative bends down). Every setter lays
 * the text out again and keeps the sticker's centre where it was. The TextInfo given with
 * setTextInfo() is kept as is; toTextInfo() returns a copy updated with what the sticker shows now.
 */
public class TextSticker extends Sticker {
    private final float density;
    private final TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private TextInfo info;
    private String text = "";
    private float sizeSp = 24f, letterSpacing, lineAdd, lineMult = 1f, curve, shadowDx, shadowDy;
    private int color = Color.BLACK, style, fontStyle, shadowColor, shadowRadius, boxW, boxH;
    private boolean strike, underline;
    private Typeface typeface = Typeface.DEFAULT;
    private Layout.Alignment alignment = Layout.Alignment.ALIGN_CENTER;
    private StaticLayout layout;
    private Path arc;
    private float width = 1f, height = 1f;

    public TextSticker(Context context) {
        density = context.getResources().getDisplayMetrics().scaledDensity;
        relayout();
    }

    @Override public float getWidth() { return width; }
    @Override public float getHeight() { return height; }

    // text
    public void setText(String v) { text = v == null ? "" : v; relayout(); }
    public String getText() { return text; }

    // info
    public void setTextInfo(TextInfo v) { info = v; }
    /** The stored info as given (before placing, it holds the place to put the sticker at). */
    @Override public TextInfo getTextInfo() { return info; }

    /** A copy of the info carrying the sticker's present look and place. */
    public TextInfo toTextInfo() {
        TextInfo c = info != null ? info.copy() : new TextInfo();
        c.text = text;
        c.color = color;
        c.size = sizeSp * density;
        c.scale = placed ? getScale() : 1f;
        c.align = alignment == Layout.Alignment.ALIGN_NORMAL ? 1 : alignment == Layout.Alignment.ALIGN_OPPOSITE ? 3 : 2;
        c.bold = (style & Typeface.BOLD) != 0 ? 1 : 0;
        c.italic = (style & Typeface.ITALIC) != 0 ? 1 : 0;
        c.strike = strike ? 1 : 0;
        c.underline = underline ? 1 : 0;
        c.fontStyle = fontStyle;
        c.opacity = alpha;
        c.letterSpacing = letterSpacing;
        c.lineSpacing = lineAdd;
        c.shadowColor = shadowColor;
        c.shadowRadius = shadowRadius;
        c.shadowDx = shadowDx;
        c.shadowDy = shadowDy;
        c.curve = curve;
        c.lock = locked ? 1 : 0;
        c.order = order;
        if (placed) {
            float sc = getScale();
            c.x = getLeft();
            c.y = getTop();
            c.width = width * sc;
            c.height = height * sc;
            c.rotation = getRotation();
        }
        return c;
    }

    // spacing
    public void setLetterSpacing(float v) { letterSpacing = v; relayout(); }
    @Override public float I() { return letterSpacing; }
    public void setLineSpacing(float add) { lineAdd = add; relayout(); }
    public void setLineSpacing(float add, float mult) { lineAdd = add; lineMult = mult; relayout(); }
    public float getLineSpacingMultiplier() { return lineMult; }

    // colour, size, font, alignment, box
    public void setTextColor(int v) { color = v; relayout(); }
    public void setTextSize(float sp) { sizeSp = sp; relayout(); }
    public void setTypeface(Typeface v) { typeface = v == null ? Typeface.DEFAULT : v; relayout(); }
    public void setTextAlign(Layout.Alignment v) { alignment = v; relayout(); }
    /** The scale kept in the info; the drawn size comes from the text size and the view's zoom. */
    public void setTextScale(float v) { if (info != null) info.scale = v; }
    /** A fixed box (px) the text is laid out in; the sticker grows if the text needs more. */
    public void setBoxSize(int w, int h) { boxW = w; boxH = h; relayout(); }

    // style: 0 normal, 1 bold, 2 italic, 3 both
    public void setTextStyle(int v) { style = v & 3; relayout(); }
    public void setFontStyle(int v) { fontStyle = v; }
    public void setStrikeThrough(boolean v) { strike = v; relayout(); }
    public void setUnderline(boolean v) { underline = v; relayout(); }

    // opacity and shadow
    public void setShadowColor(int colour) { shadowColor = colour; relayout(); }
    public void setShadowRadius(int radius) { shadowRadius = Math.max(0, radius); relayout(); }
    public void setShadow(int radius, int colour) { shadowRadius = Math.max(0, radius); shadowColor = colour; relayout(); }
    public void setShadowOffset(float dx, float dy) { shadowDx = dx; shadowDy = dy; relayout(); }
    public float getShadowDx() { return shadowDx; }
    public float getShadowDy() { return shadowDy; }
    public float getShadowRadius() { return shadowRadius; }
    public float getShadowAlpha() { return Color.alpha(shadowColor); }

    // curve
    public void setCurve(float v) { curve = Math.max(-360f, Math.min(360f, v)); relayout(); }

    /** Lays the text out again. */
    @SuppressWarnings("deprecation")
    public void relayout() {
        float oldW = width, oldH = height;
        paint.setTypeface(Typeface.create(typeface, style));
        paint.setTextSize(Math.max(1f, sizeSp * density));
        paint.setLetterSpacing(letterSpacing / 100f);
        paint.setColor(color);
        paint.setUnderlineText(underline);
        paint.setStrikeThruText(strike);
        paint.setTextAlign(Paint.Align.LEFT);
        if (Color.alpha(shadowColor) != 0 && (shadowRadius > 0 || shadowDx != 0 || shadowDy != 0)) {
            paint.setShadowLayer(Math.max(shadowRadius, 0.5f), shadowDx, shadowDy, shadowColor);
        } else {
            paint.clearShadowLayer();
        }
        String line = text.replace('\n', ' ');
        float lineW = paint.measureText(line);
        if (Math.abs(curve) >= 1f && lineW > 0) {
            layout = null;
            double sweep = Math.toRadians(Math.abs(curve));
            float radius = (float) (lineW / sweep);
            Paint.FontMetrics fm = paint.getFontMetrics();
            float glyph = fm.descent - fm.ascent;
            float start = curve > 0 ? -90f - curve / 2f : 90f - curve / 2f;
            arc = new Path();
            arc.addArc(new RectF(-radius, -radius, radius, radius), start, curve);
            float minX = Float.MAX_VALUE, minY = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
            for (int i = 0; i <= 36; i++) {
                double a = Math.toRadians(start + curve * i / 36f);
                for (float rr : new float[]{radius - glyph, radius + glyph}) {
                    float px = (float) (rr * Math.cos(a)), py = (float) (rr * Math.sin(a));
                    minX = Math.min(minX, px); maxX = Math.max(maxX, px);
                    minY = Math.min(minY, py); maxY = Math.max(maxY, py);
                }
            }
            arc.offset(-minX, -minY);
            width = maxX - minX;
            height = maxY - minY;
        } else {
            arc = null;
            int w = (int) Math.ceil(Math.max(boxW, StaticLayout.getDesiredWidth(text, paint)));
            layout = new StaticLayout(text, paint, Math.max(1, w), alignment, lineMult, lineAdd, false);
            width = Math.max(1, w);
            height = Math.max(Math.max(1, boxH), layout.getHeight());
        }
        if (placed) keepCenter(oldW, oldH);
    }

    @Override
    protected void drawContent(Canvas canvas) {
        if (arc != null) {
            canvas.drawTextOnPath(text.replace('\n', ' '), arc, 0f, 0f, paint);
        } else if (layout != null) {
            canvas.translate(0f, (height - layout.getHeight()) / 2f);
            layout.draw(canvas);
        }
    }
}
