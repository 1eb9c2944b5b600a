/*
 * Carries the order id, customer id and transaction amount as strings under ORDER_ID, CUST_ID and
 * TXN_AMOUNT, with setters to fill them and getters to read them back.
 */
package com.galvorio.comicsprans.app.api.request;

import com.google.gson.annotations.SerializedName;

public class CheckSumRequest {
    @SerializedName("ORDER_ID")
    private String ORDER_ID;
    @SerializedName("CUST_ID")
    private String CUST_ID;
    /**
     * The amount is a string, so whatever text the caller formats is sent unchanged.
     */
    @SerializedName("TXN_AMOUNT")
    private String TXN_AMOUNT;

    public void setCustomerId(String CustmerID) {
        this.CUST_ID = CustmerID;
    }

    public void setOrderId(String OrderId) {
        this.ORDER_ID = OrderId;
    }

    public void setTxnAmount(String txnAmount) {
        this.TXN_AMOUNT = txnAmount;
    }

    public String getCustomerId() {
        return CUST_ID;
    }

    public String getOrderId() {
        return ORDER_ID;
    }

    public String getTxnAmount() {
        return TXN_AMOUNT;
    }
}
