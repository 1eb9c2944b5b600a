package com.galvorio.comicsprans.app.api.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The signed-in user's details, read from "LoginVerificationResult"; an empty list means the
 * e-mail and password were refused.
 */
public class LoginResponse {
    @SerializedName("LoginVerificationResult")
    private List<MyProfile> userDetails;

    public List<MyProfile> getUserDetails() {
        return userDetails;
    }
}
