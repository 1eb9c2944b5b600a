/*
 * Gson sends both int fields under their uppercase keys; with setters only, callers fill it before
 * sending.
 */
package com.galvorio.comicsprans.app.api.request;

import com.google.gson.annotations.SerializedName;

/**
 * A cart booking and its new quantity.
 */
public class CartItemRequest {
    /**
     * The key matches the BOOKINGHISTORYID that Item reads for a cart row.
     */
    @SerializedName("BOOKINGHISTORYID")
    private int bookingId;
    @SerializedName("QUANTITY")
    private int quantity;

    public void setBookingId(int bookingId) {
        this.bookingId = bookingId;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }
}
