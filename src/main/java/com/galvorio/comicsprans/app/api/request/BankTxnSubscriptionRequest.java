/*
 * Holds one subscription entry that Gson writes under upper-case keys such as COMICID and
 * TOTALPRICE; callers fill it through setters, and SubscriptionFinalRequest nests it under
 * objsubscribeinfo.
 */
package com.galvorio.comicsprans.app.api.request;

import com.google.gson.annotations.SerializedName;

public class BankTxnSubscriptionRequest {
    /**
     * The empty constructor lets callers create the object first and then fill it field by field
     * through the setters.
     */
    public BankTxnSubscriptionRequest() {

    }

    @SerializedName("COMICID")
    private String comicId;
    /**
     * Primitive fields are always written by Gson, so an unset price, count, user or flag goes out
     * as 0 rather than being left out.
     */
    @SerializedName("TOTALPRICE")
    private double totalPrice;
    @SerializedName("TOTALCOMICS")
    private int totalComics;
    @SerializedName("USERID")
    private int userId;
    @SerializedName("ACTIONFLAG")
    private int actionFlag;

    public String getComicId() {
        return comicId;
    }

    public void setComicId(String comicId) {
        this.comicId = comicId;
    }

    public double getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(double totalPrice) {
        this.totalPrice = totalPrice;
    }

    public int getTotalComics() {
        return totalComics;
    }

    public void setTotalComics(int totalComics) {
        this.totalComics = totalComics;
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
}
