/*
 * Gson sends the four strings under uppercase keys, and with setters only, callers fill each
 * before sending. The mobile number is a string, so leading zeros or a plus sign are kept.
 */
package com.galvorio.comicsprans.app.api.request;

import com.google.gson.annotations.SerializedName;

/**
 * New user details for sign up.
 */
public class RegistrationRequest {
    @SerializedName("USERNAME")
    private String name;
    @SerializedName("EMAILID")
    private String email;
    @SerializedName("PASSWORD")
    private String password;
    @SerializedName("MOBILENO")
    private String mobile;

    public void setName(String name) {
        this.name = name;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
