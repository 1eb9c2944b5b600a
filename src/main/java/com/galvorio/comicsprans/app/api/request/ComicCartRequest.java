/*
 * Wraps one ComicBookingRequest under the objbookinginfo key so Gson sends it as a nested object.
 */
package com.galvorio.comicsprans.app.api.request;

import com.google.gson.annotations.SerializedName;

public class ComicCartRequest {
    @SerializedName("objbookinginfo")
    private ComicBookingRequest request;

    public void setRequest(ComicBookingRequest request) {
        this.request = request;
    }
}
