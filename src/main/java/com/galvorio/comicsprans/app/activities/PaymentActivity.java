/*
 * Pays for the items handed over under "itemlist", from the cart or from Book now. The amount is
 * the optional "totalPrice" extra, or else the sum of the items' total prices; the screen shows it
 * with 12% GST and the final amount. Pay asks the server for a checksum and starts the Paytm
 * transaction for the final amount, and Paytm's answer goes on to Txn with the same item list.
 * PaymentActivitySubscription pays the same way and overrides the protected methods at the end
 * for its own screen, amount and answer screen.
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
import com.galvorio.comicsprans.app.api.request.Item;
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

public class PaymentActivity extends BaseActivity {

    private Toolbar toolbar;
    private TextView amountView, gstView, totalView;
    private Button payButton;
    private ArrayList<Item> itemList;
    /**
     * Amount before GST: the "totalPrice" extra when given, else the items' total prices.
     */
    private double mPrice = 0;
    private double finalPrice = 0;

    private String ORDER_ID, CHECKSUMHASH, CallBckUrl;
    private String TAG = getClass().getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        Log.e(TAG, "onCreate");

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        TextView titleTextView = (TextView) toolbar.findViewById(R.id.toolbar_title);
        titleTextView.setText(getString(getTitleId()));

        getToolbarLogoIcon(toolbar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goToHome();
            }
        });

        showOrder();

        totalView = (TextView) findViewById(R.id.payment_total);
        payButton = (Button) findViewById(R.id.pay_button);

        totalView.setText(getString(R.string.payment_total_text, Util.convertdouble(getTotalPrice())));

        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (NetworkUtility.isInternetOn(PaymentActivity.this)) {
                    showProgress(true);
                    checkSumGeneration();
                } else {
                    showAlert(PaymentActivity.this);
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
        checkSumRequest.setTxnAmount(String.valueOf(getTotalPrice()));

        Call<String> call = MainApplication.getApiService().GenerateCheckSum(checkSumRequest);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                showProgress(false);
                String resp = response.body();
                Log.e("checksum...", "" + resp);
                if (resp == null) {
                    Toast.makeText(PaymentActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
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
                    Toast.makeText(PaymentActivity.this, resp, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                showProgress(false);
                Toast.makeText(PaymentActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private String initOrderId() {
        Random r = new Random();
        String orderId = "ORDER" + System.currentTimeMillis() + r.nextInt(10000);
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
        paramMap.put("TXN_AMOUNT", String.valueOf(getTotalPrice()));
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
                        Intent intent = getTxnIntent();
                        intent.putExtras(inResponse);
                        startActivity(intent);
                        finish();
                    }

                    @Override
                    public void networkNotAvailable() {
                    }

                    @Override
                    public void clientAuthenticationFailed(String inErrorMessage) {
                        Intent intent = new Intent(PaymentActivity.this, HomeActivity.class);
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

    /**
     * The screen's layout: the toolbar, payment_total and pay_button, and the views showOrder() fills.
     */
    protected int getLayoutId() {
        return R.layout.activity_payment;
    }

    protected int getTitleId() {
        return R.string.payment_title;
    }

    /**
     * Reads the order from the intent and shows it above the total: the amount and its GST.
     */
    protected void showOrder() {
        itemList = getIntent().getExtras().getParcelableArrayList("itemlist");
        mPrice = getIntent().getExtras().getDouble("totalPrice", 0);
        // The cart sends no amount, so it is added up from the items
        if (mPrice <= 0 && itemList != null) {
            for (Item item : itemList) {
                mPrice += item.getTotalPrice();
            }
            mPrice = Math.round(mPrice * 100) / 100.0;
        }

        amountView = (TextView) findViewById(R.id.payment_amount);
        gstView = (TextView) findViewById(R.id.payment_gst);

        amountView.setText(getString(R.string.payment_amount_text, Util.convertdouble(mPrice)));
        gstView.setText(getString(R.string.payment_gst_text, Util.convertdouble(getTotalPrice() - mPrice)));
    }

    /**
     * The amount to pay, shown as the total and sent with the checksum request and to Paytm.
     */
    protected double getTotalPrice() {
        // 12% GST, rounded to two decimals
        double gst = Math.round(mPrice / 100.0 * 12.0 * 100.0) / 100.0;
        finalPrice = mPrice + gst;
        return finalPrice;
    }

    /**
     * The screen Paytm's answer goes to, with the order; the answer's own extras are added to it.
     */
    protected Intent getTxnIntent() {
        // Txn shows the answer, paid or not, and reports it to the server
        Intent intent = new Intent(this, Txn.class);
        intent.putParcelableArrayListExtra("itemlist", itemList);
        return intent;
    }
}
