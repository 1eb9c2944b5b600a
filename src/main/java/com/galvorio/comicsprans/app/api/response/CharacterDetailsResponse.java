/*
 * Holds the GetCharacterDescrByNameResult array as a list of Character elements; the setter lets
 * callers replace the list after parsing.
 */
package com.galvorio.comicsprans.app.api.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CharacterDetailsResponse {
    @SerializedName("GetCharacterDescrByNameResult")
    private List<Character> CharacterList;

    public List<Character> getCharactersList() {
        return CharacterList;
    }

    public void setCharactersList(List<Character> CharacterList) {
        this.CharacterList = CharacterList;
    }
}
