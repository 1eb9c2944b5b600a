package com.galvorio.comicsprans.app.api.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Page images of one comic; each entry carries one image path in "Comicpath".
 */
public class GetComicImagesByComicIdResponse {
    @SerializedName("GetComicImagesByComicIdResult")
    private List<Comic> comicList;

    public List<Comic> getComicList() {
        return comicList;
    }
}
