/*
 * Holds one poster's template data, which Gson fills from the snake_case keys named in the field
 * annotations and which is passed between Android components as a Parcelable. writeToParcel
 * flattens the scalar fields, then each list as a count followed by its elements. CREATOR reads
 * the same sequence back through the constructor, so the two must change together. The constructor
 * rejects null strings and lists, and equals and hashCode cover all seven fields.
 */
package poster;

import android.os.Parcel;
import android.os.Parcelable;

import com.calsaren.businesscardmaker.model.Sticker_info;
import com.calsaren.businesscardmaker.model.Text_info;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class PosterContent implements Parcelable {
    /**
     * Rebuilds an instance by reading values in exactly the order writeToParcel wrote them. Java
     * evaluates the constructor arguments left to right, and that is what keeps the reads in this
     * order.
     */
    public static final Creator<PosterContent> CREATOR = new Creator<PosterContent>() {
        @Override
        public final PosterContent createFromParcel(Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            return new PosterContent(parcel.readInt(), parcel.readInt(), parcel.readString(), parcel.readString(), parcel.readString(), readStickerInfos(parcel), readTextInfos(parcel));
        }

        // Reads the element count written before the stickers, then decodes that many with the
        // sticker CREATOR. A count of 0 gives an empty list, and a negative count makes the
        // ArrayList constructor throw.
        private ArrayList readStickerInfos(Parcel parcel) {
            int count = parcel.readInt();
            ArrayList stickers = new ArrayList(count);
            int i = 0;
            while (i != count) {
                i++;
                stickers.add(Sticker_info.CREATOR.createFromParcel(parcel));
            }
            return stickers;
        }

        // Uses the same count-then-elements scheme as the sticker reader, for the text entries
        // that follow the stickers in the parcel.
        private ArrayList readTextInfos(Parcel parcel) {
            int count = parcel.readInt();
            ArrayList texts = new ArrayList(count);
            int i = 0;
            while (i != count) {
                i++;
                texts.add(Text_info.CREATOR.createFromParcel(parcel));
            }
            return texts;
        }

        @Override
        public final PosterContent[] newArray(int size) {
            return new PosterContent[size];
        }
    };
    @SerializedName("back_image")
    @Expose
    private String backImage;
    @SerializedName("cat_id")
    @Expose
    private int catId;
    @SerializedName("post_id")
    @Expose
    private int postId;
    @SerializedName("post_thumb")
    @Expose
    private String postThumb;
    @SerializedName("ratio")
    @Expose
    private String ratio;
    @SerializedName("sticker_info")
    @Expose
    private ArrayList<Sticker_info> stickerInfo;
    @SerializedName("text_info")
    @Expose
    private ArrayList<Text_info> textInfo;

    @Override
    public int describeContents() {
        // Zero means the flattened data holds no file descriptors.
        return 0;
    }

    public PosterContent(int postId, int catId, String postThumb, String backImage, String ratio, ArrayList<Sticker_info> stickerInfo, ArrayList<Text_info> textInfo) {
        // Every reference argument must be non-null, so hashCode and writeToParcel can dereference
        // the fields without their own checks.
        Intrinsics.checkNotNullParameter(postThumb, "post_thumb");
        Intrinsics.checkNotNullParameter(backImage, "back_image");
        Intrinsics.checkNotNullParameter(ratio, "ratio");
        Intrinsics.checkNotNullParameter(stickerInfo, "sticker_info");
        Intrinsics.checkNotNullParameter(textInfo, "text_info");
        this.postId = postId;
        this.catId = catId;
        this.postThumb = postThumb;
        this.backImage = backImage;
        this.ratio = ratio;
        this.stickerInfo = stickerInfo;
        this.textInfo = textInfo;
    }

    public final int getPostId() {
        return this.postId;
    }

    public final String getBackImage() {
        return this.backImage;
    }

    public final String getRatio() {
        return this.ratio;
    }

    public final ArrayList<Sticker_info> getStickerInfo() {
        return this.stickerInfo;
    }

    public final ArrayList<Text_info> getTextInfo() {
        return this.textInfo;
    }

    /**
     * This is the only mutator. Changing the back image changes hashCode and equals, so don't call
     * it on an instance stored as a key in a hash-based collection.
     */
    public final void setBackImage(String backImage) {
        Intrinsics.checkNotNullParameter(backImage, "<set-?>");
        this.backImage = backImage;
    }

    public int hashCode() {
        // Standard 31-multiplier fold over the fields in constructor order. For example, postId 1
        // and catId 2 give 1*31+2 = 33, and the next step multiplies that by 31 and adds the
        // thumb's hash. Int overflow just wraps, which is harmless for a hash.
        return (((((((((((this.postId * 31) + this.catId) * 31) + this.postThumb.hashCode()) * 31) + this.backImage.hashCode()) * 31) + this.ratio.hashCode()) * 31) + this.stickerInfo.hashCode()) * 31) + this.textInfo.hashCode();
    }

    /**
     * Compares the same seven fields as hashCode, cheap ints first. The lists count as equal when
     * they hold equal elements in the same order.
     */
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof PosterContent)) {
            return false;
        }
        PosterContent posterContent = (PosterContent) other;
        if (this.postId != posterContent.postId) {
            return false;
        }
        if (this.catId != posterContent.catId) {
            return false;
        }
        if (!Intrinsics.areEqual(this.postThumb, posterContent.postThumb)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.backImage, posterContent.backImage)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.ratio, posterContent.ratio)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.stickerInfo, posterContent.stickerInfo)) {
            return false;
        }
        return Intrinsics.areEqual(this.textInfo, posterContent.textInfo);
    }

    public String toString() {
        return "PosterCo(post_id=" + this.postId + ", cat_id=" + this.catId + ", post_thumb=" + this.postThumb + ", back_image=" + this.backImage + ", ratio=" + this.ratio + ", sticker_info=" + this.stickerInfo + ", text_info=" + this.textInfo + ")";
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The write order here is the read order in CREATOR. Each list is preceded by its size so
        // the reader knows how many elements to decode.
        Intrinsics.checkNotNullParameter(parcel, "out");
        parcel.writeInt(this.postId);
        parcel.writeInt(this.catId);
        parcel.writeString(this.postThumb);
        parcel.writeString(this.backImage);
        parcel.writeString(this.ratio);
        ArrayList<Sticker_info> stickers = this.stickerInfo;
        parcel.writeInt(stickers.size());
        for (Sticker_info sticker : stickers) {
            sticker.writeToParcel(parcel, flags);
        }
        ArrayList<Text_info> texts = this.textInfo;
        parcel.writeInt(texts.size());
        for (Text_info text : texts) {
            text.writeToParcel(parcel, flags);
        }
    }
}
