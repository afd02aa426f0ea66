package com.calsaren.businesscardmaker.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/** The server's answer to the background call: background categories. */
@Keep
data class Background(
    @SerializedName("thumbnail_bg") var thumbnailBg: ArrayList<Thumbnail>? = ArrayList()
)

/** One background category with its images. */
@Keep
data class Thumbnail(
    @SerializedName("category_id") var categoryId: String? = "",
    @SerializedName("category_name") var categoryName: String? = "",
    @SerializedName("category_list") var categoryList: ArrayList<CategoryList> = ArrayList()
)

/** The server's answer to the sticker call: sticker categories. */
@Keep
data class Sticker(
    @SerializedName("thumbnail_sticker") var thumbnailSticker: ArrayList<ThumbnailSticker>? = ArrayList()
)

/** One row of the background picker: a category's name and images, shown as row type `type`. */
data class Snap(
    val type: Int,
    val categoryName: String?,
    val categoryList: ArrayList<CategoryList>
)
