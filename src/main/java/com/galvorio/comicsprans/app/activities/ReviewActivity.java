/*
 * Shows the reviews of one comic in a vertical list, newest first. onCreate reads the comic id
 * from the launching intent, sets up the toolbar, and binds the RecyclerView to the adapter. It
 * then calls loadReviews, which fetches the reviews through the shared Retrofit API service. On
 * success the list is sorted by its created-date strings with SortComparator and handed to the
 * adapter. On failure the error message is shown in a toast.
 */
package com.galvorio.comicsprans.app.activities;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.galvorio.comicsprans.app.MainApplication;
import com.galvorio.comicsprans.app.R;
import com.galvorio.comicsprans.app.adapters.ReviewAdapter;
import com.galvorio.comicsprans.app.api.response.Review;
import com.galvorio.comicsprans.app.api.response.ReviewsResponse;
import com.galvorio.comicsprans.app.helpers.GridItemDecoration;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ReviewActivity extends BaseActivity {

    private Toolbar toolbar;
    private RecyclerView recyclerView;
    private LinearLayoutManager manager;
    private int comicId;

    /**
     * The adapter exists from construction, so the RecyclerView can be bound before any data
     * arrives; loadReviews fills it later.
     */
    private ReviewAdapter adapter = new ReviewAdapter(ReviewActivity.this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_review);

        // A missing "comic_id" extra reads as 0, and that 0 is still sent to the server as the
        // comic id.
        comicId = getIntent().getExtras().getInt("comic_id", 0);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        ((TextView) toolbar.findViewById(R.id.toolbar_title)).setText(getString(R.string.reviews));
        getToolbarLogoIcon(toolbar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goToHome();
            }
        });
        recyclerView = (RecyclerView) findViewById(R.id.items_list);

        manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new GridItemDecoration(20));

        loadReviews(comicId);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        // The home arrow finishes the activity but still falls through to the superclass, whose
        // result is returned.
        return super.onOptionsItemSelected(item);
    }

    private void loadReviews(int comicId) {
        showProgress(true);
        Call<ReviewsResponse> call = MainApplication.getApiService().getReviews(comicId);
        call.enqueue(new Callback<ReviewsResponse>() {
            @Override
            public void onResponse(Call<ReviewsResponse> call, Response<ReviewsResponse> response) {
                // Retrofit on Android runs these callbacks on the main thread, so the progress
                // indicator and the adapter can be updated directly.
                showProgress(false);
                ReviewsResponse res = response.body();
                // A null body, such as on a non-2xx response, or a null review list leaves the
                // list empty and shows no message.
                if (res != null) {
                    List<Review> itemList = res.getReviews();
                    if (itemList != null) {
                        Collections.sort(itemList, new SortComparator());
                        adapter.itemsList(itemList);
                    }
                }
            }

            @Override
            public void onFailure(Call<ReviewsResponse> call, Throwable t) {
                showProgress(false);
                // The empty-string prefix turns a null message into the text "null" rather than
                // passing null.
                Toast.makeText(ReviewActivity.this, "" + t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    // Newest reviews first
    private class SortComparator implements Comparator<Review> {

        /**
         * Parses dates as month/day/year with a 12-hour clock and an AM/PM marker; the US locale
         * keeps the marker text in English whatever the device language.
         */
        private SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss aa", Locale.US);

        @Override
        public int compare(Review r1, Review r2) {
            try {
                // The arguments are swapped, with r2 before r1, so later dates sort first.
                return format.parse(r2.getCreatedDate()).compareTo(format.parse(r1.getCreatedDate()));
            } catch (ParseException e) {
                // If either string fails to parse, the raw strings are compared in the same
                // reversed order; for month-first text this orders by the month digits before the
                // year.
                return r2.getCreatedDate().compareTo(r1.getCreatedDate());
            }
        }
    }

}
