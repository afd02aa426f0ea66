// Stand-in for the sticker library com.xiaopo.flying.sticker (not served by Maven Central):
// a small working replacement written from the app's calls. The stored properties of one text layer.
package com.xiaopo.flying.sticker;

/**
 * Plain holder. Codes: alignment 1 left, 2 centre, 3 right; bold/italic/strike/underline 1 = on;
 * lock 0 or 2 = unlocked. Sizes and places are in view pixels, the text size getSize() as a
 * TextSticker reports it (see TextSticker.toTextInfo()).
 */
public class TextInfo implements Cloneable {
    int id, order, fontStyle, bold, italic, strike, underline, lock, opacity = 255;
    int color = 0xFF000000, shadowColor, shadowRadius, align = 2, bgColor, bgAlpha = 255;
    float size = 80f, scale = 1f, x, y, width, height, rotation, curve, shadowDx, shadowDy;
    float lineSpacing = 1f, letterSpacing;
    String text = "", type = "TEXT", bgDrawable = "0";
    /** Font file name under assets/font/. */
    String fontName = "";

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
        this.fontName = font;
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
    public void setText(String v) { text = v; }
    public String getText() { return text; }
    // colour
    public void setColor(int v) { color = v; }
    public int getColor() { return color; }
    // order
    public void setOrder(int v) { order = v; }
    public int getOrder() { return order; }
    // text size and scale (the drawn size is getSize() * getScale())
    public void setSize(float v) { size = v; }
    public float getSize() { return size; }
    public void setScale(float v) { scale = v; }
    public float getScale() { return scale; }
    // font file
    public void setFontName(String v) { fontName = v; }
    public String getFontName() { return fontName; }
    // alignment 1-3
    public void setAlignment(int v) { align = v; }
    public int getAlignment() { return align; }
    // letter and line spacing
    public void setLetterSpacing(float v) { letterSpacing = v; }
    public float getLetterSpacing() { return letterSpacing; }
    public void setLineSpacing(float v) { lineSpacing = v; }
    public float getLineSpacing() { return lineSpacing; }
    // style flags
    public void setBold(int v) { bold = v; }
    public int getBold() { return bold; }
    public void setItalic(int v) { italic = v; }
    public int getItalic() { return italic; }
    public void setStrike(int v) { strike = v; }
    public int getStrike() { return strike; }
    public void setUnderline(int v) { underline = v; }
    public int getUnderline() { return underline; }
    public int getFontStyle() { return fontStyle; }
    // opacity 0-255
    public void setOpacity(int v) { opacity = v; }
    public int getOpacity() { return opacity; }
    // shadow: colour, radius, offset
    public void setShadowColor(int v) { shadowColor = v; }
    public int getShadowColor() { return shadowColor; }
    public int getShadowRadius() { return shadowRadius; }
    public float getShadowDx() { return shadowDx; }
    public float getShadowDy() { return shadowDy; }
    // place: top-left, box size, rotation in degrees
    public float getX() { return x; }
    public float getY() { return y; }
    public float getWidth() { return width; }
    public float getHeight() { return height; }
    public void setRotation(float v) { rotation = v; }
    public float getRotation() { return rotation; }
    public float getCurve() { return curve; }
    public int getLock() { return lock; }
    // record id (template or undo step) and record type
    public void setId(int v) { id = v; }
    public int getId() { return id; }
    public void setType(String v) { type = v; }
    public String getType() { return type; }
    // text background: colour (0 = none), opacity, drawable name ("0" = none)
    public int getBgColor() { return bgColor; }
    public int getBgAlpha() { return bgAlpha; }
    public String getBgDrawable() { return bgDrawable; }

    @Override
    public String toString() {
        return "TextInfo{" + order + ", '" + text + "', " + fontName + ", " + x + "," + y + ", " + width + "x" + height + ", " + rotation + "}";
    }
}
