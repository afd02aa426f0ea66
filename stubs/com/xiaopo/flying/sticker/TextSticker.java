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
 * the text out again and keeps the sticker's centre where it was. The TextInfo given with Y() is
 * kept as is; L() returns a copy updated with what the sticker shows now.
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
        G0();
    }

    @Override public float getWidth() { return width; }
    @Override public float getHeight() { return height; }

    // text
    public void Z0(String v) { text = v == null ? "" : v; G0(); }
    public String t0() { return text; }

    // info
    public void Y(TextInfo v) { info = v; }
    @Override public TextInfo J() { return info; }
    public TextInfo getTextInfo() { return info; }
    /** The stored info as given (before placing, it holds the place to put the sticker at). */
    public TextInfo w0() { return info; }

    /** A copy of the info carrying the sticker's present look and place. */
    public TextInfo L() {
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
        c.lock = r ? 1 : 0;
        c.order = t;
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
    public void K0(float v) { letterSpacing = v; G0(); }
    @Override public float I() { return letterSpacing; }
    public void N0(float add) { lineAdd = add; G0(); }
    public void M0(float add) { lineAdd = add; G0(); }
    public void L0(float add, float mult) { lineAdd = add; lineMult = mult; G0(); }
    public float m0() { return lineMult; }

    // colour, size, font, alignment, box
    public void c1(int v) { color = v; G0(); }
    public void O0(float sp) { sizeSp = sp; G0(); }
    public void P0(float sp) { sizeSp = sp; G0(); }
    public void f1(Typeface v) { typeface = v == null ? Typeface.DEFAULT : v; G0(); }
    public void g1(Typeface v) { f1(v); }
    public void a1(Layout.Alignment v) { alignment = v; G0(); }
    /** The scale kept in the info; the drawn size comes from the text size and the view's zoom. */
    public void X(float v) { if (info != null) info.scale = v; }
    /** A fixed box (px) the text is laid out in; the sticker grows if the text needs more. */
    public void X0(int w, int h) { boxW = w; boxH = h; G0(); }

    // style: 0 normal, 1 bold, 2 italic, 3 both
    public void d1(int v) { style = v & 3; G0(); }
    public void b1(int v) { fontStyle = v; }
    public void Y0(boolean v) { strike = v; G0(); }
    public void e1(boolean v) { underline = v; G0(); }

    // opacity and shadow
    public void R0(int v) { Q(v); }
    public void Q0(int v) { Q(v); }
    public void U0(int colour) { shadowColor = colour; G0(); }
    public void S0(int radius) { shadowRadius = Math.max(0, radius); G0(); }
    public void V0(int radius, int colour) { shadowRadius = Math.max(0, radius); shadowColor = colour; G0(); }
    public void T0(float dx, float dy) { shadowDx = dx; shadowDy = dy; G0(); }
    public float q0() { return shadowDx; }
    public float r0() { return shadowDy; }
    public float s0() { return shadowRadius; }
    public float o0() { return Color.alpha(shadowColor); }

    // curve
    public void I0(float v) { curve = Math.max(-360f, Math.min(360f, v)); G0(); }

    // lay out again
    public void E0() { G0(); }
    public void F0() { G0(); }

    @SuppressWarnings("deprecation")
    public void G0() {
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
