/*
 * Sends the search text set through setParam under the JSON key Item.
 */
package com.galvorio.comicsprans.app.api.request;

import com.google.gson.annotations.SerializedName;

public class SearchRequest {
    @SerializedName("Item")
    private String param;

    public void setParam(String param) {
        this.param = param;
    }
}
