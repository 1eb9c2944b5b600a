/*
 * Pays for a subscription: the comics picked in SubscriptionBooksFragment (Appconstansts
 * selectedList) at the plan's price (Appconstansts subscriptionPrice, which already holds the
 * GST). Pay asks the server for a checksum and starts the Paytm transaction, and Paytm's answer
 * goes on to TxnSubscription with the picked comics and the price.
 */
package com.galvorio.comicsprans.app.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.galvorio.comicsprans.app.MainApplication;
import com.galvorio.comicsprans.app.Preference;
import com.galvorio.comicsprans.app.R;
import com.galvorio.comicsprans.app.api.request.CheckSumRequest;
import com.galvorio.comicsprans.app.api.response.Comic;
import com.galvorio.comicsprans.app.util.NetworkUtility;
import com.galvorio.comicsprans.app.util.Util;
import com.paytm.pgsdk.PaytmOrder;
import com.paytm.pgsdk.PaytmPGService;
import com.paytm.pgsdk.PaytmPaymentTransactionCallback;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PaymentActivitySubscription extends BaseActivity {

    private Toolbar toolbar;
    private TextView comicsView, totalView;
    private Button payButton;
    private ArrayList<Comic> selectedList;
    private double subscriptionPrice;

    private String ORDER_ID, CHECKSUMHASH, CallBckUrl;
    private String TAG = "PaymentActivitySubscription";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_subscription);
        Log.e(TAG, "onCreate");

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        TextView titleTextView = (TextView) toolbar.findViewById(R.id.toolbar_title);
        titleTextView.setText(getString(R.string.subscription));

        getToolbarLogoIcon(toolbar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goToHome();
            }
        });

        selectedList = new ArrayList<>(Appconstansts.selectedList);
        subscriptionPrice = Appconstansts.subscriptionPrice;
        Log.e("subscription...", selectedList.size() + " comics, price " + subscriptionPrice);

        comicsView = (TextView) findViewById(R.id.subscription_comics);
        totalView = (TextView) findViewById(R.id.payment_total);
        payButton = (Button) findViewById(R.id.pay_button);

        comicsView.setText(getString(R.string.payment_comics_text, selectedList.size()));
        totalView.setText(getString(R.string.payment_total_text, Util.convertdouble(subscriptionPrice)));

        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (NetworkUtility.isInternetOn(PaymentActivitySubscription.this)) {
                    showProgress(true);
                    checkSumGeneration();
                } else {
                    showAlert(PaymentActivitySubscription.this);
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private void checkSumGeneration() {
        Preference.load(this);
        CheckSumRequest checkSumRequest = new CheckSumRequest();
        checkSumRequest.setOrderId(initOrderId());
        checkSumRequest.setCustomerId(String.valueOf(Preference.userId));
        checkSumRequest.setTxnAmount(String.valueOf(subscriptionPrice));

        Call<String> call = MainApplication.getApiService().GenerateCheckSum(checkSumRequest);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                showProgress(false);
                String resp = response.body();
                Log.e("checksum...", "" + resp);
                if (resp == null) {
                    Toast.makeText(PaymentActivitySubscription.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The answer reads Success:{"ORDER_ID":...,"CHECKSUMHASH":...}
                String data = resp.replace("Success:", "");
                try {
                    JSONObject json = new JSONObject(data);
                    ORDER_ID = json.getString("ORDER_ID");
                    CHECKSUMHASH = json.getString("CHECKSUMHASH");
                    CallBckUrl = Appconstansts.CALLBACKURL + ORDER_ID;
                    onStartTransaction();
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(PaymentActivitySubscription.this, resp, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                showProgress(false);
                Toast.makeText(PaymentActivitySubscription.this, t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private String initOrderId() {
        Random r = new Random(System.currentTimeMillis());
        String orderId = "ORDER" + (1 + r.nextInt(2)) * 10000 + r.nextInt(10000);
        return orderId;
    }

    public void onStartTransaction() {
        PaytmPGService Service = PaytmPGService.getProductionService();
        Map<String, String> paramMap = new HashMap<String, String>();

        Preference.load(this);
        paramMap.put("REQUEST_TYPE", Appconstansts.REQUEST_TYPE);
        paramMap.put("ORDER_ID", ORDER_ID);
        paramMap.put("MID", Appconstansts.MID);
        paramMap.put("CUST_ID", String.valueOf(Preference.userId));
        paramMap.put("CHANNEL_ID", Appconstansts.CHANNEL_ID);
        paramMap.put("INDUSTRY_TYPE_ID", Appconstansts.INDUSTRY_TYPE_ID);
        paramMap.put("WEBSITE", Appconstansts.WEBSITE);
        paramMap.put("TXN_AMOUNT", String.valueOf(subscriptionPrice));
        paramMap.put("CALLBACK_URL", CallBckUrl);
        paramMap.put("CHECKSUMHASH", CHECKSUMHASH);

        PaytmOrder Order = new PaytmOrder(paramMap);

        Service.initialize(Order, null);

        Service.startPaymentTransaction(this, true, true,
                new PaytmPaymentTransactionCallback() {

                    public void someUIErrorOccurred(String inErrorMessage) {
                    }

                    @Override
                    public void onTransactionResponse(Bundle inResponse) {
                        Log.d("LOG", "Payment Transaction : " + inResponse);
                        // TxnSubscription shows the answer, paid or not, and reports it to the server
                        Intent intent = new Intent(PaymentActivitySubscription.this, TxnSubscription.class);
                        intent.putParcelableArrayListExtra("selectedList", selectedList);
                        intent.putExtra("totalsubPrice", subscriptionPrice);
                        intent.putExtras(inResponse);
                        startActivity(intent);
                        finish();
                    }

                    @Override
                    public void networkNotAvailable() {
                    }

                    @Override
                    public void clientAuthenticationFailed(String inErrorMessage) {
                        Intent intent = new Intent(PaymentActivitySubscription.this, HomeActivity.class);
                        startActivity(intent);
                    }

                    @Override
                    public void onErrorLoadingWebPage(int iniErrorCode,
                                                      String inErrorMessage, String inFailingUrl) {
                    }

                    @Override
                    public void onBackPressedCancelTransaction() {
                    }

                    @Override
                    public void onTransactionCancel(String inErrorMessage, Bundle inResponse) {
                        Log.d("LOG", "Payment Transaction Failed " + inErrorMessage);
                        Toast.makeText(getBaseContext(), "Payment Transaction Failed ", Toast.LENGTH_LONG).show();
                    }

                });
    }
}
