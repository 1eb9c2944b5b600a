package com.galvorio.comicsprans.app.api.request;

import com.google.gson.annotations.SerializedName;

/**
 * Same fields and keys as FavouriteRequest, including the two ids whose keys differ only in case,
 * plus the name of the uploaded image to set.
 */
public class UpdateProfileImageRequest {
    @SerializedName("UserId")
    private int userId;
    @SerializedName("ComicID")
    private int comicId;
    @SerializedName("ComicId")
    private int deleteComicId;
    @SerializedName("ImagePath")
    private String imagePath;


    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setComicId(int comicId) {
        this.comicId = comicId;
    }

    public void setDeleteComicId(int deleteComicId) {
        this.deleteComicId = deleteComicId;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }
}
