/*
 * Pairs a subscription entry under objsubscribeinfo with a customer transaction under
 * objcusttransaction, the same transaction key that BankTxnFinalRequest uses next to its booking.
 */
package com.galvorio.comicsprans.app.api.request;

import com.google.gson.annotations.SerializedName;

public class SubscriptionFinalRequest {
    @SerializedName("objsubscribeinfo")
    private BankTxnSubscriptionRequest suscriptionFirstRequest;
    @SerializedName("objcusttransaction")
    private BankTxnPrimaryRequest suscriptionSecondRequest;

    /**
     * The First accessor pair handles the subscription entry and the Second pair handles the
     * transaction.
     */
    public BankTxnSubscriptionRequest getSuscriptionFirstRequest() {
        return suscriptionFirstRequest;
    }

    public void setSuscriptionFirstRequest(BankTxnSubscriptionRequest suscriptionFirstRequest) {
        this.suscriptionFirstRequest = suscriptionFirstRequest;
    }

    public BankTxnPrimaryRequest getSuscriptionSecondRequest() {
        return suscriptionSecondRequest;
    }

    public void setSuscriptionSecondRequest(BankTxnPrimaryRequest suscriptionSecondRequest) {
        this.suscriptionSecondRequest = suscriptionSecondRequest;
    }
}
