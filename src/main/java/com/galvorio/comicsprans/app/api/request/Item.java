/*
 * Gson fills the fields from the cart reply through the no-argument constructor, and the
 * Parcelable part copies all ten fields so an Item can travel inside an Intent. writeToParcel and
 * Item(Parcel) must handle the fields in the same order and types, because a Parcel stores no
 * field names. Setters exist for booking id, item id, category id, quantity, price and total
 * price; name, image path, stock and type keep the parsed values.
 */
package com.galvorio.comicsprans.app.api.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * One cart row, parsed by Gson from the cart list and passed between the cart and payment screens
 * as a Parcelable under "itemlist".
 */
public class Item implements Parcelable {
    @SerializedName("BOOKINGHISTORYID")
    private int bookingId;
    @SerializedName("COMICID")
    private int itemId;
    @SerializedName("COMICNAME")
    private String itemName;
    @SerializedName("CATEGORYID")
    private int categoryId;
    @SerializedName("QUANTITY")
    private int quantity;
    @SerializedName("PRICE")
    private double price;
    /**
     * Stored as the reply gives it; nothing here recomputes it from price and quantity.
     */
    @SerializedName("TOTALPRICE")
    private double totalPrice;
    @SerializedName("IMAGEPATH")
    private String imagePath;
    /**
     * Stock arrives as an int, not a boolean.
     */
    @SerializedName("INSTOCK")
    private int inStock;
    @SerializedName("ITEMTYPE")
    private String itemType;

    /**
     * Used by Gson and by code that builds an Item by hand; every field starts at 0 or null.
     */
    public Item() {

    }

    /**
     * Fields are read in the order writeToParcel writes them.
     */
    protected Item(Parcel in) {
        bookingId = in.readInt();
        itemId = in.readInt();
        itemName = in.readString();
        categoryId = in.readInt();
        quantity = in.readInt();
        price = in.readDouble();
        totalPrice = in.readDouble();
        imagePath = in.readString();
        inStock = in.readInt();
        itemType = in.readString();
    }

    /**
     * Android uses CREATOR to rebuild Items from a Parcel, including each element of an Item list
     * read back from Intent extras.
     */
    public static final Creator<Item> CREATOR = new Creator<Item>() {
        @Override
        public Item createFromParcel(Parcel in) {
            return new Item(in);
        }

        // Gives a typed array of the requested size for Parcel's array reads.
        @Override
        public Item[] newArray(int size) {
            return new Item[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 means no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order and types here must match Item(Parcel); a field added on one side only shifts
        // every later read.
        dest.writeInt(bookingId);
        dest.writeInt(itemId);
        dest.writeString(itemName);
        dest.writeInt(categoryId);
        dest.writeInt(quantity);
        dest.writeDouble(price);
        dest.writeDouble(totalPrice);
        dest.writeString(imagePath);
        dest.writeInt(inStock);
        dest.writeString(itemType);
    }

    public int getBookingId() {
        return bookingId;
    }

    public void setBookingId(int bookingId) {
        this.bookingId = bookingId;
    }

    public int getItemId() {
        return itemId;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public String getItemName() {
        return itemName;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public double getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(double totalPrice) {
        this.totalPrice = totalPrice;
    }

    public String getImagePath() {
        return imagePath;
    }

    public int getInStock() {
        return inStock;
    }

    public String getItemType() {
        return itemType;
    }
}
