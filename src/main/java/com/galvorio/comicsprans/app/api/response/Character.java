/*
 * Gson fills the four fields from mixed-case keys, and only getters expose them, so nothing here
 * changes a parsed Character.
 */
package com.galvorio.comicsprans.app.api.response;

import com.google.gson.annotations.SerializedName;

/**
 * One character with its description and image path.
 */
public class Character {
    @SerializedName("CharacterID")
    private int id;
    @SerializedName("CharacterName")
    private String name;
    @SerializedName("Description")
    private String desc;
    /**
     * A path string, not an image; callers load it themselves.
     */
    @SerializedName("ImagePath")
    private String image;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public String getImage() {
        return image;
    }
}
