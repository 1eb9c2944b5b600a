/*
 * Reads the boolean result of saving a review and rating; it stays false if the key is absent.
 */
package com.galvorio.comicsprans.app.api.response;

import com.google.gson.annotations.SerializedName;

public class WriteReviewResponse {

    @SerializedName("SaveReviewsAndRatingsResult")
    private boolean result;

    public boolean isResult() {
        return result;
    }
}
