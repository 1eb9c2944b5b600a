/*
 * Models one comic as parsed from server JSON and passes it between Android components as a
 * Parcelable. The Parcel constructor reads fields in exactly the order writeToParcel writes them,
 * so both must change together. isComicChecked and subPrice carry no SerializedName and are not
 * parceled, so after unparceling they are back to false and 0.0.
 */
package com.galvorio.comicsprans.app.api.response;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.google.gson.annotations.SerializedName;

public class Comic implements Parcelable {
    @SerializedName("ComicID")
    private int comicId;
    @SerializedName("CategoryID")
    private int categoryId;
    @SerializedName("IsFavourite")
    private int wishlistStatus;
    @SerializedName("ComicName")
    private String comicName;
    @SerializedName("Instock")
    private int inStock;
    @SerializedName("Description")
    private String comicDesc;
    /**
     * IMAGEPATH, ImagePath and imagepath are three distinct keys to Gson, which matches case
     * exactly, so each lands in its own field: list image, details image and character comic
     * image.
     */
    @SerializedName("IMAGEPATH")
    private String comicListImage;
    @SerializedName("IsCart")
    private String IsCart;
    @SerializedName("Price")
    private double comicPrice;
    @SerializedName("GST")
    private int GST;

    @SerializedName("PublishedDate")
    private String publishedDate;
    @SerializedName("ImagePath")
    private String comicDetailsImage;
    @SerializedName("Ratings")
    private int comicRatings;
    @SerializedName("Reviews")
    private int comicReviews;
    @SerializedName("imagepath")
    private String characterComicImage;
    @SerializedName("Comicpath")
    private String Comicpath;

    @SerializedName("freesubscription")
    private int freesubscription;
    /**
     * Client-side selection flag; with no annotation Gson would use the field name as its key, and
     * the Parcel does not carry it.
     */
    private boolean isComicChecked = false;
    /**
     * Client-side price set only through setSubPrice; it has no server key mapping here and is not
     * parceled.
     */
    private  double subPrice;

    public Comic() {

    }

    /**
     * Reads values in the same sequence writeToParcel wrote them, comicId first and
     * freesubscription last; a mismatch in order or type shifts every later field.
     */
    protected Comic(Parcel in) {
        comicId = in.readInt();
        categoryId = in.readInt();
        wishlistStatus = in.readInt();
        comicName = in.readString();
        inStock = in.readInt();
        comicDesc = in.readString();
        comicListImage = in.readString();
        IsCart = in.readString();
        comicPrice = in.readDouble();
        GST = in.readInt();
        publishedDate = in.readString();
        comicDetailsImage = in.readString();
        comicRatings = in.readInt();
        comicReviews = in.readInt();
        characterComicImage = in.readString();
        Comicpath=in.readString();
        freesubscription=in.readInt();
        Log.e("freesubscription"," "+freesubscription);
    }

    /**
     * Android uses CREATOR to rebuild Comic objects and typed arrays from a Parcel; newArray only
     * allocates, leaving every slot null.
     */
    public static final Creator<Comic> CREATOR = new Creator<Comic>() {
        @Override
        public Comic createFromParcel(Parcel in) {
            return new Comic(in);
        }

        @Override
        public Comic[] newArray(int size) {
            return new Comic[size];
        }
    };

    /**
     * Returns 0 because no file descriptors are written into the Parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(comicId);
        dest.writeInt(categoryId);
        dest.writeInt(wishlistStatus);
        dest.writeString(comicName);
        dest.writeInt(inStock);
        dest.writeString(comicDesc);
        dest.writeString(comicListImage);
        dest.writeString(IsCart);
        // Price goes in as a double and GST as an int, matching readDouble then readInt in the
        // Parcel constructor.
        dest.writeDouble(comicPrice);
        dest.writeInt(GST);
        dest.writeString(publishedDate);
        dest.writeString(comicDetailsImage);
        dest.writeInt(comicRatings);
        dest.writeInt(comicReviews);
        dest.writeString(characterComicImage);
        dest.writeString(Comicpath);
        dest.writeInt(freesubscription);
    }

    public int getComicId() {
        return comicId;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public int getWishlistStatus() {
        return wishlistStatus;
    }

    public String getComicName() {
        return comicName;
    }

    public String getComicDesc() {
        return comicDesc;
    }

    public String getComicListImage() {
        return comicListImage;
    }

    public int getInStock() {
        return inStock;
    }

    public double getComicPrice() {
        return comicPrice;
    }

    public int getGST() {
        return GST;
    }

    public String getPublishedDate() {
        return publishedDate;
    }

    public String getComicDetailsImage() {
        return comicDetailsImage;
    }

    public int getComicRatings() {
        return comicRatings;
    }

    public int getComicReviews() {
        return comicReviews;
    }

    public String getCharacterComicImage() {
        return characterComicImage;
    }

    public String getComicPath() {
        return Comicpath;
    }

    public String getIsCart() {
        return IsCart;
    }

    public void setWishlistStatus(int wishlistStatus) {
        this.wishlistStatus = wishlistStatus;
    }


    /**
     * Returns the primitive flag boxed as Boolean; setComicChecked unboxes its argument, so
     * passing null throws NullPointerException.
     */
    public Boolean getIsComicChecked() {
        return isComicChecked;
    }

    public void setComicChecked(Boolean comicChecked) {
        isComicChecked = comicChecked;
    }

    public double getSubPrice() {
        return subPrice;
    }

    public void setSubPrice(double subPrice) {
        this.subPrice = subPrice;
    }

    public int getFreesubscription() {
        return freesubscription;
    }

    public void setFreesubscription(int freesubscription) {
        this.freesubscription = freesubscription;
    }

}
