/*
 * Pays for a subscription: the comics picked in SubscriptionBooksFragment (Appconstansts
 * selectedList) at the plan's price (Appconstansts subscriptionPrice, which already holds the
 * GST). Pay works as in PaymentActivity (checksum, then the Paytm transaction); this screen only
 * shows the count of comics, pays the plan's price, and Paytm's answer goes on to TxnSubscription
 * with the picked comics and the price.
 */
package com.galvorio.comicsprans.app.activities;

import android.content.Intent;
import android.util.Log;
import android.widget.TextView;

import com.galvorio.comicsprans.app.R;
import com.galvorio.comicsprans.app.api.response.Comic;

import java.util.ArrayList;

public class PaymentActivitySubscription extends PaymentActivity {

    private TextView comicsView;
    private ArrayList<Comic> selectedList;
    private double subscriptionPrice;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_payment_subscription;
    }

    @Override
    protected int getTitleId() {
        return R.string.subscription;
    }

    @Override
    protected void showOrder() {
        selectedList = new ArrayList<>(Appconstansts.selectedList);
        subscriptionPrice = Appconstansts.subscriptionPrice;
        Log.e("subscription...", selectedList.size() + " comics, price " + subscriptionPrice);

        comicsView = (TextView) findViewById(R.id.subscription_comics);
        comicsView.setText(getString(R.string.payment_comics_text, selectedList.size()));
    }

    @Override
    protected double getTotalPrice() {
        return subscriptionPrice;
    }

    @Override
    protected Intent getTxnIntent() {
        // TxnSubscription shows the answer, paid or not, and reports it to the server
        Intent intent = new Intent(this, TxnSubscription.class);
        intent.putParcelableArrayListExtra("selectedList", selectedList);
        intent.putExtra("totalsubPrice", subscriptionPrice);
        return intent;
    }
}
