/*
 * Parses the GetSubscriptionResult array, reading each element into a GetSubscriptionRequest
 * object from the request package rather than a separate response type.
 */
package com.galvorio.comicsprans.app.api.response;

import com.galvorio.comicsprans.app.api.request.GetSubscriptionRequest;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetSubscriptionResponse {
    @SerializedName("GetSubscriptionResult")
    private List<GetSubscriptionRequest> subscriptionRequests;

    public List<GetSubscriptionRequest> getSubscriptionRequests() {
        return subscriptionRequests;
    }
}
