package com.galvorio.comicsprans.app.api.response;

import com.google.gson.annotations.SerializedName;

/**
 * True when the new user was registered.
 */
public class RegisterResponse {
    @SerializedName("InsertNewLoginDetailsResult")
    private boolean result;

    public boolean isResult() {
        return result;
    }
}
