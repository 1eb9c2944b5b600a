/*
 * One home-screen category row with cart count, month, copies and rating, filled by Gson and read
 * through getters.
 */
package com.galvorio.comicsprans.app.api.response;

import com.google.gson.annotations.SerializedName;

public class MainCategory {
    @SerializedName("CATEGORYID")
    private int categoryId;
    @SerializedName("CATEGORYNAME")
    private String categoryName;
    /**
     * CARTITEMS is carried on each category row, so every row reports the cart count the server
     * sent with it.
     */
    @SerializedName("CARTITEMS")
    private int cartItems;
    @SerializedName("MONTH")
    private String month;
    @SerializedName("COPIES")
    private int copies;
    @SerializedName("TOTALRATING")
    private int totalRating;
    /**
     * RegisteredDate uses mixed case, unlike the upper-case keys above, and stays a string;
     * setRegisteredDate lets callers replace it after parsing.
     */
    @SerializedName("RegisteredDate")
    private String registeredDate;

    public int getCartItems() {
        return cartItems;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public int getCopies() {
        return copies;
    }

    public String getMonth() {
        return month;
    }

    public int getTotalRating() {
        return totalRating;
    }

    public String getRegisteredDate() {
        return registeredDate;
    }

    public void setRegisteredDate(String registeredDate) {
        this.registeredDate = registeredDate;
    }

}
