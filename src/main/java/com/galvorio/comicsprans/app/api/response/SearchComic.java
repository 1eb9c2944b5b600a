/*
 * Gson fills the id and name from the reply; the id is what the search screen passes on as
 * comic_id.
 */
package com.galvorio.comicsprans.app.api.response;

import com.google.gson.annotations.SerializedName;

/**
 * One comic found by the search.
 */
public class SearchComic {
    @SerializedName("ComicID")
    private int comicId;
    @SerializedName("ComicName")
    private String comicName;

    public int getComicId() {
        return comicId;
    }

    public String getComicName() {
        return comicName;
    }
}
