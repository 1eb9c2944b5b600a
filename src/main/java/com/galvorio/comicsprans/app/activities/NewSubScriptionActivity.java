/*
 * Shows the subscription entries for one category in a list and opens UpdatedSubscriptionActivity
 * when the buy image is tapped. onCreate sets up a toolbar with an up arrow, reads "cat_name",
 * "cat_id" and "subCatId" from the launching intent, and attaches ThummaAdapter to the list. It
 * then calls getSubscribeData with the category id, and that callback hands the returned entries
 * to the adapter. The buy click forwards the ids, the name, subscriptionCost and the plan's
 * book_count, together with isFrom set to 1. GetSubscription sends the same request but only
 * stores the result in categories.
 */
package com.galvorio.comicsprans.app.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.galvorio.comicsprans.app.MainApplication;
import com.galvorio.comicsprans.app.Preference;
import com.galvorio.comicsprans.app.R;
import com.galvorio.comicsprans.app.adapters.ThummaAdapter;
import com.galvorio.comicsprans.app.api.request.GetSubscriptionRequest;
import com.galvorio.comicsprans.app.api.response.GetSubscriptionResponse;
import com.galvorio.comicsprans.app.helpers.GridItemDecoration;
import com.galvorio.comicsprans.app.interfaces.UpdatedSubscriptionPrice;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewSubScriptionActivity extends BaseActivity implements UpdatedSubscriptionPrice {

    double subscriptionCost;
    int percentage;
    private int totalBooks = 0, bookCount = 0;
    private Toolbar toolbar;
    private int cat_id,subCatId;
    private String cat_name;
    /**
     * Bound to this activity at construction; onCreate attaches it to the list, and
     * getSubscribeData fills it.
     */
    private ThummaAdapter thummaAdapter = new ThummaAdapter(this);
    private List<GetSubscriptionRequest> itemList;
    private LinearLayoutManager manager;
    private List<GetSubscriptionRequest> categories;
    private RecyclerView recyclerView;
    private ImageView sub_buy;
    long totalCost;
    private int categoryId;
    String catName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.thumma);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        ((TextView) toolbar.findViewById(R.id.toolbar_title)).setText("Subscription");

        // When the intent carries no extras, cat_name stays null and both ids stay 0.
        if (getIntent().getExtras() != null) {
            cat_name = getIntent().getExtras().getString("cat_name");
            cat_id = getIntent().getExtras().getInt("cat_id");
            subCatId = getIntent().getExtras().getInt("subCatId");
        }

        sub_buy = findViewById(R.id.sub_buy);

        recyclerView = findViewById(R.id.subscription_list);
        manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(thummaAdapter);
        // Adds a GridItemDecoration built with 20 to every item of the list.
        recyclerView.addItemDecoration(new GridItemDecoration(20));

        // Holds the same "cat_id" extra as cat_id; this is the value the subscription request is
        // sent with.
        categoryId = getIntent().getIntExtra("cat_id", 0);

        Log.e("finalbookcount...", "finalbookcount...." + subscriptionCost);
        // The request starts only after the adapter is attached, so its callback can fill the list
        // directly.
        getSubscribeData(categoryId);

        sub_buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("onclick...", "onclick....");
                // The receiving screen gets cat_id as "param1" and subCatId as "param2", plus
                // "isFrom" 1, "cat_name", the double "subscriptionCost" and "book_count".
                Intent intent = new Intent(NewSubScriptionActivity.this, UpdatedSubscriptionActivity.class);
                intent.putExtra("param1", cat_id);
                intent.putExtra("param2", subCatId);
                intent.putExtra("isFrom", 1);
                intent.putExtra("cat_name", cat_name);
                intent.putExtra("subscriptionCost", subscriptionCost);
                intent.putExtra("book_count", bookCount);
                startActivity(intent);
            }
        });
    }

    /**
     * Shows progress, then enqueues comicSubscription for the given category. On success it hands
     * the entries to thummaAdapter; a null body or a null list leaves the adapter unchanged, and a
     * failure shows the error message as a short toast.
     */
    public void getSubscribeData(int categoryId) {

        showProgress(true);

        Preference.load(this);

        Call<GetSubscriptionResponse> call = MainApplication.getApiService().
                comicSubscription(categoryId);
        call.enqueue(new Callback<GetSubscriptionResponse>() {
            @Override
            public void onResponse(Call<GetSubscriptionResponse> call,
                                   Response<GetSubscriptionResponse> response) {
                showProgress(false);
                GetSubscriptionResponse subscriptionResponse = response.body();
                if (subscriptionResponse != null) {
                    itemList = subscriptionResponse.getSubscriptionRequests();
                    Log.e("thmma size", "thumma list" + (itemList != null ? itemList.size() : 0));
                    // An empty list is still passed to the adapter; only a null list is skipped.
                    if (itemList != null) {
                        thummaAdapter.itemsList(itemList);
                    }
                }
            }

            @Override
            public void onFailure(Call<GetSubscriptionResponse> call, Throwable t) {
                showProgress(false);
                Toast.makeText(NewSubScriptionActivity.this, t.getMessage(),
                        Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The adapter reports the cost of the picked plan; the buy click sends it on with the 12% GST
     * added, as Subscription does, and the picked plan's book count.
     */
    @Override
    public void subscriptionPrice(double price) {
        double gstVal = (price / 100) * 12;
        gstVal = Math.round(gstVal * 100.0) / 100.0;
        subscriptionCost = price + gstVal;
        for (GetSubscriptionRequest item : ThummaAdapter.subList) {
            if (item.isChecked()) {
                bookCount = item.getTotalBooks();
            }
        }
    }

    /**
     * Sends the same comicSubscription request as getSubscribeData, but keeps the result only in
     * categories and never touches the adapter. A failure is shown as a long toast instead of a
     * short one.
     */
    private void GetSubscription(int cat_id) {
        showProgress(true);

        Preference.load(this);

        Call<GetSubscriptionResponse> call = MainApplication.getApiService().
                comicSubscription(cat_id);
        call.enqueue(new Callback<GetSubscriptionResponse>() {
            @Override
            public void onResponse(Call<GetSubscriptionResponse> call,
                                   Response<GetSubscriptionResponse> response) {
                showProgress(false);
                Log.e("loadMainCategories", "TEST loadMainCategories");
                GetSubscriptionResponse homeResponse = response.body();
                if (homeResponse != null) {
                    categories = homeResponse.getSubscriptionRequests();
                    // Logs how many entries arrived once a non-null body has been stored.
                    Log.e("categories", "TEST----------------" + categories.size());
                }
            }

            @Override
            public void onFailure(Call<GetSubscriptionResponse> call, Throwable t) {
                showProgress(false);
                Toast.makeText(NewSubScriptionActivity.this, t.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }
}
