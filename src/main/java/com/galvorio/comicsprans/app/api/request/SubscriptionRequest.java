/*
 * Gson writes the four fields under uppercase keys. TOTALBOOKS and SUBSCRIPTIONCOST are the keys
 * GetSubscriptionRequest reads, with the same int and double types, so a chosen plan's values can
 * be passed straight across.
 */
package com.galvorio.comicsprans.app.api.request;

import com.google.gson.annotations.SerializedName;

/**
 * A user's subscription to a plan of a category.
 */
public class SubscriptionRequest {
    @SerializedName("USERID")
    private int userId;
    @SerializedName("CATEGORYID")
    private int categoryId;
    @SerializedName("TOTALBOOKS")
    private int totalBooks;
    @SerializedName("SUBSCRIPTIONCOST")
    private double subscriptionCost;

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public void setTotalBooks(int totalBooks) {
        this.totalBooks = totalBooks;
    }

    public void setSubscriptionCost(double subscriptionCost) {
        this.subscriptionCost = subscriptionCost;
    }
}
