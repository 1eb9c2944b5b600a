package com.galvorio.comicsprans.app.api.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Comics of a category and sub-category, read from "GetComicListResult".
 */
public class ComicResponse {
    @SerializedName("GetComicListResult")
    private List<Comic> comicList;

    public List<Comic> getComicList() {
        return comicList;
    }
}
