/*
 * Reads the integer CustomerBookingInfoResult returned after a cart booking call; it stays 0 if
 * the key is absent.
 */
package com.galvorio.comicsprans.app.api.response;

import com.google.gson.annotations.SerializedName;

public class ComicCartResponse {
    @SerializedName("CustomerBookingInfoResult")
    private int result;

    public int getResult() {
        return result;
    }
}
