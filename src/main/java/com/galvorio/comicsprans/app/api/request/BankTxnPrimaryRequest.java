/*
 * Gson writes each field under the uppercase key in its annotation, so renaming a Java field
 * changes nothing in the JSON, but changing a key does. There are setters only and no getters, so
 * an instance is filled field by field and handed to the JSON converter as a request body.
 */
package com.galvorio.comicsprans.app.api.request;

import com.google.gson.annotations.SerializedName;

/**
 * The payment gateway's answer as sent back to the server under "objcusttransaction"; every value
 * is the string the gateway returned.
 */
public class BankTxnPrimaryRequest {
    @SerializedName("BANKNAME")
    private String bankName;
    @SerializedName("BANKTXNID")
    private String bankTxnId;
    @SerializedName("CURRENCY")
    private String currency;
    @SerializedName("GATEWAYNAME")
    private String gateWayName;
    @SerializedName("MID")
    private String mid;
    @SerializedName("ORDERID")
    private String orderID;
    @SerializedName("PAYMENTMODE")
    private String paymentMode;
    @SerializedName("RESPCODE")
    private String respCode;
    @SerializedName("RESPMSG")
    private String respMsg;
    @SerializedName("STATUS")
    private String status;
    /**
     * The amount stays the gateway's string and is not parsed into a number here.
     */
    @SerializedName("TXNAMOUNT")
    private String amount;
    @SerializedName("TXNID")
    private String txnID;
    /**
     * The checksum result is kept as the gateway's string, not turned into a boolean.
     */
    @SerializedName("ISCHECKSUMVALID")
    private String isCheckedSum;
    /**
     * Same key as in BankTxnSecondaryRequest, which carries the booking ids of the order.
     */
    @SerializedName("BOOKINGHISTORYID")
    private String bookingHistoryID;

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setBankTxnId(String bankTxnId) {
        this.bankTxnId = bankTxnId;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setGateWayName(String gateWayName) {
        this.gateWayName = gateWayName;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public void setPaymentMode(String paymentMode) {
        this.paymentMode = paymentMode;
    }

    public void setRespCode(String respCode) {
        this.respCode = respCode;
    }

    public void setRespMsg(String respMsg) {
        this.respMsg = respMsg;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setTxnID(String txnID) {
        this.txnID = txnID;
    }

    public void setIsCheckedSum(String isCheckedSum) {
        this.isCheckedSum = isCheckedSum;
    }

    public void setBookingHistoryID(String bookingHistoryID) {
        this.bookingHistoryID = bookingHistoryID;
    }
}
