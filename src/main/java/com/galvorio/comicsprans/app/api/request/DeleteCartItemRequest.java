/*
 * Describes one cart line to change or remove, keyed by booking history, user and comic ids, with
 * quantity, price and an action flag, all written by Gson as integers.
 */
package com.galvorio.comicsprans.app.api.request;

import com.google.gson.annotations.SerializedName;

public class DeleteCartItemRequest {
    @SerializedName("BOOKINGHISTORYID")
    private int bookingHistoryId;
    @SerializedName("USERID")
    private int userId;
    @SerializedName("COMICID")
    private int comicId;
    @SerializedName("QTY")
    private int qty;
    /**
     * Price is an int, so only whole amounts can be carried under PRICE.
     */
    @SerializedName("PRICE")
    private int price;
    @SerializedName("ACTIONFLAG")
    private int actionFlag;


    public int getComicId() {
        return comicId;
    }

    public void setComicId(int comicId) {
        this.comicId = comicId;
    }

    public int getQty() {
        return qty;
    }

    public void setQty(int qty) {
        this.qty = qty;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }


    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getActionFlag() {
        return actionFlag;
    }

    public void setActionFlag(int actionFlag) {
        this.actionFlag = actionFlag;
    }

    /**
     * getItemId and setItemId read and write the same comicId field as getComicId and setComicId,
     * so whichever setter runs last decides the COMICID value.
     */
    public int getItemId() {
        return comicId;
    }

    public void setItemId(int itemId) {
        this.comicId = itemId;
    }

    public int getBookingHistoryId() {
        return bookingHistoryId;
    }

    public void setBookingHistoryId(int bookingHistoryId) {
        this.bookingHistoryId = bookingHistoryId;
    }
}
