package com.galvorio.comicsprans.app.api.request;

import com.google.gson.annotations.SerializedName;

/**
 * Booking part of a paid order, sent under "objbookinginfo"; ids, quantities, prices and booking
 * ids are comma separated strings, one entry per cart item.
 */
public class BankTxnSecondaryRequest {
    @SerializedName("USERID")
    private int userId;
    @SerializedName("COMICID")
    private String comicId;
    @SerializedName("QTY")
    private String quantity;
    @SerializedName("PRICE")
    private String price;
    @SerializedName("ACTIONFLAG")
    private String flag;
    @SerializedName("BOOKINGHISTORYID")
    private String bookingHistoryId;

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setComicId(String comicId) {
        this.comicId = comicId;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public void setBookingHistoryId(String bookingHistoryId) {
        this.bookingHistoryId = bookingHistoryId;
    }
}
