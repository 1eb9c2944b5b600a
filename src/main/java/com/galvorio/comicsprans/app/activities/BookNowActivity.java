/*
 * Shows a checkout summary for a single comic passed in through intent extras and forwards it to
 * payment. onCreate reads the comic id, name, unit price, quantity, category title and booking id,
 * then computes the subtotal, 12% GST and grand total for display. The place-order button packs
 * the same values into one Item and starts PaymentActivity with that list and the subtotal.
 * addToCart posts a booking to the cart service and closes the screen whichever way the call ends.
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

import com.galvorio.comicsprans.app.MainApplication;
import com.galvorio.comicsprans.app.R;
import com.galvorio.comicsprans.app.api.request.ComicBookingRequest;
import com.galvorio.comicsprans.app.api.request.ComicCartRequest;
import com.galvorio.comicsprans.app.api.request.Item;
import com.galvorio.comicsprans.app.api.response.ComicCartResponse;
import com.galvorio.comicsprans.app.util.Util;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BookNowActivity extends BaseActivity {
    private String title = "";
    private TextView itemView;
    private TextView priceView;
    private Button placeOrder;
    private Toolbar toolbar;
    /**
     * comicId starts at -1 but onCreate replaces it with the extra, whose default is 0.
     */
    private int comicId = -1, bookingid;
    private String comicName = "";
    private double comicPrice = 0;
    private int comicQuantity = 0;
    TextView tv_totalPrice, tv_gstPrice;
    /**
     * Pre-tax subtotal (unit price times quantity); it gates the place-order button and is the
     * amount sent to payment.
     */
    private double totalPrice = 0;
    private  String TAG = "BookNowActivity";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_now);
        Log.e(TAG, "BookNowActivity");
        // getExtras() must return a bundle, so this screen has to be started with extras; each
        // missing key falls back to its default.
        comicId = getIntent().getExtras().getInt("comic_id", 0);
        comicName = getIntent().getExtras().getString("comic_name", "");
        comicPrice = getIntent().getExtras().getDouble("comic_price", 0);
        comicQuantity = getIntent().getExtras().getInt("comic_quantity", 0);
        title = getIntent().getExtras().getString("cat_name", "");
        bookingid = getIntent().getExtras().getInt("bookingid", 0);
        Log.e("comicId", comicId+"@@@"+comicName+comicPrice+comicQuantity+title);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        TextView toolBarTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        toolBarTitle.setText(title);
        // Tapping anywhere on the toolbar closes the screen, like the up arrow handled in
        // onOptionsItemSelected.
        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        itemView = (TextView)findViewById(R.id.item_name);
        priceView = (TextView) findViewById(R.id.item_price);
        placeOrder = (Button) findViewById(R.id.place_order);
        tv_totalPrice = (TextView) findViewById(R.id.tv_totalPrice);
        tv_gstPrice = (TextView) findViewById(R.id.tv_gstPrice);
        placeOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A zero subtotal, for example from a missing price or a quantity of 0, makes the
                // button do nothing.
                if(totalPrice > 0) {
                    Item item = new Item();
                    item.setItemId(comicId);
                    item.setQuantity(comicQuantity);
                    item.setPrice(comicPrice);
                    item.setBookingId(bookingid);
                    ArrayList<Item> itemList = new ArrayList<>();
                    itemList.add(item);
                    Bundle b = new Bundle();
                    Intent paymentIntent = new Intent(BookNowActivity.this, PaymentActivity.class);
                    // Items go through a Parcelable list under "itemlist", the same key
                    // CartSummaryActivity uses for PaymentActivity.
                    b.putParcelableArrayList("itemlist", itemList);
                    b.putDouble("totalPrice", totalPrice);
                    paymentIntent.putExtras(b);
                    startActivity(paymentIntent);
                }
            }
        });
        itemView.setText(comicName);
        // Example: price 150 and quantity 2 give a subtotal of 300.
        totalPrice = comicPrice * comicQuantity;
        try {
            priceView.setText("Rs. " + Util.convertString(totalPrice));
            double gstpercent = 12;
            // GST is 12% of the subtotal, rounded to two decimals on the next line: 300 gives
            // 36.00 and a total of 336.00.
            double gstAmount = totalPrice/ 100 * gstpercent;
            double gstamount = Math.round(gstAmount * 100) / 100D;
            tv_gstPrice.setText("Rs. " + Util.convertdouble(gstamount));
            double totalamount = totalPrice +gstamount ;
            tv_totalPrice.setText("Rs. "+Util.convertdouble(totalamount));
        }
        catch (Exception e){}
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * Posts the booking wrapped in a ComicCartRequest; a nonzero result bumps the shared cart
     * count by one, and the screen finishes on both success and failure.
     */
    private void addToCart(ComicBookingRequest request) {
        showProgress(true);
        ComicCartRequest comicCartRequest = new ComicCartRequest();
        comicCartRequest.setRequest(request);
        Log.e("request..", request.toString());
        Call<ComicCartResponse> call = MainApplication.getApiService().addComicToCart(comicCartRequest);
        call.enqueue(new Callback<ComicCartResponse>() {
            @Override
            public void onResponse(Call<ComicCartResponse> call, Response<ComicCartResponse> response) {
                showProgress(false);
                ComicCartResponse result = response.body();
                if(result.getResult() != 0) {
                    MainApplication.updateCartCount(MainApplication.getCartCount() + 1);
                }
                finish();
            }
            @Override
            public void onFailure(Call<ComicCartResponse> call, Throwable t) {
                showProgress(false);
                finish();
            }
        });
    }
}
