/*
 * Gson writes the seven fields under uppercase keys; with setters only, every value is set before
 * sending, and an unset int goes out as 0.
 */
package com.galvorio.comicsprans.app.api.request;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

/**
 * One booking of a comic or merchandise item; ACTIONFLAG 1 adds it to the cart.
 */
public class ComicBookingRequest {
    @SerializedName("USERID")
    private int userId;
    @SerializedName("COMICID")
    private int comicId;
    @SerializedName("QTY")
    private int quantity;
    /**
     * Price is a double here, whereas BankTxnSecondaryRequest sends prices as strings.
     */
    @SerializedName("PRICE")
    private double price;
    @SerializedName("ACTIONFLAG")
    private int flag;
    @SerializedName("ACTION")
    private String action;
    /**
     * The Date is written in whatever date format the app's Gson instance uses.
     */
    @SerializedName("ACTIONTIME")
    private Date actionTime;

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setComicId(int comicId) {
        this.comicId = comicId;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setActionTime(Date actionTime) {
        this.actionTime = actionTime;
    }
}
