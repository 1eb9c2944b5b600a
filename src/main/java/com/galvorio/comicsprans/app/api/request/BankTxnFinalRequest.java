/*
 * Wraps a customer transaction and a booking into one Gson body under the keys objcusttransaction
 * and objbookinginfo; both parts are filled through setters.
 */
package com.galvorio.comicsprans.app.api.request;

import com.google.gson.annotations.SerializedName;

public class BankTxnFinalRequest
{

    @SerializedName("objcusttransaction")
    private  BankTxnPrimaryRequest requestBank;
    @SerializedName("objbookinginfo")
    private BankTxnSecondaryRequest requestItem;

    public void setRequestItem(BankTxnSecondaryRequest requestItem)
    {
        this.requestItem = requestItem;
    }

    public void setRequestBank(BankTxnPrimaryRequest requestBank)
    {
        this.requestBank = requestBank;
    }
}
