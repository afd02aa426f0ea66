/*
 * Carries every property of one text element as strings: content, font, style flags, colour,
 * shadow, spacing, size, position, rotation, order and lock state. Gson reads it from JSON, and
 * Android components pass it between them as a Parcelable. The constructor, writeToParcel and
 * Text_infoCreator.createFromParcel share one fixed order of 25 values, so all three must change
 * together. The constructor and most setters check for null; text_id and txt_shadow_progress are
 * the only values those paths let be null.
 */
package com.calsaren.businesscardmaker.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

@Keep
public final class Text_info implements Parcelable {
    /**
     * Android looks up this static field by the name CREATOR to rebuild instances from a Parcel,
     * so it must stay public, static and keep that name.
     */
    public static final Creator<Text_info> CREATOR = new Text_infoCreator();

    @Expose
    @SerializedName("alignment")
    private String alignment;

    @Expose
    @SerializedName("bold")
    private String bold;

    @Expose
    @SerializedName("font_family")
    private String font_family;

    @Expose
    @SerializedName("fontstyle")
    private String fontstyle;

    @Expose
    @SerializedName("italic")
    private String italic;

    @Expose
    @SerializedName("letter_spacing")
    private String letter_spacing;

    /**
     * This JSON key is camel case, unlike the snake-case keys around it, and must be matched
     * exactly as written.
     */
    @Expose
    @SerializedName("lockUnlock")
    private String lockUnlock;

    @Expose
    @SerializedName("opacity")
    private String opacity;

    @Expose
    @SerializedName("shadow_color")
    private String shadow_color;

    /**
     * shadow_progress and txt_shadow_progress are separate keys and fields. The constructor
     * requires this one to be non-null but lets the other be null.
     */
    @Expose
    @SerializedName("shadow_progress")
    private String shadow_progress;

    /**
     * The key strick must stay spelled as shown, or Gson will no longer fill this field from
     * existing JSON.
     */
    @Expose
    @SerializedName("strick")
    private String strick;

    @Expose
    @SerializedName("text")
    private String text;

    @Expose
    @SerializedName("text_id")
    private String text_id;

    @Expose
    @SerializedName("text_size")
    private String text_size;

    @Expose
    @SerializedName("txt_bg_imag")
    private String txt_bg_imag;

    @Expose
    @SerializedName("txt_color")
    private String txt_color;

    @Expose
    @SerializedName("txt_height")
    private String txt_height;

    @Expose
    @SerializedName("txt_order")
    private String txt_order;

    @Expose
    @SerializedName("txt_rotation")
    private String txt_rotation;

    @Expose
    @SerializedName("txt_shadow_progress")
    private String txt_shadow_progress;

    @Expose
    @SerializedName("txt_width")
    private String txt_width;

    /**
     * Positions, sizes and rotation are kept as strings like everything else, so any code that
     * uses them as numbers has to parse them.
     */
    @Expose
    @SerializedName("txt_x_pos")
    private String txt_x_pos;

    @Expose
    @SerializedName("txt_y_pos")
    private String txt_y_pos;

    @Expose
    @SerializedName("underline")
    private String underline;

    @Expose
    @SerializedName("vertical_spacing")
    private String vertical_spacing;

    /**
     * The parameter order differs from the field declaration order and defines the parcel layout:
     * writeToParcel writes values and createFromParcel reads them in exactly this sequence. For
     * example, swapping txt_x_pos (4th) with font_family (5th) would load a font name as the x
     * position after a parcel round trip.
     */
    public Text_info(String txt_height, String txt_width, String text, String txt_x_pos, String font_family, String txt_y_pos, String txt_order, String text_id, String txt_rotation, String txt_color, String text_size, String txt_bg_imag, String alignment, String fontstyle, String bold, String italic, String strick, String underline, String lockUnlock, String opacity, String shadow_progress, String shadow_color, String letter_spacing, String vertical_spacing, String txt_shadow_progress) {
        // 23 of the 25 parameters are checked, and a null one throws before any field is assigned.
        // text_id (8th) and txt_shadow_progress (25th) are not checked and may be null.
        Intrinsics.checkNotNullParameter(txt_height, "txt_height");
        Intrinsics.checkNotNullParameter(txt_width, "txt_width");
        Intrinsics.checkNotNullParameter(text, "text");
        Intrinsics.checkNotNullParameter(txt_x_pos, "txt_x_pos");
        Intrinsics.checkNotNullParameter(font_family, "font_family");
        Intrinsics.checkNotNullParameter(txt_y_pos, "txt_y_pos");
        Intrinsics.checkNotNullParameter(txt_order, "txt_order");
        Intrinsics.checkNotNullParameter(txt_rotation, "txt_rotation");
        Intrinsics.checkNotNullParameter(txt_color, "txt_color");
        Intrinsics.checkNotNullParameter(text_size, "text_size");
        Intrinsics.checkNotNullParameter(txt_bg_imag, "txt_bg_imag");
        Intrinsics.checkNotNullParameter(alignment, "alignment");
        Intrinsics.checkNotNullParameter(fontstyle, "fontstyle");
        Intrinsics.checkNotNullParameter(bold, "bold");
        Intrinsics.checkNotNullParameter(italic, "italic");
        Intrinsics.checkNotNullParameter(strick, "strick");
        Intrinsics.checkNotNullParameter(underline, "underline");
        Intrinsics.checkNotNullParameter(lockUnlock, "lockUnlock");
        Intrinsics.checkNotNullParameter(opacity, "opacity");
        Intrinsics.checkNotNullParameter(shadow_progress, "shadow_progress");
        Intrinsics.checkNotNullParameter(shadow_color, "shadow_color");
        Intrinsics.checkNotNullParameter(letter_spacing, "letter_spacing");
        Intrinsics.checkNotNullParameter(vertical_spacing, "vertical_spacing");
        // Values are stored as given, with no parsing or validation of their contents.
        this.txt_height = txt_height;
        this.txt_width = txt_width;
        this.text = text;
        this.txt_x_pos = txt_x_pos;
        this.font_family = font_family;
        this.txt_y_pos = txt_y_pos;
        this.txt_order = txt_order;
        this.text_id = text_id;
        this.txt_rotation = txt_rotation;
        this.txt_color = txt_color;
        this.text_size = text_size;
        this.txt_bg_imag = txt_bg_imag;
        this.alignment = alignment;
        this.fontstyle = fontstyle;
        this.bold = bold;
        this.italic = italic;
        this.strick = strick;
        this.underline = underline;
        this.lockUnlock = lockUnlock;
        this.opacity = opacity;
        this.shadow_progress = shadow_progress;
        this.shadow_color = shadow_color;
        this.letter_spacing = letter_spacing;
        this.vertical_spacing = vertical_spacing;
        this.txt_shadow_progress = txt_shadow_progress;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Getters return the stored value directly. By default Gson builds instances of a class with
     * no no-argument constructor without running its constructor. A key missing from the JSON can
     * then leave its field null even where the constructor would have refused null.
     */
    public final String getAlignment() {
        return this.alignment;
    }

    /**
     * Style flags such as bold, italic, strick and underline are strings, not booleans, and this
     * class places no rule on their contents.
     */
    public final String getBold() {
        return this.bold;
    }

    public final String getFont_family() {
        return this.font_family;
    }

    public final String getFontstyle() {
        return this.fontstyle;
    }

    public final String getItalic() {
        return this.italic;
    }

    public final String getLetter_spacing() {
        return this.letter_spacing;
    }

    public final String getLockUnlock() {
        return this.lockUnlock;
    }

    public final String getOpacity() {
        return this.opacity;
    }

    public final String getShadow_color() {
        return this.shadow_color;
    }

    public final String getShadow_progress() {
        return this.shadow_progress;
    }

    public final String getStrick() {
        return this.strick;
    }

    public final String getText() {
        return this.text;
    }

    /**
     * May return null, because neither the constructor nor setText_id rejects null for this value.
     */
    public final String getText_id() {
        return this.text_id;
    }

    public final String getText_size() {
        return this.text_size;
    }

    public final String getTxt_bg_imag() {
        return this.txt_bg_imag;
    }

    public final String getTxt_color() {
        return this.txt_color;
    }

    public final String getTxt_height() {
        return this.txt_height;
    }

    public final String getTxt_order() {
        return this.txt_order;
    }

    public final String getTxt_rotation() {
        return this.txt_rotation;
    }

    /**
     * May return null, because neither the constructor nor setTxt_shadow_progress rejects null for
     * this value.
     */
    public final String getTxt_shadow_progress() {
        return this.txt_shadow_progress;
    }

    public final String getTxt_width() {
        return this.txt_width;
    }

    public final String getTxt_x_pos() {
        return this.txt_x_pos;
    }

    public final String getTxt_y_pos() {
        return this.txt_y_pos;
    }

    public final String getUnderline() {
        return this.underline;
    }

    public final String getVertical_spacing() {
        return this.vertical_spacing;
    }

    /**
     * Each setter from here on rejects null, labelling the exception <set-?>, except setText_id
     * and setTxt_shadow_progress.
     */
    public final void setAlignment(String alignment) {
        Intrinsics.checkNotNullParameter(alignment, "<set-?>");
        this.alignment = alignment;
    }

    public final void setBold(String bold) {
        Intrinsics.checkNotNullParameter(bold, "<set-?>");
        this.bold = bold;
    }

    public final void setFont_family(String font_family) {
        Intrinsics.checkNotNullParameter(font_family, "<set-?>");
        this.font_family = font_family;
    }

    public final void setFontstyle(String fontstyle) {
        Intrinsics.checkNotNullParameter(fontstyle, "<set-?>");
        this.fontstyle = fontstyle;
    }

    public final void setItalic(String italic) {
        Intrinsics.checkNotNullParameter(italic, "<set-?>");
        this.italic = italic;
    }

    public final void setLetter_spacing(String letter_spacing) {
        Intrinsics.checkNotNullParameter(letter_spacing, "<set-?>");
        this.letter_spacing = letter_spacing;
    }

    public final void setLockUnlock(String lockUnlock) {
        Intrinsics.checkNotNullParameter(lockUnlock, "<set-?>");
        this.lockUnlock = lockUnlock;
    }

    public final void setOpacity(String opacity) {
        Intrinsics.checkNotNullParameter(opacity, "<set-?>");
        this.opacity = opacity;
    }

    public final void setShadow_color(String shadow_color) {
        Intrinsics.checkNotNullParameter(shadow_color, "<set-?>");
        this.shadow_color = shadow_color;
    }

    public final void setShadow_progress(String shadow_progress) {
        Intrinsics.checkNotNullParameter(shadow_progress, "<set-?>");
        this.shadow_progress = shadow_progress;
    }

    public final void setStrick(String strick) {
        Intrinsics.checkNotNullParameter(strick, "<set-?>");
        this.strick = strick;
    }

    public final void setText(String text) {
        Intrinsics.checkNotNullParameter(text, "<set-?>");
        this.text = text;
    }

    /**
     * No null check here, since text_id is one of the two values allowed to be null. writeToParcel
     * then writes it as a null string.
     */
    public final void setText_id(String text_id) {
        this.text_id = text_id;
    }

    public final void setText_size(String text_size) {
        Intrinsics.checkNotNullParameter(text_size, "<set-?>");
        this.text_size = text_size;
    }

    public final void setTxt_bg_imag(String txt_bg_imag) {
        Intrinsics.checkNotNullParameter(txt_bg_imag, "<set-?>");
        this.txt_bg_imag = txt_bg_imag;
    }

    public final void setTxt_color(String txt_color) {
        Intrinsics.checkNotNullParameter(txt_color, "<set-?>");
        this.txt_color = txt_color;
    }

    public final void setTxt_height(String txt_height) {
        Intrinsics.checkNotNullParameter(txt_height, "<set-?>");
        this.txt_height = txt_height;
    }

    public final void setTxt_order(String txt_order) {
        Intrinsics.checkNotNullParameter(txt_order, "<set-?>");
        this.txt_order = txt_order;
    }

    public final void setTxt_rotation(String txt_rotation) {
        Intrinsics.checkNotNullParameter(txt_rotation, "<set-?>");
        this.txt_rotation = txt_rotation;
    }

    /**
     * Like setText_id, this setter accepts null. The null is then written to the parcel and read
     * back as null.
     */
    public final void setTxt_shadow_progress(String txt_shadow_progress) {
        this.txt_shadow_progress = txt_shadow_progress;
    }

    public final void setTxt_width(String txt_width) {
        Intrinsics.checkNotNullParameter(txt_width, "<set-?>");
        this.txt_width = txt_width;
    }

    public final void setTxt_x_pos(String txt_x_pos) {
        Intrinsics.checkNotNullParameter(txt_x_pos, "<set-?>");
        this.txt_x_pos = txt_x_pos;
    }

    public final void setTxt_y_pos(String txt_y_pos) {
        Intrinsics.checkNotNullParameter(txt_y_pos, "<set-?>");
        this.txt_y_pos = txt_y_pos;
    }

    public final void setUnderline(String underline) {
        Intrinsics.checkNotNullParameter(underline, "<set-?>");
        this.underline = underline;
    }

    public final void setVertical_spacing(String vertical_spacing) {
        Intrinsics.checkNotNullParameter(vertical_spacing, "<set-?>");
        this.vertical_spacing = vertical_spacing;
    }

    /**
     * Writes all 25 fields as strings in constructor-parameter order, and createFromParcel depends
     * on that exact sequence. A new field must go in at the same position in the constructor,
     * here, and in the creator.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        Intrinsics.checkNotNullParameter(parcel, "out");
        parcel.writeString(this.txt_height);
        parcel.writeString(this.txt_width);
        parcel.writeString(this.text);
        parcel.writeString(this.txt_x_pos);
        parcel.writeString(this.font_family);
        parcel.writeString(this.txt_y_pos);
        parcel.writeString(this.txt_order);
        // text_id may be null here. Parcel.writeString records the null, so readString returns
        // null in the same slot.
        parcel.writeString(this.text_id);
        parcel.writeString(this.txt_rotation);
        parcel.writeString(this.txt_color);
        parcel.writeString(this.text_size);
        parcel.writeString(this.txt_bg_imag);
        parcel.writeString(this.alignment);
        parcel.writeString(this.fontstyle);
        parcel.writeString(this.bold);
        parcel.writeString(this.italic);
        parcel.writeString(this.strick);
        parcel.writeString(this.underline);
        parcel.writeString(this.lockUnlock);
        parcel.writeString(this.opacity);
        parcel.writeString(this.shadow_progress);
        parcel.writeString(this.shadow_color);
        parcel.writeString(this.letter_spacing);
        parcel.writeString(this.vertical_spacing);
        // This is the last slot. txt_shadow_progress may also be null, and the creator passes it
        // straight back to the unchecked last parameter.
        parcel.writeString(this.txt_shadow_progress);
    }

    /**
     * Rebuilds instances from parcels written by writeToParcel and supplies typed arrays for
     * Parcelable containers.
     */
    public static class Text_infoCreator implements Creator<Text_info> {
        @Override
        public Text_info createFromParcel(Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            // Java evaluates the 25 readString calls left to right, so the n-th value written
            // lands in the n-th constructor parameter. A null read for any checked position makes
            // the constructor throw, for example when the parcel was written from an object that
            // Gson left with a null field.
            return new Text_info(parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString());
        }

        @Override
        public Text_info[] newArray(int size) {
            // Returns an array of the requested length whose slots all start as null.
            return new Text_info[size];
        }
    }
}
