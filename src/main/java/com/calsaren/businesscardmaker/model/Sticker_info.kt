/*
 * Describes one sticker layer as Gson reads it from a template's JSON, keeping every value as text
 * just as the server sends it. Every key is marked @Expose, so a Gson set up to honour that
 * annotation still reads and writes all of them. The object is Parcelable: writeToParcel and
 * CREATOR move the eight strings in constructor order, and toString prints them all for
 * inspection.
 */
package com.calsaren.businesscardmaker.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * One sticker layer of a template. st_image is a path relative to the file base
 * ("upload/sticker/<name>.png"), "" for none; the other values are numbers in text form.
 */
@Keep
class Sticker_info(
    @Expose @SerializedName("st_image") var st_image: String = "",
    @Expose @SerializedName("st_x_pos") var st_x_pos: String = "0",
    @Expose @SerializedName("st_y_pos") var st_y_pos: String = "0",
    @Expose @SerializedName("st_width") var st_width: String = "0",
    @Expose @SerializedName("st_height") var st_height: String = "0",
    @Expose @SerializedName("st_rotation") var st_rotation: String = "",
    @Expose @SerializedName("st_order") var st_order: String = "0",
    @Expose @SerializedName("st_field2") var st_field2: String = ""
) : Parcelable {

    override fun describeContents(): Int = 0

    /** Writes the fields in constructor order; CREATOR reads them back in the same order. */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(st_image)
        parcel.writeString(st_x_pos)
        parcel.writeString(st_y_pos)
        parcel.writeString(st_width)
        parcel.writeString(st_height)
        parcel.writeString(st_rotation)
        parcel.writeString(st_order)
        parcel.writeString(st_field2)
    }

    override fun toString(): String =
        "Sticker_info(st_image=$st_image, st_x_pos=$st_x_pos, st_y_pos=$st_y_pos, st_width=$st_width, " +
            "st_height=$st_height, st_rotation=$st_rotation, st_order=$st_order, st_field2=$st_field2)"

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Sticker_info> = object : Parcelable.Creator<Sticker_info> {
            // readString gives null where a null was written, so each read falls back to the
            // constructor's default for that position ("" or "0"). The non-null Kotlin properties
            // therefore always get a value.
            override fun createFromParcel(parcel: Parcel): Sticker_info = Sticker_info(
                parcel.readString() ?: "", parcel.readString() ?: "0", parcel.readString() ?: "0",
                parcel.readString() ?: "0", parcel.readString() ?: "0", parcel.readString() ?: "",
                parcel.readString() ?: "0", parcel.readString() ?: ""
            )

            // The array starts with null slots, which is why the element type is nullable.
            override fun newArray(size: Int): Array<Sticker_info?> = arrayOfNulls(size)
        }
    }
}
