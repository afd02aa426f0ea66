/*
 * Declares a Gson-mapped sticker category, holding its nested category list, name and id, marked
 * Keep so that code shrinking leaves it in place.
 */
package com.calsaren.businesscardmaker.model

import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

@Keep
data class ThumbnailSticker(
    @Expose @SerializedName("category_list") var categoryList: ArrayList<StickerCategoryList>,
    @Expose @SerializedName("category_name") var categoryName: String,
    @Expose @SerializedName("category_id") var categoryId: String
)
