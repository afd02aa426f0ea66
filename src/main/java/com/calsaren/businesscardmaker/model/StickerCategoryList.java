/*
 * Holds one sticker's id, thumbnail and image strings, filled by Gson from the keys stiker_thumb,
 * stiker_image and id, and passed between Android components as a Parcelable. writeToParcel writes
 * thumb, id and image in that order, and StickerCategoryListCreator reads them back in that order
 * straight into the constructor. The parameter order, write order and read order must therefore
 * stay in step.
 */
package com.calsaren.businesscardmaker.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

@Keep
public final class StickerCategoryList implements Parcelable {
    public static final Creator<StickerCategoryList> CREATOR = new StickerCategoryListCreator();

    @SerializedName("stiker_image")
    private final String stickerImage;

    @SerializedName("stiker_thumb")
    private final String stickerThumb;

    @SerializedName("id")
    private final String id;

    public StickerCategoryList(String stickerThumb, String id, String stickerImage) {
        // The names passed here only label the exception message. A null argument throws before
        // any field is set.
        Intrinsics.checkNotNullParameter(stickerThumb, "bgThumb");
        Intrinsics.checkNotNullParameter(id, "id");
        Intrinsics.checkNotNullParameter(stickerImage, "bgImage");
        this.stickerThumb = stickerThumb;
        this.id = id;
        this.stickerImage = stickerImage;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public final String getStickerImage() {
        return this.stickerImage;
    }

    public final String getStickerThumb() {
        return this.stickerThumb;
    }

    public final String getId() {
        return this.id;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        Intrinsics.checkNotNullParameter(parcel, "out");
        parcel.writeString(this.stickerThumb);
        parcel.writeString(this.id);
        parcel.writeString(this.stickerImage);
    }

    public static class StickerCategoryListCreator implements Creator<StickerCategoryList> {
        @Override
        public StickerCategoryList createFromParcel(Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            // Java evaluates arguments left to right, so the three reads land in stickerThumb, id
            // and stickerImage in turn. A null string read back for any of them makes the
            // constructor throw.
            return new StickerCategoryList(parcel.readString(), parcel.readString(), parcel.readString());
        }

        @Override
        public StickerCategoryList[] newArray(int size) {
            return new StickerCategoryList[size];
        }
    }
}
