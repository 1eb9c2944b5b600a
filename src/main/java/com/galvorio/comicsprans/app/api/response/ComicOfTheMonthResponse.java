/*
 * Parses the ComicOfTheMonthResult array into Comic objects, leaving the list null when the key is
 * missing.
 */
package com.galvorio.comicsprans.app.api.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ComicOfTheMonthResponse {
    @SerializedName("ComicOfTheMonthResult")
    private List<Comic> comics;

    public List<Comic> getComics() {
        return comics;
    }
}
