/*
 * Wraps the reviews reply; Gson turns the "ViewReviewsResult" array into Review objects.
 */
package com.galvorio.comicsprans.app.api.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ReviewsResponse {
    @SerializedName("ViewReviewsResult")
    private List<Review> reviews;

    public List<Review> getReviews() {
        return reviews;
    }
}
