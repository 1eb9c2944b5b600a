/*
 * Wraps the search reply. Gson fills the list from the "SearchComicsResult" array and leaves it
 * null if the key is absent.
 */
package com.galvorio.comicsprans.app.api.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Response for the search list.
 */

public class SearchResponse {

    @SerializedName("SearchComicsResult")
    private List<SearchComic> searchComics;


    public List<SearchComic> getSearchComics() {
        return searchComics;
    }

}
