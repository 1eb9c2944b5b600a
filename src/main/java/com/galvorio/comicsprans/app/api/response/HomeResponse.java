/*
 * Parses the HomeScreenResult array into MainCategory rows, leaving the list null if the key is
 * absent.
 */
package com.galvorio.comicsprans.app.api.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HomeResponse {
    @SerializedName("HomeScreenResult")
    private List<MainCategory> categoryList;

    public List<MainCategory> getCategoryList() {
        return categoryList;
    }
}
