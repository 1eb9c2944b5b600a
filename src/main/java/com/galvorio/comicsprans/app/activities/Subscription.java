/*
 * Lists the subscription options of a category and prices the chosen one with tax before checkout.
 * onCreate reads "cat_id" and "comic_id" from the intent, binds ThummaAdapter to the list, and
 * calls getSubscribeData. That method keeps the server's options in itemList and passes them to
 * the adapter. subscriptionPrice, the UpdatedSubscriptionPrice callback, shows a 12% GST figure
 * and keeps the total in finalsubscriptionCost. The buy button then forwards the first checked
 * option, that total and the ids to UpdatedSubscriptionActivity.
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
import com.galvorio.comicsprans.app.adapters.ThummaAdapter;
import com.galvorio.comicsprans.app.api.request.GetSubscriptionRequest;
import com.galvorio.comicsprans.app.api.response.GetSubscriptionResponse;
import com.galvorio.comicsprans.app.interfaces.UpdatedSubscriptionPrice;
import com.galvorio.comicsprans.app.util.Util;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Subscription extends BaseActivity implements UpdatedSubscriptionPrice {
    private List<GetSubscriptionRequest> itemList;
    private Button buy;
    /**
     * The adapter receives this activity, which also implements UpdatedSubscriptionPrice, when it
     * is constructed.
     */
    private ThummaAdapter thummaAdapter = new ThummaAdapter(this);
    private RecyclerView recyclerView;
    private LinearLayoutManager manager;
    private Toolbar toolbar;
    private int subCatId, categoryId;
    private TextView noItems;
    TextView item_gst_price;
    /**
     * Price including GST, set only by subscriptionPrice. It stays 0.0 until that runs, and it is
     * then sent as the "subscriptionCost" extra.
     */
    double finalsubscriptionCost;
    private int comicId;
    private int finalbookcount;
    private boolean isMerchandise = false;
    private String cat_name;
    TextView final_total_price;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.thumma);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDefaultDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        ((TextView) toolbar.findViewById(R.id.toolbar_title)).setText(getString(R.string.subscription));
        getToolbarLogoIcon(toolbar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goToHome();
            }
        });
        recyclerView = (RecyclerView) findViewById(R.id.subscription_list);
        buy = (Button) findViewById(R.id.place_order);
        item_gst_price= (TextView) findViewById(R.id.item_gst_price);
        final_total_price= (TextView) findViewById(R.id.final_total_price);


        manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(thummaAdapter);
        // Missing extras read as 0 for both ids.
        categoryId = getIntent().getExtras().getInt("cat_id");

        comicId = getIntent().getExtras().getInt("comic_id");

        getSubscribeData(categoryId);

        buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int totalBooks;
                boolean isChecked = false;
                // itemList stays null until getSubscribeData succeeds, so a tap before then does
                // nothing, not even the toast.
                if(itemList!=null){
                for(int i=0;i<itemList.size();i++){
                    // isChecked holds the flag of the item last examined. The loop breaks on the
                    // first checked item, so it ends true only when an item was found and
                    // launched. With an empty list it stays false and the toast appears.
                    isChecked = itemList.get(i).isChecked();
                    if(itemList.get(i).isChecked()){
                        totalBooks = itemList.get(i).getTotalBooks();

                        Intent res = new Intent(Subscription.this, UpdatedSubscriptionActivity.class);

                        res.putExtra("param1", categoryId);
                        res.putExtra("param2", subCatId);
                        res.putExtra("isFrom", 1);
                        res.putExtra("cat_name", cat_name);
                        res.putExtra("subscriptionCost", finalsubscriptionCost);
                        // Only the first checked option's book count is sent, even if more options
                        // are checked.
                        res.putExtra("book_count", totalBooks);
                        res.putExtra("comic_id", comicId);
                        startActivity(res);
                        break;
                    }

                }
                if(isChecked){
                }else{
                    Toast.makeText(Subscription.this,"Please select subscription items.",Toast.LENGTH_SHORT).show();
                }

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


    public void getSubscribeData(int categoryId) {

        showProgress(true);
        // Reloads the stored Preference values from this context before the request is made.
        Preference.load(this);

        Call<GetSubscriptionResponse> call = MainApplication.getApiService().comicSubscription(categoryId);
        call.enqueue(new Callback<GetSubscriptionResponse>() {
            @Override
            public void onResponse(Call<GetSubscriptionResponse> call, Response<GetSubscriptionResponse> response) {
                showProgress(false);
                GetSubscriptionResponse subscriptionResponse = response.body();
                if (subscriptionResponse != null) {
                    // Kept in the field so the buy handler can later read each option's checked
                    // flag.
                    itemList = subscriptionResponse.getSubscriptionRequests();

                    if (itemList != null) {
                        Log.e("thmma size","thumma list"+itemList.size());
                        thummaAdapter.itemsList(itemList);
                    }
                }
            }

            @Override
            public void onFailure(Call<GetSubscriptionResponse> call, Throwable t) {
                showProgress(false);
                Toast.makeText(Subscription.this, t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });


    }

    @Override
    public void subscriptionPrice(double subscriptionCost) {
        // 12% GST, rounded to two decimals
        double gstVal = (subscriptionCost / 100) * 12;
        // For example, a cost of 199.99 gives 1.9999 × 12 = 23.9988, and times 100 that is
        // 2399.88. This rounds to 2400, so the tax is 24.0 and the total is 223.99.
        gstVal = Math.round(gstVal *100.0)/100.0;
        item_gst_price.setText("Rs. " + Util.convertdouble(gstVal));
        double finalAmount = subscriptionCost +gstVal;
        // Each call overwrites the stored total, so the buy button always sends the most recently
        // computed price.
        finalsubscriptionCost =  finalAmount;
        final_total_price.setText("Rs. " + Util.convertdouble(finalAmount));
    }
}
