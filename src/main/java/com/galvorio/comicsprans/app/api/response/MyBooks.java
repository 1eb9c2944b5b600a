/*
 * Holds one book entry from the my-books reply. Gson fills each field from the JSON key named in
 * its annotation, and the getters and setters read and change those values afterwards.
 */
package com.galvorio.comicsprans.app.api.response;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class MyBooks {

    @SerializedName("ComicID")
    private int comicId;

    @SerializedName("ComicName")
    private String comicName;

    @SerializedName("PublishedDate")
    private Date publishedDate;

    /**
     * Two image keys exist: upper-case "IMAGEPATH" fills the list image and mixed-case "ImagePath"
     * fills characterImage. Gson matches keys by exact case, so the two stay separate.
     */
    @SerializedName("IMAGEPATH")
    private String comicListImage;

    /**
     * Stock is taken as an int exactly as sent; no range is checked here.
     */
    @SerializedName("Instock")
    private int inStock;

    @SerializedName("Price")
    private float comicPrice;

    @SerializedName("Quantity")
    private int comicQuantity;

    @SerializedName("ImagePath")
    private String characterImage;


    public int getComicId() {
        return comicId;
    }

    public void setComicId(int comicId) {
        this.comicId = comicId;
    }

    public String getComicName() {
        return comicName;
    }

    public void setComicName(String comicName) {
        this.comicName = comicName;
    }

    public String getComicListImage() {
        return comicListImage;
    }

    public void setComicListImage(String comicListImage) {
        this.comicListImage = comicListImage;
    }

    public int getInStock() {
        return inStock;
    }

    public void setInStock(int inStock) {
        this.inStock = inStock;
    }

    public float getComicPrice() {
        return comicPrice;
    }

    public void setComicPrice(float comicPrice) {
        this.comicPrice = comicPrice;
    }

    /**
     * These accessor names start with a lower-case "comic", so callers must spell getcomicQuantity
     * and setcomicQuantity exactly so.
     */
    public int getcomicQuantity() {
        return comicQuantity;
    }

    public void setcomicQuantity(int comicQuantity) {
        this.comicQuantity = comicQuantity;
    }

    /**
     * The accessor name differs from the field it reads, characterImage, which holds the
     * "ImagePath" value.
     */
    public String getCharacterComicImage() {
        return characterImage;
    }

    public void setCharacterComicImage(String characterComicImage) {
        this.characterImage = characterComicImage;
    }
}
