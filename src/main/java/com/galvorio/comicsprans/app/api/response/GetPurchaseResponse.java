/*
 * Parses the GetPurchaseHistoryResult array into GetPurchaseHistory rows; the list is null if that
 * key is missing.
 */
package com.galvorio.comicsprans.app.api.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetPurchaseResponse {
    @SerializedName("GetPurchaseHistoryResult")
    private List<GetPurchaseHistory> orderList;

    public List<GetPurchaseHistory> getOrderList() {
        return orderList;
    }
}
