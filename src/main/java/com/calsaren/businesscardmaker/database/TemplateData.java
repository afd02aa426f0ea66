/*
 * Plain holder of one saved design's row values. TemplateDatabase.insertTemplate copies each
 * getter into the TEMPLATES column of the same meaning. Unset strings are stored as NULL, and
 * unset ints are stored as 0.
 */
package com.calsaren.businesscardmaker.database;

/**
 * The values of one design to be saved with TemplateDatabase.insertTemplate.
 */
public class TemplateData {
    /**
     * Read back as the TemplateInfo's thumb URI.
     */
    private String thumbnailPath;
    private String name;
    /**
     * getTemplatesByType reads this back as the TemplateInfo's sticker text, not as a field called
     * title.
     */
    private String title;
    private String ratio;
    private String fontFamily;
    /**
     * Kept as a string because the color_index column is TEXT.
     */
    private String colorIndex;
    private String type;
    private String templatePath;
    private String hexColor;
    /**
     * Comes back from the database as the TemplateInfo's overlay name.
     */
    private String backgroundImagePath;
    /**
     * Stored in background_alpha and read back through the TemplateInfo's setAlpha.
     */
    private int backgroundAlpha;
    /**
     * Stored as INTEGER and returned by getTemplatesByType as a string in the TemplateInfo's
     * position, so 12 comes back as "12".
     */
    private int blur;

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    public void setThumbnailPath(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getRatio() {
        return ratio;
    }

    public void setRatio(String ratio) {
        this.ratio = ratio;
    }

    public String getFontFamily() {
        return fontFamily;
    }

    public void setFontFamily(String fontFamily) {
        this.fontFamily = fontFamily;
    }

    public String getColorIndex() {
        return colorIndex;
    }

    public void setColorIndex(String colorIndex) {
        this.colorIndex = colorIndex;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTemplatePath() {
        return templatePath;
    }

    public void setTemplatePath(String templatePath) {
        this.templatePath = templatePath;
    }

    public String getHexColor() {
        return hexColor;
    }

    public void setHexColor(String hexColor) {
        this.hexColor = hexColor;
    }

    public String getBackgroundImagePath() {
        return backgroundImagePath;
    }

    public void setBackgroundImagePath(String backgroundImagePath) {
        this.backgroundImagePath = backgroundImagePath;
    }

    public int getBackgroundAlpha() {
        return backgroundAlpha;
    }

    public void setBackgroundAlpha(int backgroundAlpha) {
        this.backgroundAlpha = backgroundAlpha;
    }

    public int getBlur() {
        return blur;
    }

    public void setBlur(int blur) {
        this.blur = blur;
    }
}
