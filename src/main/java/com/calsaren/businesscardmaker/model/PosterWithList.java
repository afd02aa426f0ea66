package com.calsaren.businesscardmaker.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/** The server's answer to the template list call: every category with its posters. */
@Keep
public final class PosterWithList {
    @SerializedName("data")
    private ArrayList<PosterDataList> data = new ArrayList<>();

    public PosterWithList() {
    }

    public List<PosterDataList> getData() {
        return data;
    }
}
