/*
 * Gson writes the four fields under uppercase keys; unlike ComicBookingRequest it has no action
 * flag or time, and the item id goes under MERCHANDISEID.
 */
package com.galvorio.comicsprans.app.api.request;

import com.google.gson.annotations.SerializedName;

/**
 * One merchandise item to book into the user's cart.
 */
public class MerchandiseBookingRequest {
    @SerializedName("USERID")
    private int userId;
    @SerializedName("MERCHANDISEID")
    private int merchandiseId;
    @SerializedName("QTY")
    private int quantity;
    @SerializedName("PRICE")
    private double price;

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setMerchandiseId(int merchandiseId) {
        this.merchandiseId = merchandiseId;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public void setPrice(double price) {
        this.price = price;
    }
}
