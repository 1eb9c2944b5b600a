/*
 * Carries the single string that the image upload returns under "PostImagesToServerResult", kept
 * as the image name.
 */
package com.galvorio.comicsprans.app.api.response;

import com.google.gson.annotations.SerializedName;

public class PostImageResponse {

    @SerializedName("PostImagesToServerResult")
    private String imageName;

    public String getImageName() {
        return imageName;
    }
}
