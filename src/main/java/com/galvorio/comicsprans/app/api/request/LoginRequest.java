/*
 * Gson sends the two strings under EMAILID and PASSWORD; with setters only, each is set before the
 * request goes out.
 */
package com.galvorio.comicsprans.app.api.request;

import com.google.gson.annotations.SerializedName;

/**
 * Sign-in details.
 */
public class LoginRequest {
    @SerializedName("EMAILID")
    private String email;
    @SerializedName("PASSWORD")
    private String password;

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
