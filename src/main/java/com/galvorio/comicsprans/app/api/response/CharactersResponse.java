package com.galvorio.comicsprans.app.api.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * All characters; Character is this package's class, not java.lang.Character.
 */
public class CharactersResponse {
    @SerializedName("ViewAllCharactersResult")
    private List<Character> characterList;

    public List<Character> getCharacterList() {
        return characterList;
    }
}
