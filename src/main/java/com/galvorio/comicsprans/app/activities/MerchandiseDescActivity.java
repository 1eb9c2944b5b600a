/*
 * Shows the details of one merchandise item, fetched using the merchandise_id extra, and lets the
 * user pick a quantity, add the item to the cart or go straight to a summary screen. onCreate
 * wires up the views and listeners and then calls loadData. Its callback stores the item in the
 * comic field, and prepareViews fills the screen and sets the stock limit that the quantity
 * buttons enforce. The add button acts as a small state machine driven by its own label and
 * isAddedtoCart. A successful add raises the shared cart count in MainApplication, and the toolbar
 * badge reads that count through the options menu.
 */
package com.galvorio.comicsprans.app.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galvorio.comicsprans.app.MainApplication;
import com.galvorio.comicsprans.app.Preference;
import com.galvorio.comicsprans.app.R;
import com.galvorio.comicsprans.app.api.request.ComicBookingRequest;
import com.galvorio.comicsprans.app.api.request.ComicCartRequest;
import com.galvorio.comicsprans.app.api.response.Comic;
import com.galvorio.comicsprans.app.api.response.ComicCartResponse;
import com.galvorio.comicsprans.app.api.response.ComicDetailsResponse;
import com.galvorio.comicsprans.app.util.Util;
import com.squareup.picasso.Picasso;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MerchandiseDescActivity extends BaseActivity {


    private ImageView mImageView;

    private TextView mNameView;

    private Button mAddCartButton;

    private Button mBookNowButton;

    private TextView mPriceView;
    private TextView comicQuantity;

    private TextView mDescView;
    private TextView mRatingsView, mReviewsView;
    private Toolbar toolbar;

    /**
     * Taken from the launching intent; defaults to 0 when the extra is absent.
     */
    private int merchandiseId = 0;

    private Button dQuantity;
    private Button iQuantity;
    private TextView cartItemView;

    /**
     * Stock reported by the server and set in prepareViews; the increase button never lets the
     * quantity go above it.
     */
    private int inStock;
    /**
     * Count read by onCreateOptionsMenu to draw the badge; changed only through setCartItemCount.
     */
    private int cartItemsCount = 0;
    /**
     * Becomes true once the server accepts an add, after which a tap only relabels the button to
     * Go to cart.
     */
    private boolean isAddedtoCart = false;
    /**
     * Chooses what happens after a successful add: true opens BookNowActivity, false shows the
     * cart dialog.
     */
    private boolean isclickBookNow = false;
    private LinearLayout ll_reviewRatings, ll_quantityLabel;
    /**
     * Item returned by loadData; null until the response arrives, and while it is null the Book
     * now and add handlers do nothing.
     */
    private Comic comic;
    private TextView tv_outofstack;
    private String TAG = "MerchandiseDescActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_merchandise_desc);

        // getExtras() is dereferenced directly, so this screen must be started with an intent that
        // carries extras.
        merchandiseId = getIntent().getExtras().getInt("merchandise_id", 0);

        Log.e(TAG, "onCreate");

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        TextView toolbarTextView = toolbar.findViewById(R.id.toolbar_title);
        toolbarTextView.setText(getString(R.string.merchandise));

        ImageView logoImageView = getToolbarLogoIcon(toolbar);
        logoImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goToHome();
            }
        });

        mImageView = (ImageView) findViewById(R.id.merchandise_image);

        mNameView = (TextView) findViewById(R.id.merchandise_name);

        mPriceView = (TextView) findViewById(R.id.merchandise_price);

        comicQuantity = (TextView) findViewById(R.id.quantity);

        // Quantity starts at 1, and the decrease handler never lets it drop below 1.
        comicQuantity.setText("1");
        dQuantity = (Button) findViewById(R.id.decrease_quantity);
        iQuantity = (Button) findViewById(R.id.increase_quantity);

        mAddCartButton = (Button) findViewById(R.id.add_to_cart);

        mRatingsView = (TextView) findViewById(R.id.merchandise_ratings);

        mReviewsView = (TextView) findViewById(R.id.merchandise_reviews);

        mDescView = (TextView) findViewById(R.id.merchandise_desc);

        mBookNowButton = (Button) findViewById(R.id.book_now);


        ll_reviewRatings = (LinearLayout) findViewById(R.id.ll_reviewRatings);
        ll_quantityLabel = (LinearLayout) findViewById(R.id.ll_quantityLabel);
        tv_outofstack = (TextView) findViewById(R.id.tv_outofstack);

        // Book now bypasses the cart and passes the item, its name, price and chosen quantity
        // directly to the summary screen.
        mBookNowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (comic != null) {
                    Intent intent = new Intent(MerchandiseDescActivity.this, MerchandiseSummaryActivity.class);
                    intent.putExtra("comicObj", comic);
                    intent.putExtra("m_name", comic.getComicName());
                    intent.putExtra("m_price", comic.getComicPrice());
                    intent.putExtra("m_quantity", Integer.parseInt(comicQuantity.getText().toString()));
                    intent.putExtra("merchandise_id", merchandiseId);
                    startActivity(intent);
                }
            }
        });

        mAddCartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isclickBookNow = false;

                // The button label doubles as state: Go to cart opens the cart; otherwise
                // isAddedtoCart decides between just relabelling and sending the add request.
                if (mAddCartButton.getText().toString().equalsIgnoreCase("Go to cart")) {
                    Intent i = new Intent(MerchandiseDescActivity.this, CartSummaryActivity.class);
                    startActivityForResult(i, 1);
                } else if (isAddedtoCart) {

                    mAddCartButton.setText("Go to cart");
                } else {
                    // On a first add the label stays Add to cart until the server confirms, and
                    // the callback then switches it.
                    mAddCartButton.setText("Add to cart");
                    prepareAddToCart();
                }


            }
        });

        dQuantity.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // From 2 a tap shows 1; from 1 the result would be 0, so the tap is ignored.
                int q = Integer.parseInt(comicQuantity.getText().toString());
                if ((q - 1) != 0)
                    comicQuantity.setText("" + (q - 1));
            }
        });

        iQuantity.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                int q = Integer.parseInt(comicQuantity.getText().toString());

                // With inStock 3 and quantity 3, the next tap would give 4, so a toast says only 3
                // are available and the quantity stays at 3.
                if ((q + 1) > inStock) {
                    Toast.makeText(MerchandiseDescActivity.this, "Only " + inStock + " items available", Toast.LENGTH_SHORT).show();
                } else {
                    comicQuantity.setText("" + (q + 1));
                }
            }
        });


        loadData(merchandiseId);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Pulls the shared cart count each time the screen becomes visible, for example after
        // coming back from the cart.
        setCartItemCount(MainApplication.getCartCount());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Runs again after each invalidateOptionsMenu call; search is hidden and the cart action
        // view shows the current count.
        getMenuInflater().inflate(R.menu.menu_book_details, menu);
        MenuItem item_search = menu.findItem(R.id.item_search);
        item_search.setVisible(false);
        View count = menu.findItem(R.id.item_cart).getActionView();
        cartItemView = (TextView) count.findViewById(R.id.cart_item_count);

        if (cartItemsCount <= 0) {
            cartItemView.setVisibility(View.GONE);
        } else {
            cartItemView.setVisibility(View.VISIBLE);
            cartItemView.setText(String.valueOf(cartItemsCount));
            // The tap listener is attached only when the count is positive, and it opens the cart
            // with the transition animation turned off.
            count.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(MerchandiseDescActivity.this, CartSummaryActivity.class);
                    startActivity(i);
                    overridePendingTransition(0, 0);
                }
            });
        }

        return super.onCreateOptionsMenu(menu);
    }


    @Override

    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                // Up finishes this screen rather than navigating to a parent; whichever item was
                // selected, the base class result is still returned.
                finish();
                break;
            case R.id.item_share:

                Util.shareApp(MerchandiseDescActivity.this);
                break;
        }

        return super.onOptionsItemSelected(item);
    }


    /**
     * Stores the count and rebuilds the menu so that the badge redraws with it.
     */
    private void setCartItemCount(int count) {
        this.cartItemsCount = count;
        invalidateOptionsMenu();
    }


    private void prepareViews(final Comic m) {

        // The image URL is the images_url string resource followed by the item's image path, and
        // the default image covers both loading and load failure.
        Picasso.with(this).load(getString(R.string.images_url) + m.getComicDetailsImage()).placeholder(R.drawable.default_comic_image).error(R.drawable.default_comic_image).into(mImageView);
        mNameView.setText(m.getComicName());
        mPriceView.setText("Rs." + Util.convertString(m.getComicPrice()));
        mRatingsView.setText(m.getComicRatings() + " Ratings");
        mReviewsView.setText(m.getComicReviews() + " Reviews");

        ll_reviewRatings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The reviews screen opens only when the loaded item has at least one review.
                if (comic != null && comic.getComicReviews() > 0) {
                    Intent intent = new Intent(MerchandiseDescActivity.this, ReviewActivity.class);
                    intent.putExtra("comic_id", m.getComicId());
                    startActivity(intent);
                }
            }
        });


        // Stock drives the layout: zero or less hides the quantity controls and both purchase
        // buttons and shows Out of stock; otherwise the label reads Quantity and the controls are
        // shown.
        inStock = m.getInStock();

        if (inStock <= 0) {
            comicQuantity.setVisibility(View.GONE);
            dQuantity.setVisibility(View.GONE);
            iQuantity.setVisibility(View.GONE);
            tv_outofstack.setText("Out of stock");
            mAddCartButton.setVisibility(View.GONE);
            mBookNowButton.setVisibility(View.GONE);
        } else {
            tv_outofstack.setText("Quantity");
            comicQuantity.setVisibility(View.VISIBLE);
            dQuantity.setVisibility(View.VISIBLE);
            iQuantity.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Requests details for id with the stored user id. The first comic in the response becomes the
     * shown item, an empty list shows No Data, and a null body leaves the screen unfilled.
     */
    private void loadData(int id) {
        showProgress(true);

        Call<ComicDetailsResponse> responseCall = MainApplication.getApiService().getComicDetails(id, Preference.userId);
        responseCall.enqueue(new Callback<ComicDetailsResponse>() {
            @Override
            public void onResponse(Call<ComicDetailsResponse> call, Response<ComicDetailsResponse> response) {
                showProgress(false);

                ComicDetailsResponse comicDetailsResponse = response.body();
                if (comicDetailsResponse != null) {
                    //get comic list if fetched
                    List<Comic> comicList = comicDetailsResponse.getComicList();
                    if (comicList != null && comicList.size() > 0) {
                        comic = comicList.get(0);
                        prepareViews(comic);
                    } else {
                        Toast.makeText(MerchandiseDescActivity.this, "No Data", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<ComicDetailsResponse> call, Throwable t) {
                showProgress(false);
                Toast.makeText(MerchandiseDescActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();

            }
        });
    }

    /**
     * Builds the add request from the loaded item's id and price, the displayed quantity and the
     * user id from freshly reloaded preferences; nothing is sent while comic is null.
     */
    private void prepareAddToCart() {
        if (comic != null) {
            ComicBookingRequest request = new ComicBookingRequest();
            request.setComicId(comic.getComicId());
            request.setFlag(1);
            request.setPrice(comic.getComicPrice());
            try {

                int q = Integer.valueOf((String) comicQuantity.getText());
                request.setQuantity(q);
            } catch (NumberFormatException e) {
                Log.d("Number Format Exception", "Number Format Exception : " + e.getMessage());
            }

            Preference.load(this);
            request.setUserId(Preference.userId);
            addToCart(request);
        }
    }

    /**
     * Wraps the booking request in a ComicCartRequest and posts it. A non-zero result means added,
     * zero means already in the cart, and a missing body shows a generic error.
     */
    private void addToCart(ComicBookingRequest request) {
        showProgress(true);

        ComicCartRequest cartRequest = new ComicCartRequest();
        cartRequest.setRequest(request);

        Log.e("request..", request.toString());

        Call<ComicCartResponse> call = MainApplication.getApiService().addComicToCart(cartRequest);
        call.enqueue(new Callback<ComicCartResponse>() {
            @Override
            public void onResponse(Call<ComicCartResponse> call, Response<ComicCartResponse> response) {
                showProgress(false);

                ComicCartResponse res = response.body();

                if (res != null && res.getResult() != 0) {
                    // The new count is one more than the count this screen last showed, so a badge
                    // of 2 becomes 3 in MainApplication and then on screen.
                    MainApplication.updateCartCount(cartItemsCount + 1);
                    setCartItemCount(MainApplication.getCartCount());
                    mAddCartButton.setText("Go to cart");
                    isAddedtoCart = true;
                    // isclickBookNow chooses between opening BookNowActivity with the item and
                    // quantity, or only showing the added-to-cart dialog.
                    if (isclickBookNow) {
                        int q = Integer.valueOf((String) comicQuantity.getText());
                        Intent i = new Intent(MerchandiseDescActivity.this, BookNowActivity.class);
                        i.putExtra("comic_id", merchandiseId);
                        i.putExtra("comic_name", comic.getComicName());
                        i.putExtra("comic_price", comic.getComicPrice());
                        i.putExtra("comic_quantity", q);
                        i.putExtra("cat_name", comic.getComicName());
                        startActivity(i);
                    } else {

                        Util.CartAddDialog(MerchandiseDescActivity.this);
                    }

                } else if (res != null && res.getResult() == 0) {
                    // A zero result means the server already holds this item, so the button
                    // reverts to Add to cart and the user is told.
                    isAddedtoCart = false;
                    mAddCartButton.setText("Add to cart");
                    Toast.makeText(MerchandiseDescActivity.this, "Item Already in your Cart", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(MerchandiseDescActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Call<ComicCartResponse> call, Throwable t) {
                showProgress(false);
                Toast.makeText(MerchandiseDescActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });

    }

}
