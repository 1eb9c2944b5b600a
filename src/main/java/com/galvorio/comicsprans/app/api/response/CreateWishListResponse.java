/*
 * Reads the boolean CreateWishListResult; when the key is missing the value stays false.
 */
package com.galvorio.comicsprans.app.api.response;

import com.google.gson.annotations.SerializedName;

public class CreateWishListResponse {
    @SerializedName("CreateWishListResult")
    private boolean response;

    public boolean isResponse() {
        return response;
    }
}
