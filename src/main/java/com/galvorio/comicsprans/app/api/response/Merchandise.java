/*
 * Gson fills the fields from the reply, and only isFavorite can change afterwards, through its
 * setter.
 */
package com.galvorio.comicsprans.app.api.response;

import com.google.gson.annotations.SerializedName;

/**
 * One merchandise item of the list; the keys are the comic list's, since both come from the same
 * path.
 */
public class Merchandise {
    @SerializedName("ComicID")
    private int id;
    @SerializedName("ComicName")
    private String name;
    @SerializedName("Description")
    private String description;
    @SerializedName("Price")
    private double price;
    /**
     * Unlike the other keys of this class, this one is all uppercase.
     */
    @SerializedName("IMAGEPATH")
    private String imagePath;
    /**
     * An int flag, not a boolean; the setter lets a screen update the item in place without
     * parsing it again.
     */
    @SerializedName("IsFavourite")
    private int isFavorite;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public double getPrice() {
        return price;
    }

    public String getImagePath() {
        return imagePath;
    }

    public int getIsFavorite() {
        return isFavorite;
    }

    public void setIsFavorite(int isFavorite) {
        this.isFavorite = isFavorite;
    }
}
