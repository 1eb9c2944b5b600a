/*
 * Gson fills the list from the reply's ViewWishListResult field, and getList returns null when
 * that field is absent.
 */
package com.galvorio.comicsprans.app.api.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The user's wish list comics.
 */
public class WishListResponse {
    @SerializedName("ViewWishListResult")
    private List<Comic> list;

    public List<Comic> getList() {
        return list;
    }
}
