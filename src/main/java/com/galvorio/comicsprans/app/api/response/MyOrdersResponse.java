/*
 * Wraps the purchase history reply; Gson turns the "GetPurchaseHistoryResult" array into MyOrder
 * entries.
 */
package com.galvorio.comicsprans.app.api.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MyOrdersResponse {

    @SerializedName("GetPurchaseHistoryResult")
    private List<MyOrder> orderList;

    /**
     * Returns null when that key is absent.
     */
    public List<MyOrder> getOrderList() {
        return orderList;
    }

}
