package com.galvorio.comicsprans.app.api.response;

import com.google.gson.annotations.SerializedName;

/**
 * True when the e-mail belongs to a user and the password was sent.
 */
public class ForgetPasswordResponse {
    @SerializedName("ForgetPasswordResult")
    private boolean result;

    public boolean isResult() {
        return result;
    }
}
