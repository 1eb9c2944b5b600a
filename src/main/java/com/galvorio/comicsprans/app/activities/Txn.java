/*
 * Shows a payment gateway's result and reports it to the server. The launching intent carries the
 * purchased items under "itemlist", a delivery address under "address", and the gateway's response
 * fields as other extras. onCreate keeps the items and splits out those in the merchandise
 * category, and transactionSuccess copies the response fields into the layout. Tapping the button
 * runs updateComic, which sends the gateway fields and the item lists in one request; after it
 * returns, sendBookingDetails posts the merchandise details when there are any. Every path ends by
 * opening MyOrdersActivity as a fresh task, except a failed booking-details call.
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
import com.galvorio.comicsprans.app.api.request.BankTxnFinalRequest;
import com.galvorio.comicsprans.app.api.request.BankTxnPrimaryRequest;
import com.galvorio.comicsprans.app.api.request.BankTxnSecondaryRequest;
import com.galvorio.comicsprans.app.api.request.Item;
import com.galvorio.comicsprans.app.api.request.SendCustomerDetailsRequest;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Txn extends BaseNavigationActivity {
    /**
     * Every purchased item from the intent; both upload methods read it.
     */
    private ArrayList<Item> itemList;
    /**
     * The subset of itemList whose category id equals Preference.merchantCategoryId. When it is
     * empty, updateComic goes straight to the orders screen.
     */
    private ArrayList<Item> merchandiseItemList = new ArrayList<>();
    private String TAG = "Txn";
    String merchantAddress;
    /**
     * The layout is passed to BaseNavigationActivity; the toolbar field used in onCreate is
     * inherited rather than declared here.
     */
    public Txn() {
        super(R.layout.post_transaction);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e(TAG, "onCreate");
        // Any exception in this block, such as a missing "itemlist" extra, is caught and ignored,
        // so the steps after it are skipped and the button gets no listener.
        try {

            Bundle getBundle = getIntent().getExtras();

            itemList = getIntent().getExtras().getParcelableArrayList("itemlist");
            Log.e("itemsize", "itemList" + itemList.size());
            Log.e("getBundle.....", "" + getBundle.toString());
            merchantAddress=getIntent().getExtras().getString("address");

            getSupportActionBar().setDisplayShowTitleEnabled(false);
            ((TextView) toolbar.findViewById(R.id.toolbar_title)).setText(R.string.Payment_details);

            for(int i = 0;i<itemList.size();i++){
                Item item = itemList.get(i);
                // Null entries are skipped here and again in the string-building loops of both
                // upload methods.
                if(item!=null){
                    if(item.getCategoryId() == Preference.merchantCategoryId){
                        merchandiseItemList.add(item);
                    }

                }
            }
            // The whole extras bundle is passed, so the gateway fields are read from the same
            // bundle that carried the items.
            transactionSuccess(Txn.this, getBundle);
        } catch (Exception e) {
        }
    }

    public void transactionSuccess(Activity activity, final Bundle inResponse) {
        Log.e("inResponse", "" + inResponse.toString());
        // Each TextView shows the bundle string for its key; a missing key gives null, which a
        // TextView displays as empty text.
        TextView order_status = (TextView) findViewById(R.id.order_status);
        order_status.setText(inResponse.getString("STATUS"));
        TextView order_id = (TextView) findViewById(R.id.order_id);
        order_id.setText(inResponse.getString("ORDERID"));
        TextView txn_amount = (TextView) findViewById(R.id.txn_amount);
        txn_amount.setText(inResponse.getString("TXNAMOUNT"));
        TextView txn_date = (TextView) findViewById(R.id.txn_date);
        txn_date.setText(inResponse.getString("TXNDATE"));
        TextView mid_id = (TextView) findViewById(R.id.mid_id);
        mid_id.setText(inResponse.getString("MID"));
        TextView txn_id = (TextView) findViewById(R.id.txn_id);
        txn_id.setText(inResponse.getString("TXNID"));
        TextView resp_code = (TextView) findViewById(R.id.resp_code);
        resp_code.setText(inResponse.getString("RESPCODE"));
        TextView resp_msg = (TextView) findViewById(R.id.RESPMSG);
        resp_msg.setText(inResponse.getString("RESPMSG"));
        // RESPMSG is also kept in Preference.PaymentStatus, which sendBookingDetails later sends
        // as the payment status.
        Preference.PaymentStatus=inResponse.getString("RESPMSG");
        TextView payment_mode = (TextView) findViewById(R.id.payment_mode);
        payment_mode.setText(inResponse.getString("PAYMENTMODE"));
        TextView currency = (TextView) findViewById(R.id.currency_INR);
        currency.setText(inResponse.getString("CURRENCY"));

        Button b = (Button) findViewById(R.id.button2);

        // Report the transaction result to the server
        b.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The final bundle is captured, so the click uploads the same response that is
                // shown on screen.
                updateComic(inResponse);
            }
        });
    }

    /**
     * Posts delivery details for the merchandise items after the payment update has returned. It
     * uses the address from the intent and user, shipping and payment values from Preference, then
     * navigates to the orders screen on any response.
     */
    private void sendBookingDetails() {
        Log.d(TAG, "sendBookingDetails..................sendBookingDetails" + Preference.email);
        StringBuilder merchantIdBuilder = new StringBuilder();
        StringBuilder merchandiseqtyBuilder = new StringBuilder();
        StringBuilder merchandisepriceBuilder = new StringBuilder();
        StringBuilder merchandisebookhistoryIdBuilder = new StringBuilder();

        Log.e("items...size", "" + itemList.size());
        Log.e("items...values", itemList.toString());
        // Builds four parallel comma-separated strings from the merchandise items only. Position n
        // in each string belongs to the same item, so two items with ids a and b give "a,b", with
        // quantities and prices in the same order.
        for (int i = 0; i < merchandiseItemList.size(); i++) {
            Item merchantItem = merchandiseItemList.get(i);
            if (merchantItem != null) {
                merchantIdBuilder.append(merchantItem.getItemId());
                merchandiseqtyBuilder.append(merchantItem.getQuantity());
                merchandisepriceBuilder.append(merchantItem.getTotalPrice());
                merchandisebookhistoryIdBuilder.append(merchantItem.getBookingId());

                // A comma follows an entry only when another index comes after it, so the last
                // item gets no separator.
                if (merchandiseItemList.size() > i + 1) {
                    merchantIdBuilder.append(",");
                    merchandiseqtyBuilder.append(",");
                    merchandisepriceBuilder.append(",");
                    merchandisebookhistoryIdBuilder.append(",");
                }
            }
        }

        List<SendCustomerDetailsRequest> list = new ArrayList<>();
        // All merchandise items go into this one request, and the list passed to the API holds
        // just that one element.
        SendCustomerDetailsRequest sendCustomerDetailsRequest  = new SendCustomerDetailsRequest();

        sendCustomerDetailsRequest.setBookingHistoryID(merchandisebookhistoryIdBuilder.toString());
        sendCustomerDetailsRequest.setMerchandiseName(Preference.name);
        // The merchandise id field is filled with the merchandise category id, turned into text.
        sendCustomerDetailsRequest.setMerchandiseId(Preference.merchantCategoryId+"");
        sendCustomerDetailsRequest.setQTY(merchandiseqtyBuilder.toString());
        sendCustomerDetailsRequest.setPrice(merchandisepriceBuilder.toString());
        sendCustomerDetailsRequest.setUSERID(Preference.userId+"");
        sendCustomerDetailsRequest.setUserEmail(Preference.email);
        sendCustomerDetailsRequest.setAddress(merchantAddress);
        sendCustomerDetailsRequest.setShippingCharge(Preference.ShippingCharge+"");
        // The total price reuses the same comma-joined price string as setPrice.
        sendCustomerDetailsRequest.setTotalPrice(merchandisepriceBuilder.toString());
        sendCustomerDetailsRequest.setPaymentStatus(Preference.PaymentStatus);
        list.add(sendCustomerDetailsRequest);
        Call<String> call = MainApplication.getApiService().SendCustomerDetails(list);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                Log.e("response.....", response.toString());
                showProgress(false);

                // Any response, including an error status, counts as done. NEW_TASK with
                // CLEAR_TASK empties the back stack so Back cannot return here, and
                // overridePendingTransition(0, 0) drops the transition animation.
                Intent i = new Intent(Txn.this, MyOrdersActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);
                overridePendingTransition(0, 0);
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                showProgress(false);
                // On failure the user stays on this screen; tapping the button again runs
                // updateComic again before this call repeats.
                Toast.makeText(getApplicationContext(), "Failed to send the booking details", Toast.LENGTH_LONG).show();
            }
        });

    }

    /**
     * Sends one combined request and then decides where to go. The primary part holds the gateway
     * response fields, and the secondary part holds comma-joined lists of every item.
     */
    private void updateComic(Bundle inResponse) {

        StringBuilder comicIdBuilder = new StringBuilder();
        StringBuilder qtyBuilder = new StringBuilder();
        StringBuilder priceBuilder = new StringBuilder();
        StringBuilder bookhistoryIdBuilder = new StringBuilder();

        // Uses the same comma joining as sendBookingDetails but over every item; for example,
        // three items with quantities 1, 2 and 1 give "1,2,1".
        for (int i = 0; i < itemList.size(); i++) {
            Item item = itemList.get(i);
            if (item != null) {
                comicIdBuilder.append(item.getItemId());
                qtyBuilder.append(item.getQuantity());
                priceBuilder.append(item.getTotalPrice());
                bookhistoryIdBuilder.append(item.getBookingId());

                if (itemList.size() > i + 1) {
                    comicIdBuilder.append(",");
                    qtyBuilder.append(",");
                    priceBuilder.append(",");
                    bookhistoryIdBuilder.append(",");
                }
            }
        }

        // Progress is turned off in both callbacks before any further call or navigation.
        showProgress(true);

        BankTxnFinalRequest bankTxnFinalRequest = new BankTxnFinalRequest();

        // Reloads the stored values so that Preference.userId and PAYMENTFLAG match what is saved
        // before they go into the request.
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
        // The checksum flag is forwarded exactly as the string received from the gateway.
        String isCheckedSum = inResponse.getString("Is_Checksum_Valid");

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
        // The booking-history list goes into both parts of the request.
        bankTxnPrimRequest.setBookingHistoryID(bookhistoryIdBuilder.toString());

        BankTxnSecondaryRequest bankTxnSecondaryRequest = new BankTxnSecondaryRequest();
        bankTxnSecondaryRequest.setUserId(Preference.userId);
        bankTxnSecondaryRequest.setComicId(comicIdBuilder.toString());
        bankTxnSecondaryRequest.setQuantity(qtyBuilder.toString());
        bankTxnSecondaryRequest.setPrice(priceBuilder.toString());
        bankTxnSecondaryRequest.setFlag(Preference.PAYMENTFLAG + "");
        bankTxnSecondaryRequest.setBookingHistoryId(bookhistoryIdBuilder.toString());

        bankTxnFinalRequest.setRequestBank(bankTxnPrimRequest);
        bankTxnFinalRequest.setRequestItem(bankTxnSecondaryRequest);
        Log.e(TAG, "ComicAfterPayment" + bankTxnFinalRequest.toString());
        Call<String> call = MainApplication.getApiService().ComicAfterPayment(bankTxnFinalRequest);
        Log.e(TAG, bankTxnFinalRequest.toString());
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                showProgress(false);
                // With merchandise present, navigation is left to sendBookingDetails, which opens
                // the orders screen once its own call returns.
                if (merchandiseItemList != null && merchandiseItemList.size() > 0) {
                    sendBookingDetails();
                } else {
                    Intent i = new Intent(Txn.this, MyOrdersActivity.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(i);
                    overridePendingTransition(0, 0);
                }

            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // Even on failure the user is taken to the orders screen after the toast, and this
                // screen is cleared from the back stack.
                showProgress(false);
                Toast.makeText(getApplicationContext(), "Failed to update the payment details", Toast.LENGTH_LONG).show();

                Intent i = new Intent(Txn.this, MyOrdersActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);
                overridePendingTransition(0, 0);
            }
        });
    }
}
