/*
 * Gson reads the list from ViewFavoritesResult; it stays null if the key is absent.
 */
package com.galvorio.comicsprans.app.api.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The user's favourite comics.
 */
public class FavouriteListResponse {
    @SerializedName("ViewFavoritesResult")
    private List<Comic> list;

    public List<Comic> getList() {
        return list;
    }
}
