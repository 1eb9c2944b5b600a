/*
 * One row of purchase history, read only through getters after Gson parses it.
 */
package com.galvorio.comicsprans.app.api.response;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class GetPurchaseHistory {
    @SerializedName("CategoryID")
    private int CategoryID;
    @SerializedName("Rating")
    private String Rating;
    @SerializedName("ImagePath")
    private String ImagePath;
    @SerializedName("ComicID")
    private int comicId;
    /**
     * ComicID and comicID are separate keys because Gson matches case exactly; getComicId and
     * getComicId1 return them respectively.
     */
    @SerializedName("comicID")
    private int comicId1;
    @SerializedName("ComicName")
    private String comicName;
    @SerializedName("QUANTITY")
    private int quantity;
    /**
     * getTotalAmount returns this Price value as received; nothing here multiplies it by quantity.
     */
    @SerializedName("Price")
    private double Price;
    @SerializedName("BookingAction")
    private String BookingAction;
    /**
     * RecordCreatedDate is parsed into a Date by the Gson instance in use, so its text must fit
     * that instance's date format, while RecordUpdatedDate is kept as raw text.
     */
    @SerializedName("RecordCreatedDate")
    private Date createDate;
    @SerializedName("RecordUpdatedDate")
    private String updateDate;

    public String getRating() {
        return Rating;
    }

    public int getComicId() {
        return comicId;
    }

    public int getComicId1() {
        return comicId1;
    }

    public String getComicName() {
        return comicName;
    }

    public int getQuantity() {
        return quantity;
    }

    public double getTotalAmount() {
        return Price;
    }

    public Date getCreateDate() {
        return createDate;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public int getCategoryID() {
        return CategoryID;
    }

    public String getImagePath() {
        return ImagePath;
    }
}
