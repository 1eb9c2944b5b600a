/*
 * Gson fills the four annotated fields from the reply and only getters expose them; isChecked is
 * the one value the app changes.
 */
package com.galvorio.comicsprans.app.api.request;

import com.google.gson.annotations.SerializedName;

/**
 * One subscription plan of a category; isChecked is set locally by the plan list's radio buttons.
 */
public class GetSubscriptionRequest {
    @SerializedName("CATEGORYNAME")
    private String categoryName;
    @SerializedName("TOTALBOOKS")
    private int totalBooks;
    @SerializedName("SUBSCRIPTIONCOST")
    private double subscriptionCost;
    @SerializedName("PERCENTAGE")
    private int percentage;
    /**
     * The reply has no key for it, so after parsing it keeps the initializer's false until
     * setChecked runs.
     */
    private boolean isChecked = false;

    public String getCategoryName() {
        return categoryName;
    }

    public int getTotalBooks() {
        return totalBooks;
    }

    public double getSubscriptionCost() {
        return subscriptionCost;
    }

    public int getPercentage() {
        return percentage;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }
}
