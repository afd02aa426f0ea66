/*
 * Gson fills this one category of the template list answer from its cat_id, cat_name and
 * poster_list keys, and the getters return the fields as they are.
 */
package com.calsaren.businesscardmaker.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/** One template category with its posters. cat_id is a number in text form. */
@Keep
public final class PosterDataList {
    @SerializedName("cat_id")
    private String cat_id = "";

    @SerializedName("cat_name")
    private String cat_name = "";

    @SerializedName("poster_list")
    private ArrayList<PosterThumbFull> poster_list = new ArrayList<>();

    public PosterDataList() {
    }

    public String getCat_id() {
        return cat_id;
    }

    public String getCat_name() {
        return cat_name;
    }

    /**
     * Returns the stored list itself, so a caller that changes it changes this object.
     */
    public ArrayList<PosterThumbFull> getPoster_list() {
        return poster_list;
    }
}
