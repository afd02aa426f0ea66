/*
 * Holds a background colour and a background image as strings. Gson maps them from
 * background_color and background_image, and the class can be saved through plain Java
 * serialization.
 */
package com.calsaren.businesscardmaker.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

@Keep
public final class UndoBackground implements Serializable {

    @Expose
    @SerializedName("background_color")
    private String background_color;

    @Expose
    @SerializedName("background_image")
    private String background_image;

    /**
     * Nothing here checks for null, so either value may be null, whether it comes through this
     * constructor or through the setters.
     */
    public UndoBackground(String background_color, String background_image) {
        this.background_color = background_color;
        this.background_image = background_image;
    }

    public final String getBackground_color() {
        return this.background_color;
    }

    public final String getBackground_image() {
        return this.background_image;
    }

    public final void setBackground_color(String background_color) {
        this.background_color = background_color;
    }

    public final void setBackground_image(String background_image) {
        this.background_image = background_image;
    }
}
