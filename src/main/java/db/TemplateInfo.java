/*
 * Plain holder for the values of one saved design, filled field by field through setters and read
 * back through getters. Eleven of the thirteen fields are strings; only templateId and alpha are
 * ints. colorIndex and type have setters but no getters, so their values can be set but not read
 * through this class.
 */
package db;

/**
 * One saved design (a row of TemplateDatabase's TEMPLATES table).
 */
public class TemplateInfo {
    /**
     * No initial values are given, so an object that was never given an id reports 0, and the
     * string fields stay null until they are set.
     */
    private int templateId;
    private String thumbUri;
    private String fileName;
    private String stickerText;
    private String ratio;
    private String fontName;
    private String colorIndex;
    private String type;
    private String templatePath;
    private String hexColor;
    private String overlayName;
    /**
     * A plain int with no range check; setAlpha keeps any value it is given unchanged.
     */
    private int alpha;
    private String position;

    public int getTemplateId() {
        return templateId;
    }

    /**
     * Stores any int unchanged, including 0 and negative values.
     */
    public void setTemplateId(int templateId) {
        this.templateId = templateId;
    }

    /** The exported thumbnail (TemplateData.thumbnailPath). */
    public String getThumbUri() {
        return thumbUri;
    }

    public void setThumbUri(String thumbUri) {
        this.thumbUri = thumbUri;
    }

    /** TemplateData.name. */
    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    /** TemplateData.title. */
    public String getStickerText() {
        return stickerText;
    }

    public void setStickerText(String stickerText) {
        this.stickerText = stickerText;
    }

    public String getRatio() {
        return ratio;
    }

    public void setRatio(String ratio) {
        this.ratio = ratio;
    }

    /** TemplateData.fontFamily. */
    public String getFontName() {
        return fontName;
    }

    public void setFontName(String fontName) {
        this.fontName = fontName;
    }

    public void setColorIndex(String colorIndex) {
        this.colorIndex = colorIndex;
    }

    public void setType(String type) {
        this.type = type;
    }

    /** The saved background file (TemplateData.templatePath). */
    public String getTemplatePath() {
        return templatePath;
    }

    public void setTemplatePath(String templatePath) {
        this.templatePath = templatePath;
    }

    /** TemplateData.hexColor. */
    public String getHexColor() {
        return hexColor;
    }

    public void setHexColor(String hexColor) {
        this.hexColor = hexColor;
    }

    /** TemplateData.backgroundImagePath. */
    public String getOverlayName() {
        return overlayName;
    }

    public void setOverlayName(String overlayName) {
        this.overlayName = overlayName;
    }

    /** TemplateData.backgroundAlpha. */
    public int getAlpha() {
        return alpha;
    }

    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    /** TemplateData.blur, as text. */
    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }
}
