/*
 * Wraps the profile reply; Gson turns the "MyProfileResult" array into MyProfile entries, leaving
 * the list null if the key is missing.
 */
package com.galvorio.comicsprans.app.api.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MyProfileResponse {

    @SerializedName("MyProfileResult")
    List<MyProfile> profileDetails;

    public List<MyProfile> getProfileDetails() {
        return profileDetails;
    }
}
