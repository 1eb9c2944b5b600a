package com.galvorio.comicsprans.app.api.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Comics of one character within a category.
 */
public class CharacterComicResponse {
    @SerializedName("GetCharacterDetailsByIdResult")
    private List<Comic> comicList;

    public List<Comic> getComicList() {
        return comicList;
    }
}
