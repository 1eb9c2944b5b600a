/*
 * One category and sub-category row from the categories response, read only through getters after
 * Gson fills it.
 */
package com.galvorio.comicsprans.app.api.response;

import com.google.gson.annotations.SerializedName;

public class Category {
    @SerializedName("CategoryID")
    private int categoryId;
    @SerializedName("CategoryName")
    private String categoryName;
    @SerializedName("SubCategoryID")
    private int subCategoryId;
    @SerializedName("SubCategoryName")
    private String subCategoryName;
    /**
     * Copies and Month arrive as the server sends them; a missing number stays 0 and a missing
     * string stays null.
     */
    @SerializedName("Copies")
    private int copies;
    @SerializedName("Month")
    private String month;
    /**
     * The TotalRating key feeds the rating field, so getRating returns that total as an int.
     */
    @SerializedName("TotalRating")
    private int rating;

    public int getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public int getSubCategoryId() {
        return subCategoryId;
    }

    public String getSubCategoryName() {
        return subCategoryName;
    }

    public int getCopies() {
        return copies;
    }

    public String getMonth() {
        return month;
    }

    public int getRating() {
        return rating;
    }
}
