/*
 * Reads the GetCategoriesAndSubCategoryDetailsResult array into a list of Category rows; the list
 * is null when that key is absent.
 */
package com.galvorio.comicsprans.app.api.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CategoriesResponse {
    @SerializedName("GetCategoriesAndSubCategoryDetailsResult")
    private List<Category> categoryList;

    public List<Category> getCategoryList() {
        return categoryList;
    }
}
