package com.galvorio.comicsprans.app.api.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Merchandise items of a category and sub-category; same path and key as ComicResponse.
 */
public class MerchandiseListResponse {
    @SerializedName("GetComicListResult")
    private List<Merchandise> merchandiseList;

    public List<Merchandise> getMerchandiseList() {
        return merchandiseList;
    }
}
