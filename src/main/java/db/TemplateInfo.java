package db;

/**
 * One saved design (a row of TemplateDatabase's TEMPLATES table). The odd capitals of
 * getThumB_URI / getTemP_PATH / getOverlaY_NAME are the names the callers use (Kotlin reads them as
 * thumB_URI, temP_PATH, overlaY_NAME).
 */
public class TemplateInfo {
    private int templateId;
    private String thumbUri;
    private String fileName;
    private String stickerText;
    private String ratio;
    private String fontName;
    private String colorIndex;
    private String type;
    private String tempPath;
    private String tempcolor;
    private String overlayName;
    private int alpha;
    private String position;

    public int getTemplateId() {
        return templateId;
    }

    public void setTemplateId(int templateId) {
        this.templateId = templateId;
    }

    /** The exported thumbnail (StickerData.thumbnailPath). */
    public String getThumB_URI() {
        return thumbUri;
    }

    public void setThumB_URI(String thumbUri) {
        this.thumbUri = thumbUri;
    }

    /** StickerData.name. */
    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    /** StickerData.title. */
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

    /** StickerData.fontFamily. */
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

    /** The saved background file (StickerData.templatePath). */
    public String getTemP_PATH() {
        return tempPath;
    }

    public void setTemP_PATH(String tempPath) {
        this.tempPath = tempPath;
    }

    /** StickerData.hexColor. */
    public String getTempcolor() {
        return tempcolor;
    }

    public void setTempcolor(String tempcolor) {
        this.tempcolor = tempcolor;
    }

    /** StickerData.backgroundImagePath. */
    public String getOverlaY_NAME() {
        return overlayName;
    }

    public void setOverlaY_NAME(String overlayName) {
        this.overlayName = overlayName;
    }

    /** StickerData.backgroundAlpha. */
    public int getAlpha() {
        return alpha;
    }

    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    /** StickerData.blur, as text. */
    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }
}
