package com.galvorio.comicsprans.app.api.response;

import com.google.gson.annotations.SerializedName;

/**
 * The one-time password sent to the e-mail address.
 */
public class SendOTPResponse {
    @SerializedName("SendOTPResult")
    private String otp;

    public String getOtp() {
        return otp;
    }
}
