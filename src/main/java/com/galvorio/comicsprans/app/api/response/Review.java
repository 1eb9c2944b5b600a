/*
 * Holds one review from the reviews reply. Gson fills each field from its annotated JSON key. Only
 * getters are offered, so callers read the values and never change them.
 */
package com.galvorio.comicsprans.app.api.response;

import com.google.gson.annotations.SerializedName;

public class Review {

    @SerializedName("ComicID")
    private int comicId;

    @SerializedName("UserId")
    private int userId;

    @SerializedName("UserName")
    private String userName;

    @SerializedName("ImagePath")
    private String userImagePath;

    @SerializedName("RatingID")
    private int ratingId;

    /**
     * The rating is a float, so fractional ratings are kept as sent.
     */
    @SerializedName("Rating")
    private float ratings;

    /**
     * The creation date stays a raw string, unlike the Date fields of MyOrder, so no date parsing
     * happens when the reply is read.
     */
    @SerializedName("RecordCreatedDate")
    private String createdDate;

    /**
     * Comment text and heading are separate keys and may each be null if absent.
     */
    @SerializedName("ReviewComments")
    private String comment;

    @SerializedName("ReviewHeading")
    private String heading;

    public int getComicId() {
        return comicId;
    }

    public int getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserImagePath() {
        return userImagePath;
    }

    public int getRatingId() {
        return ratingId;
    }

    public float getRatings() {
        return ratings;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public String getComment() {
        return comment;
    }

    public String getHeading() {
        return heading;
    }
}
