/*
 * Gson reads and writes the same six keys, so a profile read from the server can be edited through
 * its setters and sent back whole. Only user id, name and mobile number have setters; e-mail,
 * birth date and image path go back exactly as received.
 */
package com.galvorio.comicsprans.app.api.response;

import com.google.gson.annotations.SerializedName;

/**
 * The user's profile; read from the profile reply and sent back as the edit profile body.
 */
public class MyProfile {
    @SerializedName("UserId")
    private int userId;
    @SerializedName("UserName")
    private String name;
    @SerializedName("EmailId")
    private String email;
    /**
     * The birth date stays a string; no date parsing happens here.
     */
    @SerializedName("DOB")
    private String dob;
    @SerializedName("MobileNo")
    private String updateMobile;
    @SerializedName("ImagePath")
    private String imagePath;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public String getDob() {
        return dob;
    }

    public String getUpdateMobile() {
        return updateMobile;
    }

    public void setUpdateMobile(String updateMobile) {
        this.updateMobile = updateMobile;
    }

    public String getImagePath() {
        return imagePath;
    }

}
