/*
 * Callbacks to add or remove merchandise from a wishlist, and to handle item clicks, by list
 * position.
 */
package com.galvorio.comicsprans.app.interfaces;

public interface IntefaceWishlistMerchandise {

    void addWishList(int merchandiseId, int position);

    void removeWishList(int merchandiseId, int position);

    void itemClick(int position);
}
