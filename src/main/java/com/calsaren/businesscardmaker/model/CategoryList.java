/*
 * Holds one background image entry that Gson fills from the server's id, bg_image and bg_thumb
 * keys, and that can be passed between screens as a Parcelable. writeToParcel writes the three
 * strings in field order, and CREATOR reads them back through the three-argument constructor in
 * that same order, so the two must change together.
 */
package com.calsaren.businesscardmaker.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * One background image of a background category: its image and thumbnail paths, relative to
 * Common.IMAGE_FILE_PATH.
 */
@Keep
public final class CategoryList implements Parcelable {
    public static final Creator<CategoryList> CREATOR = new Creator<CategoryList>() {
        @Override
        public CategoryList createFromParcel(Parcel parcel) {
            // The three reads map by position to id, bgImage and bgThumb, so a new field has to be
            // added at the same place here and in writeToParcel.
            return new CategoryList(parcel.readString(), parcel.readString(), parcel.readString());
        }

        @Override
        public CategoryList[] newArray(int size) {
            return new CategoryList[size];
        }
    };

    @SerializedName("id")
    private String id = "";

    @SerializedName("bg_image")
    private String bgImage = "";

    @SerializedName("bg_thumb")
    private String bgThumb = "";

    public CategoryList() {
    }

    public CategoryList(String id, String bgImage, String bgThumb) {
        this.id = id;
        this.bgImage = bgImage;
        this.bgThumb = bgThumb;
    }

    public String getBgImage() {
        return bgImage;
    }

    public String getBgThumb() {
        return bgThumb;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(id);
        parcel.writeString(bgImage);
        parcel.writeString(bgThumb);
    }
}
