/*
 * Carries one poster entry that Gson fills from the post_id, post_thumb and ratio keys, and that
 * can be passed between screens as a Parcelable. writeToParcel writes the int id and then the two
 * strings. CREATOR reads them in that order into the three-argument constructor, so both sides
 * must keep the same sequence and types.
 */
package com.calsaren.businesscardmaker.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/** One poster of a category list: its id, thumbnail URL and width:height ratio. */
@Keep
public final class PosterThumbFull implements Parcelable {
    public static final Creator<PosterThumbFull> CREATOR = new Creator<PosterThumbFull>() {
        @Override
        public PosterThumbFull createFromParcel(Parcel parcel) {
            // readInt must come first to match writeInt in writeToParcel; reading a string first
            // would shift every later value.
            return new PosterThumbFull(parcel.readInt(), parcel.readString(), parcel.readString());
        }

        @Override
        public PosterThumbFull[] newArray(int size) {
            return new PosterThumbFull[size];
        }
    };

    @SerializedName("post_id")
    private int post_id;

    @SerializedName("post_thumb")
    private String post_thumb = "";

    @SerializedName("ratio")
    private String ratio = "";

    public PosterThumbFull() {
    }

    public PosterThumbFull(int post_id, String post_thumb, String ratio) {
        this.post_id = post_id;
        this.post_thumb = post_thumb;
        this.ratio = ratio;
    }

    public int getPost_id() {
        return post_id;
    }

    public String getPost_thumb() {
        return post_thumb;
    }

    public String getRatio() {
        return ratio;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(post_id);
        parcel.writeString(post_thumb);
        parcel.writeString(ratio);
    }

    @Override
    public String toString() {
        return "PosterThumbFull(post_id=" + post_id + ", post_thumb=" + post_thumb + ", ratio=" + ratio + ")";
    }
}
