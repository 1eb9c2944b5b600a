/*
 * Shows the signed-in user's cart, its subtotal, GST and final total, and lets the user change
 * quantities, delete items and place the order. getCartItems fetches the cart for the saved user
 * id and feeds itemList to both the adapter and totalPrice, which also stores the rounded subtotal
 * in tPrice. updateQuantity patches the local item after a successful server update, while
 * deleteCartItem refetches the whole cart after a successful delete. Place order sends carts
 * holding a merchandise-category item to the address screen and all other non-empty carts straight
 * to payment.
 */
package com.galvorio.comicsprans.app.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.galvorio.comicsprans.app.adapters.CartSummaryAdapter;
import com.galvorio.comicsprans.app.api.request.CartItemRequest;
import com.galvorio.comicsprans.app.api.request.DeleteCartItemRequest;
import com.galvorio.comicsprans.app.api.request.DeleteComicBookingRequest;
import com.galvorio.comicsprans.app.api.request.Item;
import com.galvorio.comicsprans.app.api.response.DeleteCartItemResponse;
import com.galvorio.comicsprans.app.api.response.ItemsResponse;
import com.galvorio.comicsprans.app.api.response.UpdateQuantityResponse;
import com.galvorio.comicsprans.app.util.Util;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CartSummaryActivity extends BaseActivity implements Serializable {
    private Toolbar toolbar;
    private RecyclerView recyclerView;
    /**
     * Created with this activity at field initialisation, before onCreate runs.
     */
    private CartSummaryAdapter cartAdapter = new CartSummaryAdapter(this);
    private LinearLayoutManager manager;
    private TextView totalPrice;
    private TextView item_gst_price;
    private TextView final_total_price;
    private Button placeOrder;
    /**
     * Last cart list from the server; null until the first successful fetch, and shared by the
     * adapter, the totals and place order.
     */
    private ArrayList<Item> itemList;
    private TextView noItems;
    /**
     * Subtotal rounded to two decimals by totalPrice; it gates the merchandise check and is passed
     * on to the address screen.
     */
    private double tPrice = 0;
    /**
     * Set when any cart item's category id equals Preference.merchantCategoryId, which decides the
     * next screen.
     */
    private boolean isMerchandise = false;
    private String TAG = "CartSummaryActivity";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cart_summary);
        Log.e(TAG, "onCreate");
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDefaultDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        TextView toolBarTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        toolBarTitle.setText(getString(R.string.my_cart));
        // The toolbar logo leads to the home screen, while the up arrow only closes this screen.
        getToolbarLogoIcon(toolbar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goToHome();
            }
        });
        recyclerView = (RecyclerView) findViewById(R.id.items_list);
        totalPrice = (TextView) findViewById(R.id.items_total_price);
        item_gst_price = (TextView) findViewById(R.id.item_gst_price);
        final_total_price = (TextView) findViewById(R.id.final_total_price);

        placeOrder = (Button) findViewById(R.id.place_order);
        noItems = (TextView) findViewById(R.id.no_items_text);
        manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(cartAdapter);
        placeOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The merchandise scan runs only when the subtotal is positive and the list is
                // non-empty; one matching item is enough to set the flag.
                isMerchandise = false;
                if(tPrice > 0) {
                    if(itemList != null && itemList.size() > 0) {

                        Log.e("items",",m ,m, m, "+itemList.size());
                        for(int i=0;i<itemList.size();i++){
                            Log.e("items",",m ,m, m, "+itemList.size());
                            if(itemList.get(i).getCategoryId() == Preference.merchantCategoryId){
                                isMerchandise=true;
                            }}
                    }
                }
                // Merchandise orders go to AddressCartActivity with both the items and tPrice,
                // while other orders go to PaymentActivity with the items only.
                if (isMerchandise) {
                    Bundle b = new Bundle();
                    b.putParcelableArrayList("itemlist", itemList);
                    Intent cartIntent = new Intent(CartSummaryActivity.this, AddressCartActivity.class);
                    cartIntent.putExtras(b);
                    cartIntent.putExtra("tPrice", tPrice);
                    startActivity(cartIntent);
                } else {
                    if (itemList != null && itemList.size() > 0) {
                        Bundle b = new Bundle();
                        b.putParcelableArrayList("itemlist", itemList);
                        Intent paymentIntent = new Intent(CartSummaryActivity.this, PaymentActivity.class);
                        paymentIntent.putExtras(b);
                        startActivity(paymentIntent);
                    } else {
                        Toast.makeText(CartSummaryActivity.this, "No items in Cart.", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        // The fetch is asynchronous, so itemList and tPrice stay at their initial values until the
        // response arrives.
        getCartItems();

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
     * Loads preferences first so the request uses the current saved user id.
     */
    public void getCartItems() {
        showProgress(true);
        Preference.load(this);
        Call<ItemsResponse> call = MainApplication.getApiService().getItems(Preference.userId);
        call.enqueue(new Callback<ItemsResponse>() {
            @Override
            public void onResponse(Call<ItemsResponse> call, Response<ItemsResponse> response) {
                showProgress(false);
                ItemsResponse itemsResponse = response.body();
                if(itemsResponse != null) {
                    // The server list replaces any local list, so quantity edits made locally are
                    // superseded by server values here.
                    itemList = itemsResponse.getItemList();
                    if(itemList != null) {
                        totalPrice(itemList);
                        // The shared cart count is set to the number of distinct items, not the
                        // sum of their quantities.
                        MainApplication.updateCartCount(itemList.size());
                        cartAdapter.itemsList(itemList);
                        if(itemList.size() == 0) {
                            // The empty-cart message is shown when the list comes back empty.
                            noItems.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ItemsResponse> call, Throwable t) {
                showProgress(false);
                Toast.makeText(CartSummaryActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Sums each item's total price, stores the two-decimal rounded value in tPrice, then shows
     * subtotal, 12% GST and final amount; for items of 120.5 and 79.5 the subtotal is 200.00, GST
     * 24 and the final amount 224.
     */
    private void totalPrice(List<Item> itemsList) {
        double tPrice = 0;
        for(Item i : itemsList) {
            tPrice += i.getTotalPrice();
        }
        this.tPrice = Math.round(tPrice * 100 ) / 100.0 ;

        totalPrice.setText("Rs. " +(Util.convertdouble(tPrice)));
        double gstPercent= 12;
        double gstAmount = tPrice/ 100 * gstPercent;
        double gstAmnt= (double) Math.round (gstAmount * 100) / 100;
        item_gst_price.setText("Rs. " +(Util.convertdouble( gstAmnt)));
        double finalAmount = tPrice + gstAmnt;
        final_total_price.setText("Rs. "+(Util.convertdouble( finalAmount)));

    }

    /**
     * Sends the new quantity for a booking; on a true result the item at position gets that
     * quantity and a total of quantity times unit price (3 at 50 gives 150), then the adapter and
     * totals are refreshed from the local list without refetching.
     */
    public void updateQuantity(int bookingid, final String flag, int quantity, final int position) {
        showProgress(true);
        CartItemRequest itemRequest = new CartItemRequest();
        itemRequest.setBookingId(bookingid);
        itemRequest.setQuantity(quantity);
        Call<UpdateQuantityResponse> cartItemResponseCall = MainApplication.getApiService().updateQuantityInCart(itemRequest);
        cartItemResponseCall.enqueue(new Callback<UpdateQuantityResponse>() {
            @Override
            public void onResponse(Call<UpdateQuantityResponse> call, Response<UpdateQuantityResponse> response) {
                showProgress(false);
                UpdateQuantityResponse itemResponse = response.body();
                if(itemResponse != null && itemResponse.isResult()) {
                    // position must index into the current itemList; a position outside the list
                    // makes get throw.
                    if(itemList != null && itemList.get(position) != null) {
                        Item item = itemList.get(position);
                        item.setQuantity(quantity);
                        Log.d("Quantity", "Quantity : " + quantity + " : price : " + item.getPrice());
                        Log.d("Total Price", "Total Price : " + quantity*item.getPrice());
                        item.setTotalPrice(quantity*item.getPrice());
                        cartAdapter.itemsList(itemList);
                        totalPrice(itemList);
                    }
                } else {
                    Toast.makeText(CartSummaryActivity.this, "Failed to update", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<UpdateQuantityResponse> call, Throwable t) {
                showProgress(false);
                Toast.makeText(CartSummaryActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }




    /**
     * A null request is ignored and no progress indicator is shown.
     */
    public void deleteCartItem(DeleteCartItemRequest request) {
        if(request != null) {
            DeleteComicBookingRequest deleteRequest = new DeleteComicBookingRequest();
            deleteRequest.setRequest(request);
            showProgress(true);

            Call<DeleteCartItemResponse> call = MainApplication.getApiService().deleteCartItemResponse(deleteRequest);
            call.enqueue(new Callback<DeleteCartItemResponse>() {
                @Override
                public void onResponse(Call<DeleteCartItemResponse> call, Response<DeleteCartItemResponse> response) {
                    showProgress(false);
                    DeleteCartItemResponse responsedata = response.body();
                    if(responsedata == null) {
                        return;
                    }
                    // Result 1 refetches the cart so the list, totals and cart count all come from
                    // the server; result 0 reports failure, and any other value does nothing.
                    if(responsedata.getResult() == 1) {
                        getCartItems();
                        Toast.makeText(CartSummaryActivity.this, "Successfully removed from cart", Toast.LENGTH_SHORT).show();
                    } else if (responsedata.getResult() == 0) {
                        Toast.makeText(CartSummaryActivity.this, "Failed to remove from cart", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<DeleteCartItemResponse> call, Throwable t) {
                    showProgress(false);
                    Toast.makeText(CartSummaryActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
