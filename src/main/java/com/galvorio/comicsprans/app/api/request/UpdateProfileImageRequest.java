package com.galvorio.comicsprans.app.api.request;

import com.google.gson.annotations.SerializedName;

/**
 * Same fields and keys as FavouriteRequest, including the two ids whose keys differ only in case.
 */
public class UpdateProfileImageRequest {
    @SerializedName("UserId")
    private int userId;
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
