package com.galvorio.comicsprans.app.api.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Details of one comic or merchandise item; the item is the first entry of the list.
 */
public class ComicDetailsResponse {
    @SerializedName("GetViewComicItemsResult")
    private List<Comic> comicList;

    public List<Comic> getComicList() {
        return comicList;
    }
}
