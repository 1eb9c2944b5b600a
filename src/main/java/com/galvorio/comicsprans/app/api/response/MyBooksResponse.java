/*
 * Wraps the my-books reply; Gson turns its "MyBooksResult" array into MyBooks objects.
 */
package com.galvorio.comicsprans.app.api.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MyBooksResponse {

    @SerializedName("MyBooksResult")
    private List<MyBooks> myBooksList;

    /**
     * Returns null if the reply had no such key.
     */
    public List<MyBooks> getBooksList() {
        return myBooksList;
    }

}
