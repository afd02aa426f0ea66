/*
 * Maps a JSON object through Gson: a message, an error string, and a list of PosterContent items
 * under the key data. The main constructor and setData reject null arguments. Only data can be
 * replaced after construction, while message and error are fixed.
 */
package com.calsaren.businesscardmaker.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import poster.PosterContent;

@Keep
public final class PosterInfo {

    @SerializedName("data")
    private ArrayList<PosterContent> data;

    @SerializedName("error")
    private final String error;

    @SerializedName("message")
    private final String message;

    public PosterInfo(String message, String error, ArrayList<PosterContent> data) {
        Intrinsics.checkNotNullParameter(message, "message");
        Intrinsics.checkNotNullParameter(error, "error");
        Intrinsics.checkNotNullParameter(data, "data");
        this.message = message;
        this.error = error;
        this.data = data;
    }

    public final ArrayList<PosterContent> getData() {
        return this.data;
    }

    public final void setData(ArrayList<PosterContent> data) {
        Intrinsics.checkNotNullParameter(data, "<set-?>");
        this.data = data;
    }

    // Default-argument constructor: bit 4 of the mask means "data" was omitted.
    public PosterInfo(String message, String error, ArrayList data, int mask, DefaultConstructorMarker marker) {
        // For example, a mask of 4, or any mask with that bit set such as 6, replaces data with a
        // new empty ArrayList. A mask of 0 or 2 passes data through unchanged.
        this(message, error, (mask & 4) != 0 ? new ArrayList() : data);
    }
}
