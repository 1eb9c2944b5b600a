/*
 * Shows a gateway payment result for an order of items and, on confirmation, reports it to the
 * server, also sending shipping details when the order holds merchandise. onCreate reads the
 * "itemlist" extra and copies the items whose category matches Preference.merchantCategoryId into
 * merchandiseItemList. It then passes the extras bundle, used as the gateway response, to
 * transactionSuccess for display and button wiring. A click runs updateComic, which stores the
 * payment status in Preference.PaymentStatus and posts ComicAfterPayment for all items. It then
 * either calls sendBookingDetails, which reads that status and posts only the merchandise items,
 * or opens the orders screen directly.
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
import retrofit2.Response;

public class UpdateMerchandiseActivity extends BaseNavigationActivity {
    /**
     * Every item in the order as received in the intent; updateComic joins all of them,
     * merchandise included.
     */
    private ArrayList<Item> itemList;
    /**
     * Subset of itemList in the merchant category, filled once in onCreate; its size alone decides
     * whether shipping details are sent.
     */
    private ArrayList<Item> merchandiseItemList = new ArrayList<Item>();

    private String TAG = "UpdateMerchandiseActivity";

    public UpdateMerchandiseActivity() {
        super(R.layout.post_transaction1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e(TAG, "onCreate.....");
        final Bundle getBundle = this.getIntent().getExtras();
        // There is no fallback here as in TxnSubscription: the extras and the "itemlist" key must
        // be present, because itemList.size() is called below.
        itemList = getIntent().getExtras().getParcelableArrayList("itemlist");
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        TextView title = (TextView) toolbar.findViewById(R.id.toolbar_title);
        title.setText(R.string.Payment_details);
        Log.e("itemsize", "itemList" + itemList.size());
        Log.e("getBundle.....", getBundle.toString());


        // Keeps itemList's order and skips null entries, e.g. items in categories 3, 5, 3 with
        // merchantCategoryId 3 keep the first and third.
        for (int i = 0; i < itemList.size(); i++) {
            Item item = itemList.get(i);
            if (item != null) {
                if (item.getCategoryId() == Preference.merchantCategoryId) {
                    merchandiseItemList.add(item);
                }
            }
        }


        transactionSuccess(this, getBundle);

    }

    /**
     * Copies the gateway fields into the shared post_transaction1 layout; a missing key yields
     * null from getString and an empty view. Here BANKTXNID is set without appending "", so a
     * missing value also shows as empty.
     */
    public void transactionSuccess(final Activity context, final Bundle inResponse) {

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
        bankTxnId.setText(inResponse.getString("BANKTXNID"));

        TextView gateWayName = (TextView) findViewById(R.id.gateWayName);
        //output the response
        gateWayName.setText(inResponse.getString("GATEWAYNAME"));

        TextView mid = (TextView) findViewById(R.id.mid);
        //output the response
        mid.setText(inResponse.getString("MID"));

        TextView paymentMode = (TextView) findViewById(R.id.pay);
        //output the response
        paymentMode.setText(inResponse.getString("PAYMENTMODE"));


        TextView respCode = (TextView) findViewById(R.id.expanded_menu);
        //output the response
        respCode.setText(inResponse.getString("RESPCODE"));

        TextView respMsg = (TextView) findViewById(R.id.save);

        //output the response
        respMsg.setText(inResponse.getString("RESPMSG"));

        TextView bookingHistoryId = (TextView) findViewById(R.id.bhi);

        //output the response
        bookingHistoryId.setText(inResponse.getString("BookingHistoryID"));


        // Each click rebuilds and resends the requests from the same bundle.
        Button b = (Button) findViewById(R.id.button2);
        b.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                updateComic(inResponse);
            }

        });
    }

    /**
     * Posts the payment record for the whole order through ComicAfterPayment, then branches on
     * whether any merchandise was bought.
     */
    private void updateComic(final Bundle inResponse) {
        Log.e(TAG, "updateComic.....");
        StringBuilder comicIdBuilder = new StringBuilder();
        StringBuilder qtyBuilder = new StringBuilder();
        StringBuilder priceBuilder = new StringBuilder();
        StringBuilder bookhistoryIdBuilder = new StringBuilder();

        // Builds four parallel comma lists with one entry per non-null item, e.g. ids 10 and 11
        // with quantities 1 and 2 give "10,11" and "1,2". comicIdBuilder holds getItemId values
        // for every item. The comma depends on position, so a null last item leaves a trailing
        // comma in all four.
        for (int i = 0; i < itemList.size(); i++) {
            Item item = itemList.get(i);
            if (item != null) {
                comicIdBuilder.append(item.getItemId());
                qtyBuilder.append(item.getQuantity());
                priceBuilder.append(item.getTotalPrice());
                bookhistoryIdBuilder.append(item.getBookingId());
                if (itemList.size() > (i + 1)) {
                    comicIdBuilder.append(",");
                    qtyBuilder.append(",");
                    priceBuilder.append(",");
                    bookhistoryIdBuilder.append(",");
                }
            }
        }

        // Cleared again in each Retrofit callback below.
        showProgress(true);

        BankTxnFinalRequest bankTxnFinalRequest = new BankTxnFinalRequest();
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
        String isCheckedSum = inResponse.getString("Is_Checksum_Valid");
        // Written to Preference before sendBookingDetails runs, because that method reads the
        // status from there, not from the bundle.
        Preference.PaymentStatus=status;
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
        // The joined booking history IDs of all items go into both the bank part and the item
        // part.
        bankTxnPrimRequest.setBookingHistoryID(bookhistoryIdBuilder.toString());
        BankTxnSecondaryRequest bankTxnSecondaryRequest = new BankTxnSecondaryRequest();
        bankTxnSecondaryRequest.setUserId(Preference.userId);
        bankTxnSecondaryRequest.setComicId(comicIdBuilder.toString());
        bankTxnSecondaryRequest.setQuantity(qtyBuilder.toString());
        bankTxnSecondaryRequest.setPrice(priceBuilder.toString());
        // The flag is sent as a string, made by concatenating with an empty string.
        bankTxnSecondaryRequest.setFlag("" + Preference.PAYMENTFLAG);
        bankTxnSecondaryRequest.setBookingHistoryId(bookhistoryIdBuilder.toString());

        bankTxnFinalRequest.setRequestBank(bankTxnPrimRequest);
        bankTxnFinalRequest.setRequestItem(bankTxnSecondaryRequest);

        Log.e("final..request", bankTxnFinalRequest.toString());
        Log.e(TAG, "ComicAfterPayment" + bankTxnFinalRequest.toString() + "isMerchandise..." + merchandiseItemList.size());
        // ComicAfterPayment is posted for every order; its callbacks only clear progress, log or
        // toast, and never decide navigation.
        Call<String> call = MainApplication.getApiService().ComicAfterPayment(bankTxnFinalRequest);
        call.enqueue(new retrofit2.Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                showProgress(false);

                Log.e(TAG, response.toString());
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                showProgress(false);
                Toast.makeText(getApplicationContext(), "Failed to update the payment details", Toast.LENGTH_LONG).show();
            }
        });

        // This branch runs right after the first call is queued, not from its callback, so with
        // merchandise both requests are in flight together and may finish in either order. Without
        // merchandise, the orders screen opens at once with a cleared task, without waiting for
        // ComicAfterPayment.
        if (merchandiseItemList.size() > 0) {
            sendBookingDetails();
        } else {
            Intent intent = new Intent(UpdateMerchandiseActivity.this, MyOrdersActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            overridePendingTransition(0, 0);
        }
    }

    /**
     * Posts shipping details for the merchandise items only, as a one-element list holding a
     * single request whose fields are comma lists.
     */
    private void sendBookingDetails() {
        Log.e(TAG, "sendBookingDetails..................sendBookingDetails" + Preference.email);
        StringBuilder merchantIdBuilder = new StringBuilder();
        StringBuilder merchandiseqtyBuilder = new StringBuilder();
        StringBuilder merchandisepriceBuilder = new StringBuilder();
        StringBuilder merchandisebookhistoryIdBuilder = new StringBuilder();
        Log.e("Details...size", itemList.size() + "");
        Log.e("Details...values", itemList.toString());
        Log.e("merchandiseItemList....", merchandiseItemList.size() + "");
        // Same joining as in updateComic but over merchandiseItemList, e.g. merchandise ids 12 and
        // 15 give "12,15".
        for (int i = 0; i < merchandiseItemList.size(); i++) {
            Item merchantItem = merchandiseItemList.get(i);
            if (merchantItem != null) {
                merchantIdBuilder.append(merchantItem.getItemId());
                merchandiseqtyBuilder.append(merchantItem.getQuantity());
                merchandisepriceBuilder.append(merchantItem.getTotalPrice());
                merchandisebookhistoryIdBuilder.append(merchantItem.getBookingId());
                Log.e("getBookingId....", merchantItem.getBookingId() + "");
                if (merchandiseItemList.size() > (i + 1)) {
                    merchantIdBuilder.append(",");
                    merchandiseqtyBuilder.append(",");
                    merchandisepriceBuilder.append(",");
                    merchandisebookhistoryIdBuilder.append(",");
                }

            }
        }
        List<SendCustomerDetailsRequest> sendCustomerDetailsRequestList = new ArrayList<>();
        SendCustomerDetailsRequest sendCustomerDetailsRequest = new SendCustomerDetailsRequest();
        sendCustomerDetailsRequest.setBookingHistoryID(merchandisebookhistoryIdBuilder.toString());
        sendCustomerDetailsRequest.setMerchandiseName(Preference.name);
        sendCustomerDetailsRequest.setMerchandiseId(merchantIdBuilder.toString());
        sendCustomerDetailsRequest.setQTY(merchandiseqtyBuilder.toString());
        sendCustomerDetailsRequest.setPrice(merchandisepriceBuilder.toString());
        sendCustomerDetailsRequest.setUSERID(Preference.userId + "");
        sendCustomerDetailsRequest.setUserEmail(Preference.email);
        sendCustomerDetailsRequest.setAddress(Preference.Merchantaddress);
        sendCustomerDetailsRequest.setShippingCharge(Preference.ShippingCharge + "");
        // TotalPrice receives the same comma-joined per-item prices as Price, not a sum; the
        // shipping charge is sent in its own field.
        sendCustomerDetailsRequest.setTotalPrice(merchandisepriceBuilder.toString());
        sendCustomerDetailsRequest.setPaymentStatus(Preference.PaymentStatus);
        sendCustomerDetailsRequestList.add(sendCustomerDetailsRequest);
        Log.e("sendCustomerRequest....", sendCustomerDetailsRequest.toString());

        Call<String> call = MainApplication.getApiService().SendCustomerDetails(sendCustomerDetailsRequestList);
        call.enqueue(new retrofit2.Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {

                Log.e("response Details.....", response.toString());
                showProgress(false);

                // In the merchandise case, only a response from this call opens the orders screen;
                // on failure a toast is shown and the user stays here.
                Intent intent = new Intent(UpdateMerchandiseActivity.this, MyOrdersActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                overridePendingTransition(0, 0);
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                showProgress(false);
                Toast.makeText(getApplicationContext(), "Failed to send the booking details", Toast.LENGTH_LONG).show();
            }
        });

    }
}
