/*
 * Reads the same CustomerBookingInfoResult integer key as ComicCartResponse, defaulting to 0 when
 * absent.
 */
package com.galvorio.comicsprans.app.api.response;

import com.google.gson.annotations.SerializedName;

public class DeleteCartItemResponse {
    @SerializedName("CustomerBookingInfoResult")
    private int result;

    public int getResult() {
        return result;
    }
}
