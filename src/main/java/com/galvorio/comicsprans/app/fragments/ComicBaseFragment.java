package com.galvorio.comicsprans.app.fragments;

/**
 * Includes abstract methods that indicates the specific click operations
 */

public abstract class ComicBaseFragment extends BaseFragment {

    /**
     * adds comic details to wishlist
     *
     * @param comicId
     * @param position
     */
    public abstract void addWishList(int comicId, int position);

    /**
     * removes comic details from wishlist
     *
     * @param comicId
     * @param position
     */
    public abstract void removeWishList(int comicId, int position);

    /**
     * click action of the comic items
     *
     * @param position
     */
    public abstract void itemClick(int position);
}
