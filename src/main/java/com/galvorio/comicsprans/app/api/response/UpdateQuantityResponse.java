package com.galvorio.comicsprans.app.api.response;

import com.google.gson.annotations.SerializedName;

/**
 * True when the cart quantity was changed.
 */
public class UpdateQuantityResponse {
    @SerializedName("UpdateQuantityInCartResult")
    private boolean result;

    public boolean isResult() {
        return result;
    }
}
