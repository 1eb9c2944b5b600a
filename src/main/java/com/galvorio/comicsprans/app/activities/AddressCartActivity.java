/*
 * Merchandise checkout screen. It takes the cart subtotal and item list from the launching Intent,
 * collects a shipping address and pays through the Paytm SDK. The submit button works in two
 * stages: while the entry form shows, it validates and switches to the confirmed view; once the
 * address is confirmed, it asks the backend for a checksum. That response fills ORDER_ID,
 * CHECKSUMHASH and the callback URL, which onStartTransaction needs. The payment result, success
 * or not, is forwarded to UpdateMerchandiseActivity.
 */
package com.galvorio.comicsprans.app.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galvorio.comicsprans.app.MainApplication;
import com.galvorio.comicsprans.app.Preference;
import com.galvorio.comicsprans.app.R;
import com.galvorio.comicsprans.app.api.request.CheckSumRequest;
import com.galvorio.comicsprans.app.api.request.Item;
import com.paytm.pgsdk.PaytmOrder;
import com.paytm.pgsdk.PaytmPGService;
import com.paytm.pgsdk.PaytmPaymentTransactionCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddressCartActivity extends BaseActivity {


    private double totalPrice = 0;
    /**
     * Copied from the application-wide count on every onStart.
     */
    private int cartItemsCount = 0;
    private Toolbar toolbar;
    private Button submit;
    /**
     * The entry form and the read-only confirmed view; validateAddress and editAddress swap which
     * one is visible, and both click handlers branch on that visibility.
     */
    private LinearLayout shippingAddressLayout, conformedAddressLayout;
    private TextView addressTextView, editAddressTextView;

    private TextView mNameView;
    private TextView mQuantityView;
    private TextView mPriceView;

    private EditText stateEditView;
    private EditText pincodeEditView;
    private EditText cityEditView;
    private EditText landmarkEditView;
    private EditText localityEditView;

    private TextView stateTextView;
    private TextView cityTextView;
    private TextView landmarkTextView;
    private TextView localityTextView;

    private TextView mTotalPriceView, mShippingView;

    private TextView cartItemView;
    /**
     * Pre-tax subtotal from the "tPrice" extra; 0 when the extra is absent.
     */
    private double mPrice;
    /**
     * Last values read from the form by validateAddress; editAddress writes them back into the
     * fields.
     */
    private String state, pincode, city, landmark, locality;
    /**
     * Overwritten by every getTotalPrice call.
     */
    private double finalPrice = 0;

    /**
     * Set only by a parsed checksum response; onStartTransaction reads them, so it must run after
     * that response.
     */
    private String ORDER_ID, CHECKSUMHASH,CallBckUrl;
    private String TAG = "AddressCartActivity";
    /**
     * Taken from the launching Intent and passed unchanged to UpdateMerchandiseActivity.
     */
    private  ArrayList<Item> itemList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_merchandise_summary_cartsummary);

        Log.e(TAG, "onCreate");

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The launching Intent must carry extras, or getExtras returns null here.
        mPrice = getIntent().getExtras().getDouble("tPrice", 0);
        itemList=getIntent().getExtras().getParcelableArrayList("itemlist");
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        TextView titleTextView = (TextView) toolbar.findViewById(R.id.toolbar_title);
        titleTextView.setText(getString(R.string.merchandise));

        getToolbarLogoIcon(toolbar).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                goToHome();
            }
        });

        mNameView = (TextView) findViewById(R.id.merchandise_name);
        mPriceView = (TextView) findViewById(R.id.merchandise_price);
        mQuantityView = (TextView) findViewById(R.id.merchandise_count);
        mShippingView = (TextView) findViewById(R.id.merchandise_shipping_charge);
        mTotalPriceView = (TextView) findViewById(R.id.merchandise_total_price);

        addressTextView = (TextView) findViewById(R.id.address_text);
        editAddressTextView = (TextView) findViewById(R.id.edit_address);
        editAddressTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The link acts only while the confirmed address is showing; otherwise taps are
                // ignored.
                if (conformedAddressLayout.getVisibility() == View.VISIBLE) {
                    editAddress();
                }
            }
        });

        shippingAddressLayout = (LinearLayout) findViewById(R.id.layout_address_empty);

        localityEditView = (EditText) findViewById(R.id.locality);
        landmarkEditView = (EditText) findViewById(R.id.landmark);
        cityEditView = (EditText) findViewById(R.id.city);
        pincodeEditView = (EditText) findViewById(R.id.pincode);
        stateEditView = (EditText) findViewById(R.id.state);
        conformedAddressLayout=(LinearLayout) findViewById(R.id.layout_address_filled);
        localityTextView=(TextView) findViewById(R.id.tv_locality);
        landmarkTextView=(TextView) findViewById(R.id.tv_landmark);
        cityTextView =(TextView)findViewById(R.id.tv_city);
        stateTextView=(TextView)findViewById(R.id.tv_state_pincode);

        submit = (Button) findViewById(R.id.submit);
        submit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The first tap validates the form. Later taps, once the confirmed view is up,
                // start the payment flow.
                if (shippingAddressLayout.getVisibility() == View.VISIBLE) {
                    validateAddress();
                } else {
                    // Both Retrofit callbacks hide the progress again.
                    showProgress(true);
                    checkSumGeneration();
                }
            }
        });

    }

    /**
     * Sends the order id, customer id and total to the backend asynchronously. On Android,
     * Retrofit delivers the callbacks on the main thread, so they may touch views.
     */
    private void checkSumGeneration() {
        CheckSumRequest checkSumRequest=new CheckSumRequest();
        // A new order id is generated for every tap.
        checkSumRequest.setOrderId(initOrderId());
        checkSumRequest.setCustomerId(String.valueOf(Preference.userId));
        // Uses the same getTotalPrice value that later becomes TXN_AMOUNT, so the amount
        // checksummed and the amount paid agree.
        checkSumRequest.setTxnAmount(String.valueOf(getTotalPrice()));

        Call<String> call= MainApplication.getApiService().GenerateCheckSum(checkSumRequest);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                showProgress(false);
                Log.e("sucesss...",""+response.body());
                // Retrofit gives a null body for non-2xx responses, so those stop here with a
                // toast.
                if (response.body() == null) {
                    Toast.makeText(AddressCartActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                    return;
                }
                String resp=response.body().toString();
                // Removes every "Success:" so the rest parses as JSON; for example,
                // Success:{"ORDER_ID":"A","CHECKSUMHASH":"B"} becomes the bare object.
                String data=resp.replace("Success:","");
                try {
                    JSONObject json=new JSONObject(data);
                    // The payment uses the order id returned by the server, not the one generated
                    // locally.
                    ORDER_ID=json.getString("ORDER_ID");
                    CHECKSUMHASH=json.getString("CHECKSUMHASH");
                    CallBckUrl=Appconstansts.CALLBACKURL+ORDER_ID;
                    // Payment starts only when both keys were found; a missing key throws
                    // JSONException and ends in the catch block.
                    onStartTransaction();
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Shows the raw response text, so the user sees whatever the server sent.
                    Toast.makeText(AddressCartActivity.this, resp, Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // A network failure only hides the progress and logs; the screen stays as it was,
                // with no message.
                showProgress(false);
                Log.e("failure...",""+t.getMessage());
            }
        });
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Refreshed each time the screen becomes visible, so changes made on other screens show
        // up.
        setCartItemCount(MainApplication.getCartCount());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Finishes the screen, then still hands the item to the superclass.
                finish();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    private void setCartItemCount(int count) {
        cartItemsCount = count;
        // Makes the framework rebuild the options menu so it can reflect the new count.
        invalidateOptionsMenu();
    }

    private void validateAddress() {

        // Clears errors from the previous attempt before checking again.
        localityEditView.setError(null);
        landmarkEditView.setError(null);
        cityEditView.setError(null);
        pincodeEditView.setError(null);
        stateEditView.setError(null);

        locality = localityEditView.getText().toString();
        landmark = landmarkEditView.getText().toString();
        city = cityEditView.getText().toString();
        pincode = pincodeEditView.getText().toString();
        state = stateEditView.getText().toString();

        boolean cancel = false;
        View focusView = null;
        // Each empty field is flagged and overwrites focusView, so focus lands on the last empty
        // field in the order locality, landmark, city, pincode, state; with locality and city
        // empty, both are flagged and city gets focus.
        if (TextUtils.isEmpty(locality)) {
            localityEditView.setError(getString(R.string.error_field_required));
            focusView = localityEditView;
            cancel = true;
        }
        if (TextUtils.isEmpty(landmark)) {
            landmarkEditView.setError(getString(R.string.error_field_required));
            focusView = landmarkEditView;
            cancel = true;
        }
        if (TextUtils.isEmpty(city)) {
            cityEditView.setError(getString(R.string.error_field_required));
            focusView = cityEditView;
            cancel = true;
        }
        if (TextUtils.isEmpty(pincode)) {
            pincodeEditView.setError(getString(R.string.error_field_required));
            focusView = pincodeEditView;
            cancel = true;
        }
        if (TextUtils.isEmpty(state)) {
            stateEditView.setError(getString(R.string.error_field_required));
            focusView = stateEditView;
            cancel = true;
        }

        if (cancel) {
            // cancel is set only together with focusView, so it is non-null here.
            focusView.requestFocus();
        } else {
            addressTextView.setText(getString(R.string.confirmed_address));
            editAddressTextView.setVisibility(View.VISIBLE);
            shippingAddressLayout.setVisibility(View.GONE);
            conformedAddressLayout.setVisibility(View.VISIBLE);

            localityTextView.setText(locality);
            landmarkTextView.setText(landmark);
            cityTextView.setText(city);
            // State and pincode share one line as "state - pincode".
            stateTextView.setText(state+ " - " + pincode);
        }
        // Runs whether or not validation passed and reads the confirmed TextViews. After a failed
        // check it repeats the last confirmed text, or empty parts if nothing was confirmed yet.
        // Format is "locality,landmark,city,state - pincode".
        StringBuffer stringBufferAddress=new StringBuffer();
        stringBufferAddress
                .append(localityTextView.getText().toString())
                .append(",")
                .append(landmarkTextView.getText().toString())
                .append(",")
                .append(cityTextView.getText().toString())
                .append(",")
                .append(stateTextView.getText().toString());
        Preference.Merchantaddress=stringBufferAddress.toString();
    }


    /**
     * Returns to the entry form, pre-filled with the values from the last validateAddress call.
     */
    private void editAddress() {

        addressTextView.setText(getString(R.string.shipping_address));
        editAddressTextView.setVisibility(View.INVISIBLE);
        conformedAddressLayout.setVisibility(View.GONE);
        shippingAddressLayout.setVisibility(View.VISIBLE);

        localityEditView.setText(locality);
        landmarkEditView.setText(landmark);
        cityEditView.setText(city);
        pincodeEditView.setText(pincode);
        stateEditView.setText(state);

        // Built from the edit fields as "locality,landmark,city,state", without the pincode.
        StringBuffer stringBufferAddress=new StringBuffer();
        stringBufferAddress
                .append(localityEditView.getText().toString())
                .append(",")
                .append(landmarkEditView.getText().toString())
                .append(",")
                .append(cityEditView.getText().toString())
                .append(",")
                .append(stateEditView.getText().toString());
        Preference.Merchantaddress=stringBufferAddress.toString();
    }
    private String initOrderId(){

        Random r = new Random();
        // The order id is "ORDER", then the millisecond clock digits, then a random number from 0
        // to 9999 with no padding; a draw of 42 adds just "42".
        String orderId= "ORDER" + System.currentTimeMillis() + r.nextInt(10000);
        return orderId;
    }

    /**
     * Needs ORDER_ID, CHECKSUMHASH and CallBckUrl from a successful checksum response. It builds
     * the parameter map for Paytm's production gateway and opens its payment flow.
     */
    public void onStartTransaction() {

        PaytmPGService Service = PaytmPGService.getProductionService();
        Map<String, String> paramMap = new HashMap<String,String>();

        // Reloads the user fields from storage so CUST_ID uses the saved userId.
        Preference.load(this);
        paramMap.put("REQUEST_TYPE", Appconstansts.REQUEST_TYPE );
        paramMap.put("ORDER_ID",ORDER_ID);
        paramMap.put("MID", Appconstansts.MID);
        paramMap.put("CUST_ID", String.valueOf(Preference.userId));
        paramMap.put("CHANNEL_ID", Appconstansts.CHANNEL_ID);
        paramMap.put("INDUSTRY_TYPE_ID", Appconstansts.INDUSTRY_TYPE_ID);
        paramMap.put("WEBSITE", Appconstansts.WEBSITE);
        // Recomputed from the same mPrice, so it matches the amount sent in the checksum request.
        paramMap.put("TXN_AMOUNT", String.valueOf(getTotalPrice()));
        paramMap.put("CALLBACK_URL",CallBckUrl);
        paramMap.put("CHECKSUMHASH",CHECKSUMHASH);

        PaytmOrder Order = new PaytmOrder(paramMap);

        Service.initialize(Order, null);

        // start payment service call here
        Service.startPaymentTransaction(this,true, true,
                new PaytmPaymentTransactionCallback() {

                    /*Call Backs*/
                    public void someUIErrorOccurred(String inErrorMessage) {
                    }

                    @Override
                    public void onTransactionResponse(Bundle inResponse) {
                        Log.d("LOG", "Payment Transaction : " + inResponse);
                        // The literal comes first, so a missing STATUS simply counts as failure.
                        if ("TXN_SUCCESS".equals(inResponse.getString("STATUS"))) {
                            Toast.makeText(getApplicationContext(), "Payment Transaction is successful ", Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(getApplicationContext(), "Payment Transaction failed", Toast.LENGTH_LONG).show();
                        }
                        // Success and failure both open UpdateMerchandiseActivity with the items
                        // and every field of the gateway response as extras.
                        Intent intent = new Intent(AddressCartActivity.this,UpdateMerchandiseActivity.class);
                        intent.putParcelableArrayListExtra("itemlist", itemList);
                        intent.putExtras(inResponse);
                        startActivity(intent);
                   }

                    @Override
                    public void networkNotAvailable() {
                        // If network is not
                        // available, then this
                        // method gets called.
                    }

                    @Override
                    public void clientAuthenticationFailed(String inErrorMessage) {
                        // An authentication failure returns to the home screen without a message.
                        Intent intent = new Intent(AddressCartActivity.this, HomeActivity.class);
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
                        // A cancelled transaction only shows a toast; the user stays on this
                        // screen.
                        Toast.makeText(getBaseContext(), "Payment Transaction Failed ", Toast.LENGTH_LONG).show();
                    }

                });

    }
    /**
     * Adds GST to mPrice and stores the sum in finalPrice. For mPrice 10.05: 10.05/100*12*100 =
     * 120.6, rounded to 121, so gst is 1.21 and the result is 11.26.
     */
    private double getTotalPrice() {
        // 12% GST, rounded to two decimals
        double gst = Math.round(mPrice / 100.0 * 12.0 * 100.0) / 100.0;
        finalPrice = mPrice + gst;

        Log.e("price.....", "finalPrice " + finalPrice);
        return finalPrice;
    }



}
