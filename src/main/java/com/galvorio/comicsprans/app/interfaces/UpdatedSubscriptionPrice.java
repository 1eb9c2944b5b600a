/*
 * Callback that passes a subscription price, as a double, to its implementer.
 */
package com.galvorio.comicsprans.app.interfaces;

public interface UpdatedSubscriptionPrice {
    void subscriptionPrice(double price);
}
