/*
 * Shows a review form for one comic, filled in from the launching intent's comic id, name and
 * rating string. It posts the heading, comment, whole-star rating and stored user id through the
 * API service. onCreate wires the toolbar, views and extras, and the submit button calls
 * attemptReviewPost. That method checks the heading, shows progress and enqueues the call. The
 * callback hides progress, then either finishes the screen on a true result or shows a toast and
 * keeps the form open.
 */
package com.galvorio.comicsprans.app.activities;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.galvorio.comicsprans.app.MainApplication;
import com.galvorio.comicsprans.app.Preference;
import com.galvorio.comicsprans.app.R;
import com.galvorio.comicsprans.app.api.request.WriteReview;
import com.galvorio.comicsprans.app.api.response.Comic;
import com.galvorio.comicsprans.app.api.response.GetPurchaseHistory;
import com.galvorio.comicsprans.app.api.response.WriteReviewResponse;
import com.squareup.picasso.Picasso;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WriteReviewActivity extends BaseActivity {

    private Toolbar toolbar;
    private ImageView imageView;
    private TextView comicNameView;
    private RatingBar ratingView;
    private EditText reviewHeadingView;
    private EditText reviewView;
    private Button submitView;

    private GetPurchaseHistory getPurchaseHistory;
    private String comicName;
    private int comicId;
    private String rating;
    private int ratingCount;
    private Comic comic;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_write_review);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        TextView title = (TextView) toolbar.findViewById(R.id.toolbar_title);
        title.setText(getString(R.string.write_review));

        // The toolbar logo jumps home, separate from the Up arrow, which onOptionsItemSelected
        // handles by only closing this screen.
        ImageView logoIcon = getToolbarLogoIcon(toolbar);
        logoIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToHome();
            }
        });

        imageView = (ImageView) findViewById(R.id.user_image);

        comicNameView = (TextView) findViewById(R.id.comic_name);

        ratingView = (RatingBar) findViewById(R.id.comic_rating);

        reviewHeadingView = (EditText) findViewById(R.id.review_heading);
        reviewHeadingView.setPadding(5, 0, 0, 0);

        reviewView = (EditText) findViewById(R.id.review);
        reviewView.setPadding(15, 0, 0, 0);

        submitView = (Button) findViewById(R.id.save);

        // Each extra is read only when present, so missing ones leave the field defaults: comicId
        // stays 0 and comicName stays null.
        if (getIntent().hasExtra("ComicId")) {
            comicId = getIntent().getExtras().getInt("ComicId");
        }

        if (getIntent().hasExtra("comic_name")) {
            comicName = getIntent().getExtras().getString("comic_name","");
        }

        // The rating arrives as a string. An empty string is skipped, and a parsed value of 0 or
        // less leaves the bar at its layout default; for example "4" sets four stars.
        if (getIntent().hasExtra("ratingCount")) {
            rating = getIntent().getExtras().getString("ratingCount");
            if (!rating.equalsIgnoreCase("")) {
                ratingCount = Integer.parseInt(rating);
                Log.e("ratingCount", ratingCount + "");
                if(ratingCount > 0) {
                    ratingView.setRating(ratingCount);
                }
            }
        }

        comicNameView.setText(comicName);

        ratingView.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(final RatingBar ratingBar,final float rating,final boolean fromUser) {
            }
        });

        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                attemptReviewPost();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                // Up closes this screen, and the item is still passed on to the superclass
                // afterwards.
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private void loadComicImage(GetPurchaseHistory getPurchaseHistory) {

        Picasso.with(this).load(getString(R.string.images_url) + getPurchaseHistory.getImagePath())
                .placeholder(R.drawable.default_comic_image).error(R.drawable.default_comic_image)
                .into(imageView);
    }

    /**
     * Only the heading is required, so an empty review body is still sent. On a blank heading the
     * field shows the required-field error, takes focus, and no request is made.
     */
    private void attemptReviewPost() {

        // Reset errors.
        reviewHeadingView.setError(null);
        reviewView.setError(null);

        // Store values at the time of the review attempt.
        String reviewHeading = reviewHeadingView.getText().toString();
        String review = reviewView.getText().toString();
        // The bar's progress counts rating steps. With half-star steps, 3.5 stars gives progress
        // 7, and integer division sends 7/2 = 3, so half stars round down.
        int star = ratingView.getProgress();
        int givenStars = star/2;

        boolean cancel = false;
        View focusView = null;

        if (TextUtils.isEmpty(reviewHeading)) {
            reviewHeadingView.setError(getString(R.string.error_field_required));
            focusView = reviewHeadingView;
            cancel = true;
        }
        if (cancel) {
            focusView.requestFocus();
        } else {
            showProgress(true);

            WriteReview writeReview = new WriteReview();
            writeReview.setComicId(comicId);
            writeReview.setRating(givenStars);
            writeReview.setHeading(reviewHeading);
            writeReview.setComment(review);
            // Preference.userId is read right after loading the preferences, so the request
            // carries the user id as currently stored.
            Preference.load(this);
            writeReview.setUserId(Preference.userId);
            Call<WriteReviewResponse> call = MainApplication.getApiService().saveReview(writeReview);
            call.enqueue(new Callback<WriteReviewResponse>() {
                @Override
                public void onResponse(final Call<WriteReviewResponse> call, final Response<WriteReviewResponse> response) {
                    showProgress(false);
                    // A non-successful HTTP response, a null body and a body whose result is false
                    // all show the same generic toast. In each case the screen stays open with the
                    // typed text kept, so the user can submit again.
                    if (response.isSuccessful()) {
                        WriteReviewResponse res = response.body();
                        if (res != null) {
                            Log.e("res...",""+res.isResult());
                        }
                        if (res != null && res.isResult()) {
                            Toast.makeText(WriteReviewActivity.this, "Your Review posted succussfully", Toast.LENGTH_SHORT).show();
                            // The screen closes only when the server reports a true result.
                            finish();
                        } else {
                            Toast.makeText(WriteReviewActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(WriteReviewActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();

                    }
                }

                @Override
                public void onFailure(final Call<WriteReviewResponse> call, final Throwable t) {
                    // Progress is hidden on transport failure too; the toast shows the throwable's
                    // message.
                    showProgress(false);
                    Toast.makeText(WriteReviewActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
