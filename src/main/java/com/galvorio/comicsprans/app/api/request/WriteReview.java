/*
 * Gson writes the five fields under mixed-case keys, unlike the uppercase keys of the other
 * requests; with setters only, each value is set before the review is sent.
 */
package com.galvorio.comicsprans.app.api.request;

import com.google.gson.annotations.SerializedName;

/**
 * A review to save; the keys are the ones Review is read with.
 */
public class WriteReview {
    @SerializedName("ComicID")
    private int comicId;
    @SerializedName("UserId")
    private int userId;
    /**
     * Rating is an int, so a fractional rating cannot be sent.
     */
    @SerializedName("Rating")
    private int rating;
    @SerializedName("ReviewHeading")
    private String heading;
    @SerializedName("ReviewComments")
    private String comment;

    public void setComicId(int comicId) {
        this.comicId = comicId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setRating(int rating) {
        this.rating = rating;
    }

    public void setHeading(String heading) {
        this.heading = heading;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }
}
