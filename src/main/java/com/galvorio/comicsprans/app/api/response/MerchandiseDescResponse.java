package com.galvorio.comicsprans.app.api.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Details of one merchandise item; the item is the first entry of the list.
 */
public class MerchandiseDescResponse {
    @SerializedName("ViewMerchandiseItemResult")
    private List<Merchandise> merchandiseList;

    public List<Merchandise> getMerchandiseList() {
        return merchandiseList;
    }
}
