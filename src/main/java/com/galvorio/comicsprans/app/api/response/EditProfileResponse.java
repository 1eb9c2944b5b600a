/*
 * Reads the boolean EditProfileResult into success, which stays false if the key is absent.
 */
package com.galvorio.comicsprans.app.api.response;

import com.google.gson.annotations.SerializedName;

public class EditProfileResponse {
    @SerializedName("EditProfileResult")
    private boolean success;

    public boolean isSuccess() {
        return success;
    }
}
