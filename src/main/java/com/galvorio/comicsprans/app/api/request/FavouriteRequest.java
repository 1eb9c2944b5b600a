/*
 * Holds the user id and comic ids for a favourite call, each sent as an int.
 */
package com.galvorio.comicsprans.app.api.request;

import com.google.gson.annotations.SerializedName;

public class FavouriteRequest {


    @SerializedName("UserId")
    private int userId;
    /**
     * ComicID and ComicId differ only in case, and Gson matches keys exactly, so both keys appear
     * in the JSON.
     */
    @SerializedName("ComicID")
    private int comicId;
    @SerializedName("ComicId")
    private int deleteComicId;
    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setComicId(int comicId) {
        this.comicId = comicId;
    }

    public void setDeleteComicId(int deleteComicId) {
        this.deleteComicId = deleteComicId;
    }
}
