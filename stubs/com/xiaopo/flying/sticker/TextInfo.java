// Stand-in for the sticker library com.xiaopo.flying.sticker (not served by Maven Central):
// a small working replacement written from the app's calls. The stored properties of one text layer.
package com.xiaopo.flying.sticker;

/**
 * Plain holder; the short accessor names are the ones the app calls. Codes: alignment 1 left,
 * 2 centre, 3 right; bold/italic/strike/underline 1 = on; lock 0 or 2 = unlocked.
 * Sizes and places are in view pixels, the text size n() as a TextSticker reports it (see L()).
 */
public class TextInfo implements Cloneable {
    int id, order, fontStyle, bold, italic, strike, underline, lock, opacity = 255;
    int color = 0xFF000000, shadowColor, shadowRadius, align = 2, bgColor, bgAlpha = 255;
    float size = 80f, scale = 1f, x, y, width, height, rotation, curve, shadowDx, shadowDy;
    float lineSpacing = 1f, letterSpacing;
    String text = "", type = "TEXT", bgDrawable = "0";
    /** Font file name under assets/font/. */
    public String fonT_NAME = "";

    public TextInfo() {
    }

    /** The order of the arguments is the one the template loader passes. */
    public TextInfo(int id, int order, String text, float size, int fontStyle, int bold, int italic,
                    int strike, int underline, int lock, int opacity, float x, float y, float width,
                    float height, float rotation, String font, int color, int shadowColor,
                    int shadowRadius, float lineSpacing, float letterSpacing, int align) {
        this.id = id;
        this.order = order;
        this.text = text;
        this.size = size;
        this.fontStyle = fontStyle;
        this.bold = bold;
        this.italic = italic;
        this.strike = strike;
        this.underline = underline;
        this.lock = lock;
        this.opacity = opacity;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.rotation = rotation;
        this.fonT_NAME = font;
        this.color = color;
        this.shadowColor = shadowColor;
        this.shadowRadius = shadowRadius;
        this.lineSpacing = lineSpacing;
        this.letterSpacing = letterSpacing;
        this.align = align;
    }

    public TextInfo copy() {
        try {
            return (TextInfo) clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    // text
    public void i0(String v) { text = v; }
    public String z() { return text; }
    // colour
    public void k0(int v) { color = v; }
    public int B() { return color; }
    // order
    public void X(int v) { order = v; }
    public int o() { return order; }
    public int getOrder() { return order; }
    // text size and scale (the drawn size is n() * e())
    public void W(float v) { size = v; }
    public float n() { return size; }
    public void K(float v) { scale = v; }
    public float e() { return scale; }
    public float getScale() { return scale; }
    // font file
    public void M(String v) { fonT_NAME = v; }
    public String g() { return fonT_NAME; }
    // alignment 1-3
    public void N(int v) { align = v; }
    public int h() { return align; }
    public int getAlignment() { return align; }
    // letter and line spacing
    public void R(float v) { letterSpacing = v; }
    public float l() { return letterSpacing; }
    public void S(float v) { lineSpacing = v; }
    public float m() { return lineSpacing; }
    public float getLineSpacing() { return lineSpacing; }
    // style flags
    public void J(int v) { bold = v; }
    public int d() { return bold; }
    public int getBold() { return bold; }
    public void Q(int v) { italic = v; }
    public int k() { return italic; }
    public int getItalic() { return italic; }
    public void g0(int v) { strike = v; }
    public int x() { return strike; }
    public int getStrike() { return strike; }
    public void n0(int v) { underline = v; }
    public int D() { return underline; }
    public int getUnderline() { return underline; }
    public int i() { return fontStyle; }
    // opacity 0-255
    public void j0(int v) { opacity = v; }
    public int p() { return opacity; }
    // shadow: colour, radius, offset
    public void c0(int v) { shadowColor = v; }
    public int t() { return shadowColor; }
    public int getTabIndex() { return shadowColor; }
    public int u() { return shadowRadius; }
    public float v() { return shadowDx; }
    public float w() { return shadowDy; }
    // the text colour under the name the colour dialog reads
    public int getMode() { return color; }
    // place: top-left, box size, rotation in degrees
    public float q() { return x; }
    public float r() { return y; }
    public float E() { return width; }
    public float j() { return height; }
    public void b0(float v) { rotation = v; }
    public float s() { return rotation; }
    public float f() { return curve; }
    public int F() { return lock; }
    // record id (template or undo step) and record type
    public void h0(int v) { id = v; }
    public int getId() { return id; }
    public void m0(String v) { type = v; }
    public String getType() { return type; }
    // text background: colour (0 = none), opacity, drawable name ("0" = none)
    public int b() { return bgColor; }
    public int a() { return bgAlpha; }
    public String c() { return bgDrawable; }

    @Override
    public String toString() {
        return "TextInfo{" + order + ", '" + text + "', " + fonT_NAME + ", " + x + "," + y + ", " + width + "x" + height + ", " + rotation + "}";
    }
}
