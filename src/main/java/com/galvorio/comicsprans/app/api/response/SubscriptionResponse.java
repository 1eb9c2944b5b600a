/*
 * Reads the boolean reply of the subscription call; a missing key leaves it false.
 */
package com.galvorio.comicsprans.app.api.response;

import com.google.gson.annotations.SerializedName;

public class SubscriptionResponse {

    @SerializedName("CustomerSubscriptionDetailsResult")
    private boolean result;

    public boolean isResult() {
        return result;
    }

}
