/*
 * Holds one purchase record from the purchase history reply. Gson fills each field from its
 * annotated JSON key, and only getters are offered, so the record is read-only.
 */
package com.galvorio.comicsprans.app.api.response;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class MyOrder {
    @SerializedName("ComicID")
    private int comicId;

    @SerializedName("ComicName")
    private String comicName;

    /**
     * This key is all upper-case "QUANTITY", unlike the mixed-case keys around it; Gson matches
     * keys by exact case.
     */
    @SerializedName("QUANTITY")
    private int quantity;

    /**
     * The total is a double, while MyBooks keeps its price as a float.
     */
    @SerializedName("TotalAmount")
    private double totalAmount;

    @SerializedName("RecordCreatedDate")
    private Date createDate;

    @SerializedName("RecordUpdatedDate")
    private Date updateDate;

    @SerializedName("ImagePath")
    private String ImagePath;

    public int getComicId() {
        return comicId;
    }

    public String getComicName() {
        return comicName;
    }

    public int getQuantity() {
        return quantity;
    }

    public double getTotalAmount() {
        return totalAmount;
    }

    public Date getCreateDate() {
        return createDate;
    }

    public Date getUpdateDate() {
        return updateDate;
    }

    public String getImagePath() {
        return ImagePath;
    }
}
