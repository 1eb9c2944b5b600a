/*
 * Shows the result of a subscription payment and, once the user confirms, reports it to the
 * server. onCreate takes the selected comics and the total price from the launching intent,
 * falling back to Appconstansts when that fails. It then hands the intent's extras bundle to
 * transactionSuccess, which copies each gateway field into a TextView and wires button2. The click
 * runs updateComic, which reuses that same bundle plus the selectedList and totalsubPrice fields
 * set in onCreate, so onCreate must have run first. The request goes out asynchronously through
 * Retrofit, and the orders screen is opened from its callback.
 */
package com.galvorio.comicsprans.app.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.galvorio.comicsprans.app.MainApplication;
import com.galvorio.comicsprans.app.Preference;
import com.galvorio.comicsprans.app.R;
import com.galvorio.comicsprans.app.api.request.BankTxnPrimaryRequest;
import com.galvorio.comicsprans.app.api.request.BankTxnSubscriptionRequest;
import com.galvorio.comicsprans.app.api.request.SubscriptionFinalRequest;
import com.galvorio.comicsprans.app.api.response.Comic;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Response;

public class TxnSubscription extends BaseNavigationActivity {
    /**
     * Same layout id as UpdateMerchandiseActivity, so both screens rely on the same view ids
     * looked up in transactionSuccess.
     */
    public TxnSubscription() {
        super(R.layout.post_transaction1);
    }

    /**
     * Comics being subscribed to; non-null entries supply the comma-joined IDs, and the list size,
     * null entries included, is sent as the comic count.
     */
    private ArrayList<Comic> selectedList;
    /**
     * Comes from the intent, or from Appconstansts.subscriptionPrice in the fallback path, and is
     * sent unchanged as the request's total price.
     */
    double totalsubPrice;
    /**
     * Recreated at the start of every updateComic call, so repeated clicks never accumulate IDs
     * from earlier runs.
     */
    StringBuilder comicIdBuilderSub;
    private String TAG = "TxnSubscription";

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        Log.e(TAG, "onCreate.................");
        // The extras bundle doubles as the gateway response: this same object is passed to
        // transactionSuccess and kept by the click listener.
        Bundle getBundle = this.getIntent().getExtras();
        try
        {
            // If the "selectedList" key is absent, getParcelableArrayList returns null and the
            // size() call in the log below throws, so a missing list also ends in the catch block,
            // which replaces both fields.
            selectedList = getIntent().getExtras().getParcelableArrayList("selectedList");
            totalsubPrice = getBundle.getDouble("totalsubPrice");
            Log.e("selectedList", "selectedList"+ selectedList.size());
            Log.e("getBundle.....", getBundle.toString());
        } catch (Exception e){
            // fall back to the shared selection when the extras are missing
            selectedList = (ArrayList<Comic>) Appconstansts.selectedList;
            totalsubPrice = Appconstansts.subscriptionPrice;
        }

        Log.e(TAG,"onCreate");
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        TextView title = (TextView) toolbar.findViewById(R.id.toolbar_title);
        title.setText(R.string.Payment_details);


        Log.e("transact success", " thod  called");

        transactionSuccess(this, getBundle);

    }

    /**
     * Fills the payment summary from string extras under the keys shown; a missing key makes
     * Bundle.getString return null, which setText shows as empty text.
     */
    public void transactionSuccess(final Activity context, final Bundle inResponse) {
        Log.e("inResponse", "thummmmmmmmmaaaa");
        Log.e("inResponse", "" + inResponse.toString());

        TextView bankName = (TextView) findViewById(R.id.bankName);
        //output the response

        bankName.setText(inResponse.getString("BANKNAME"));

        TextView status = (TextView) findViewById(R.id.order_status);
        //output the response
        status.setText(inResponse.getString("STATUS"));

        TextView orderID = (TextView) findViewById(R.id.order_id);
        //output the response
        orderID.setText(inResponse.getString("ORDERID"));

        TextView currency = (TextView) findViewById(R.id.currency);
        //output the response
        currency.setText(inResponse.getString("CURRENCY"));

        TextView amount = (TextView) findViewById(R.id.txn_amount);
        //output the response
        amount.setText(inResponse.getString("TXNAMOUNT"));

        TextView txnID = (TextView) findViewById(R.id.txn_id);
        //output the response
        txnID.setText(inResponse.getString("TXNID"));

        TextView bankTxnId = (TextView) findViewById(R.id.bank_txn_id);
        //output the response
        bankTxnId.setText(inResponse.getString("BANKTXNID")+"");

        TextView gateWayName = (TextView) findViewById(R.id.gateWayName);
        //output the response
        gateWayName.setText(inResponse.getString("GATEWAYNAME"));

        TextView mid = (TextView) findViewById(R.id.mid);
        //output the response
        mid.setText(inResponse.getString("MID"));

        TextView paymentMode = (TextView) findViewById(R.id.pay);
        //output the response
        paymentMode.setText(inResponse.getString("PAYMENTMODE"));


        // The response code and message go into the views whose ids are expanded_menu and save.
        TextView respCode = (TextView) findViewById(R.id.expanded_menu);
        //output the response
        respCode.setText(inResponse.getString("RESPCODE"));

        TextView respMsg = (TextView) findViewById(R.id.save);
        //output the response

        respMsg.setText(inResponse.getString("RESPMSG"));


        TextView bookingHistoryId = (TextView) findViewById(R.id.bhi);
        //output the response

        bookingHistoryId.setText(inResponse.getString("BookingHistoryID"));

        Log.e("clickThumma","button");
        // The listener holds the bundle passed in, so updateComic reads exactly the values shown
        // on screen.
        Button b = (Button) findViewById(R.id.button2);
        b.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Log.e("updated button clicked"," yes");
                updateComic(inResponse);
            }

        });
    }
    /**
     * Combines the selection with the bank response into one request and posts it through
     * BulkSubscription.
     */
    private void updateComic(final Bundle inResponse) {
        Log.e(TAG,"updateComic.................");
        comicIdBuilderSub = new StringBuilder();
        // Joins comic IDs with commas, e.g. comics 4, 7 and 9 give "4,7,9". The comma depends only
        // on position, so a null entry is skipped, but a null in the last slot leaves a trailing
        // comma: [4, null] gives "4,".
        for (int i = 0; i < selectedList.size(); i++) {
            Comic item = selectedList.get(i);
            if (item != null) {
                comicIdBuilderSub.append(item.getComicId());
                if (selectedList.size() > (i + 1)) {
                    comicIdBuilderSub.append(",");
                }
            }
        }

        // Progress stays visible until one of the Retrofit callbacks runs; both of them turn it
        // off.
        showProgress(true);
        // Loaded before Preference.userId and Preference.PAYMENTFLAG are read further down.
        Preference.load(this);
        String bankName = inResponse.getString("BANKNAME");
        String bankTxnId = inResponse.getString("BANKTXNID");
        String currency = inResponse.getString("CURRENCY");
        String gateWayName = inResponse.getString("GATEWAYNAME");
        String mid = inResponse.getString("MID");
        String orderID = inResponse.getString("ORDERID");
        String paymentMode = inResponse.getString("PAYMENTMODE");
        String respCode = inResponse.getString("RESPCODE");
        String respMsg = inResponse.getString("RESPMSG");
        String status = inResponse.getString("STATUS");
        String amount = inResponse.getString("TXNAMOUNT");
        String txnID = inResponse.getString("TXNID");
        // Is_Checksum_Valid is forwarded as received; no check is made on it here.
        String isCheckedSum = inResponse.getString("Is_Checksum_Valid");
        // Every gateway value goes into the bank part as the raw string from the bundle, without
        // parsing.
        BankTxnPrimaryRequest bankTxnPrimRequest = new BankTxnPrimaryRequest();
        bankTxnPrimRequest.setBankName(bankName);
        bankTxnPrimRequest.setBankTxnId(bankTxnId);
        bankTxnPrimRequest.setCurrency(currency);
        bankTxnPrimRequest.setGateWayName(gateWayName);
        bankTxnPrimRequest.setMid(mid);
        bankTxnPrimRequest.setOrderID(orderID);
        bankTxnPrimRequest.setPaymentMode(paymentMode);
        bankTxnPrimRequest.setRespCode(respCode);
        bankTxnPrimRequest.setRespMsg(respMsg);
        bankTxnPrimRequest.setStatus(status);
        bankTxnPrimRequest.setAmount(amount);
        bankTxnPrimRequest.setTxnID(txnID);
        bankTxnPrimRequest.setIsCheckedSum(isCheckedSum);

        SubscriptionFinalRequest subscriptionFinalRequest = new SubscriptionFinalRequest();
        Preference.load(this);

        // The subscription part carries the joined IDs, the price, the list size as the comic
        // count, and the user id and payment flag from Preference.
        BankTxnSubscriptionRequest subscrFirst = new BankTxnSubscriptionRequest();
        subscrFirst.setComicId(comicIdBuilderSub.toString());
        subscrFirst.setTotalPrice(totalsubPrice);
        subscrFirst.setTotalComics(selectedList.size());
        subscrFirst.setUserId(Preference.userId);
        subscrFirst.setActionFlag(Preference.PAYMENTFLAG);

        // Both parts travel in one SubscriptionFinalRequest, so the server gets the selection and
        // the payment details in a single BulkSubscription call.
        subscriptionFinalRequest.setSuscriptionFirstRequest(subscrFirst);
        subscriptionFinalRequest.setSuscriptionSecondRequest(bankTxnPrimRequest);

        Call<String> call = MainApplication.getApiService().BulkSubscription(subscriptionFinalRequest);
        Log.e(TAG,"BulkSubscription.................");
        // enqueue returns at once; Retrofit on Android runs these callbacks later on the main
        // thread, so showProgress and startActivity inside them touch the UI from that thread.
        call.enqueue(new retrofit2.Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                Log.e("response",response.toString());
                showProgress(false);
                // Any HTTP response, error codes included, counts as done: the orders screen opens
                // with CLEAR_TASK and NEW_TASK, dropping this activity and the rest of the back
                // stack.
                Intent intent = new Intent(TxnSubscription.this, MyOrdersActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                overridePendingTransition(0, 0);
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // On a network or conversion failure, the user stays on this screen and can press
                // the button again.
                showProgress(false);
                Toast.makeText(getApplicationContext(), "Failed to update the subscription", Toast.LENGTH_LONG).show();
            }
        });

        Intent intent = new Intent(TxnSubscription.this, MyOrdersActivity.class);
        startActivity(intent);
    }
}
