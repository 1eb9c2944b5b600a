/*
 * Nests a DeleteCartItemRequest under objbookinginfo, the same outer key that ComicCartRequest
 * uses for its booking.
 */
package com.galvorio.comicsprans.app.api.request;

import com.google.gson.annotations.SerializedName;

public class DeleteComicBookingRequest {
    @SerializedName("objbookinginfo")
    private DeleteCartItemRequest request;

    public void setRequest(DeleteCartItemRequest request) {
        this.request = request;
    }
}
