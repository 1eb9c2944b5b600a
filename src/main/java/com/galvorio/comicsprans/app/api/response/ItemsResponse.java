/*
 * Gson fills an ArrayList of Item from GetCartItemsResult; it stays null if the key is absent.
 */
package com.galvorio.comicsprans.app.api.response;

import com.galvorio.comicsprans.app.api.request.Item;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The user's cart rows, read from "GetCartItemsResult".
 */
public class ItemsResponse {
    @SerializedName("GetCartItemsResult")
    private ArrayList<Item> itemList;

    public ArrayList<Item> getItemList() {
        return itemList;
    }
}
