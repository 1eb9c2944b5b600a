/*
 * Shows the details of one comic, fetched using the comic_id extra: image, name, price,
 * description, ratings and reviews. The comic can be added to the cart or booked at once, added to
 * the wish list or the favourites, subscribed to through its category, and shared. A comic with a
 * free subscription is read at once in BookImages instead of being bought. The toolbar badge
 * reads the shared cart count in MainApplication through the options menu, as on the merchandise
 * details screen.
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
import com.galvorio.comicsprans.app.animations.BookImages;
import com.galvorio.comicsprans.app.api.request.ComicBookingRequest;
import com.galvorio.comicsprans.app.api.request.ComicCartRequest;
import com.galvorio.comicsprans.app.api.request.FavouriteRequest;
import com.galvorio.comicsprans.app.api.response.Comic;
import com.galvorio.comicsprans.app.api.response.ComicCartResponse;
import com.galvorio.comicsprans.app.api.response.ComicDetailsResponse;
import com.galvorio.comicsprans.app.api.response.CreateFavouriteResponse;
import com.galvorio.comicsprans.app.api.response.CreateWishListResponse;
import com.galvorio.comicsprans.app.util.NetworkUtility;
import com.galvorio.comicsprans.app.util.Util;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ComicBookDetailsActivity extends BaseActivity {

    private ImageView mImageView;
    private TextView mNameView;
    private TextView mPriceView;
    private TextView mDescView;
    private TextView mRatingsView, mReviewsView;
    private LinearLayout ll_reviewRatings;
    private Button mAddCartButton;
    private Button mBookNowButton;
    private Button mReadButton;
    private Button mSubscribeButton;
    private Button mFavouriteButton;
    private ImageView mWishlistView;
    private Toolbar toolbar;
    private TextView cartItemView;

    /**
     * Taken from the launching intent; defaults to 0 when the extra is absent.
     */
    private int comicId = 0;
    private String catName;
    /**
     * 1 when the list that opened this screen marked the comic as free; the home screen does not
     * send it, so the loaded comic's own value is read too.
     */
    private int freesubscription = 0;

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
    /**
     * Comic returned by loadData; null until the response arrives, and while it is null the
     * buttons do nothing.
     */
    private Comic comic;
    private String TAG = "ComicBookDetailsActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comic_book_details);

        comicId = getIntent().getExtras().getInt("comic_id", 0);
        catName = getIntent().getExtras().getString("cat_name", "");
        freesubscription = getIntent().getExtras().getInt("Freesubscription", 0);

        Log.e(TAG, "onCreate " + comicId);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        ((TextView) toolbar.findViewById(R.id.toolbar_title)).setText(catName);
        getToolbarLogoIcon(toolbar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goToHome();
            }
        });

        mImageView = (ImageView) findViewById(R.id.comic_image);
        mNameView = (TextView) findViewById(R.id.comic_name);
        mPriceView = (TextView) findViewById(R.id.comic_price);
        mRatingsView = (TextView) findViewById(R.id.comic_ratings);
        mReviewsView = (TextView) findViewById(R.id.comic_reviews);
        mDescView = (TextView) findViewById(R.id.comic_desc);
        ll_reviewRatings = (LinearLayout) findViewById(R.id.ll_reviewRatings);
        mAddCartButton = (Button) findViewById(R.id.add_to_cart);
        mBookNowButton = (Button) findViewById(R.id.book_now);
        mReadButton = (Button) findViewById(R.id.read_book);
        mSubscribeButton = (Button) findViewById(R.id.subscribe);
        mFavouriteButton = (Button) findViewById(R.id.add_favourite);
        mWishlistView = (ImageView) findViewById(R.id.add_wishlist);

        mAddCartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isclickBookNow = false;

                // The button label doubles as state: Go to cart opens the cart; otherwise
                // isAddedtoCart decides between just relabelling and sending the add request.
                if (mAddCartButton.getText().toString().equalsIgnoreCase("Go to cart")) {
                    Intent i = new Intent(ComicBookDetailsActivity.this, CartSummaryActivity.class);
                    startActivityForResult(i, 1);
                } else if (isAddedtoCart) {
                    mAddCartButton.setText("Go to cart");
                } else {
                    prepareAddToCart();
                }
            }
        });

        // Book now adds the comic to the cart and then opens the checkout with the booking id
        mBookNowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isclickBookNow = true;
                prepareAddToCart();
            }
        });

        // A free comic is read at once
        mReadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ComicBookDetailsActivity.this, BookImages.class);
                intent.putExtra("comicId", comicId);
                startActivity(intent);
            }
        });

        mSubscribeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (comic != null) {
                    Intent intent = new Intent(ComicBookDetailsActivity.this, Subscription.class);
                    intent.putExtra("cat_id", comic.getCategoryId());
                    intent.putExtra("comic_id", comicId);
                    startActivity(intent);
                }
            }
        });

        mFavouriteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (comic != null) {
                    addFavourite(comicId);
                }
            }
        });

        // Whether to remove or add follows the comic's current wishlist status
        mWishlistView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (comic != null) {
                    if (comic.getWishlistStatus() == 1) {
                        removeWishList(comicId);
                    } else {
                        addWishList(comicId);
                    }
                }
            }
        });

        if (NetworkUtility.isInternetOn(ComicBookDetailsActivity.this)) {
            loadData(comicId);
        } else {
            showAlert(ComicBookDetailsActivity.this);
        }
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
        getMenuInflater().inflate(R.menu.menu_book_details, menu);
        View count = menu.findItem(R.id.item_cart).getActionView();
        cartItemView = (TextView) count.findViewById(R.id.cart_item_count);

        if (cartItemsCount <= 0) {
            cartItemView.setVisibility(View.GONE);
        } else {
            cartItemView.setVisibility(View.VISIBLE);
            cartItemView.setText(String.valueOf(cartItemsCount));
            count.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(ComicBookDetailsActivity.this, CartSummaryActivity.class);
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
                finish();
                break;
            case R.id.item_search:
                Intent intent = new Intent(ComicBookDetailsActivity.this, SearchActivity.class);
                startActivity(intent);
                break;
            case R.id.item_share:
                Util.shareApp(ComicBookDetailsActivity.this);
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

        Picasso.with(this).load(getString(R.string.images_url) + m.getComicDetailsImage()).placeholder(R.drawable.default_comic_image).error(R.drawable.default_comic_image).into(mImageView);
        mNameView.setText(m.getComicName());
        mPriceView.setText("Rs." + Util.convertString(m.getComicPrice()));
        mDescView.setText(m.getComicDesc());
        mRatingsView.setText(m.getComicRatings() + " Ratings");
        mReviewsView.setText(m.getComicReviews() + " Reviews");

        ll_reviewRatings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The reviews screen opens only when the comic has at least one review.
                if (comic != null && comic.getComicReviews() > 0) {
                    Intent intent = new Intent(ComicBookDetailsActivity.this, ReviewActivity.class);
                    intent.putExtra("comic_id", m.getComicId());
                    startActivity(intent);
                }
            }
        });

        showWishlistStatus();

        // A free comic is read instead of bought, so it shows Read in place of the cart buttons
        // and, like the comic lists, no wishlist heart.
        if (freesubscription == 1 || m.getFreesubscription() == 1) {
            mReadButton.setVisibility(View.VISIBLE);
            mAddCartButton.setVisibility(View.GONE);
            mBookNowButton.setVisibility(View.GONE);
            mWishlistView.setVisibility(View.INVISIBLE);
        } else {
            mReadButton.setVisibility(View.GONE);
            mAddCartButton.setVisibility(View.VISIBLE);
            mBookNowButton.setVisibility(View.VISIBLE);
            mWishlistView.setVisibility(View.VISIBLE);
        }
    }

    private void showWishlistStatus() {
        if (comic.getWishlistStatus() == 1) {
            mWishlistView.setImageResource(R.drawable.wishlist_filled_icon);
        } else {
            mWishlistView.setImageResource(R.drawable.wishlist_empty_icon);
        }
    }

    /**
     * Requests details for id with the stored user id. The first comic in the response becomes the
     * shown item, an empty list shows No Data, and a null body leaves the screen unfilled.
     */
    private void loadData(int id) {
        showProgress(true);
        Preference.load(this);

        Call<ComicDetailsResponse> responseCall = MainApplication.getApiService().getComicDetails(id, Preference.userId);
        responseCall.enqueue(new Callback<ComicDetailsResponse>() {
            @Override
            public void onResponse(Call<ComicDetailsResponse> call, Response<ComicDetailsResponse> response) {
                showProgress(false);

                ComicDetailsResponse comicDetailsResponse = response.body();
                if (comicDetailsResponse != null) {
                    List<Comic> comicList = comicDetailsResponse.getComicList();
                    if (comicList != null && comicList.size() > 0) {
                        comic = comicList.get(0);
                        prepareViews(comic);
                    } else {
                        Toast.makeText(ComicBookDetailsActivity.this, "No Data", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<ComicDetailsResponse> call, Throwable t) {
                showProgress(false);
                Toast.makeText(ComicBookDetailsActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Builds the add request for one copy of the loaded comic with the user id from freshly
     * reloaded preferences; nothing is sent while comic is null.
     */
    private void prepareAddToCart() {
        if (comic != null) {
            ComicBookingRequest request = new ComicBookingRequest();
            request.setComicId(comic.getComicId());
            request.setFlag(1);
            request.setPrice(comic.getComicPrice());
            request.setQuantity(1);

            Preference.load(this);
            request.setUserId(Preference.userId);
            addToCart(request);
        }
    }

    /**
     * Wraps the booking request in a ComicCartRequest and posts it. A non-zero result is the new
     * booking id, zero means already in the cart, and a missing body shows a generic error.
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
                    MainApplication.updateCartCount(cartItemsCount + 1);
                    setCartItemCount(MainApplication.getCartCount());
                    mAddCartButton.setText("Go to cart");
                    isAddedtoCart = true;
                    if (isclickBookNow) {
                        Intent i = new Intent(ComicBookDetailsActivity.this, BookNowActivity.class);
                        i.putExtra("comic_id", comic.getComicId());
                        i.putExtra("comic_name", comic.getComicName());
                        i.putExtra("comic_price", comic.getComicPrice());
                        i.putExtra("comic_quantity", 1);
                        i.putExtra("cat_name", catName);
                        i.putExtra("bookingid", res.getResult());
                        startActivity(i);
                    } else {
                        Util.CartAddDialog(ComicBookDetailsActivity.this);
                    }

                } else if (res != null && res.getResult() == 0) {
                    // A zero result means the server already holds this comic in the cart.
                    Toast.makeText(ComicBookDetailsActivity.this, "Item Already in your Cart", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(ComicBookDetailsActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ComicCartResponse> call, Throwable t) {
                showProgress(false);
                Toast.makeText(ComicBookDetailsActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void addWishList(int comicId) {
        Preference.load(this);
        FavouriteRequest favouriteRequest = new FavouriteRequest();
        favouriteRequest.setComicId(comicId);
        favouriteRequest.setUserId(Preference.userId);
        Call<CreateWishListResponse> call = MainApplication.getApiService().addToWishlist(favouriteRequest);
        call.enqueue(new Callback<CreateWishListResponse>() {
            @Override
            public void onResponse(Call<CreateWishListResponse> call, Response<CreateWishListResponse> response) {
                CreateWishListResponse res = response.body();
                if (res != null && res.isResponse()) {
                    comic.setWishlistStatus(1);
                    showWishlistStatus();
                    Util.AddWishList(ComicBookDetailsActivity.this);
                } else {
                    Toast.makeText(ComicBookDetailsActivity.this, getString(R.string.already_in_wishlist), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<CreateWishListResponse> call, Throwable t) {
                Toast.makeText(ComicBookDetailsActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void removeWishList(int comicId) {
        showProgress(true);
        Preference.load(this);
        FavouriteRequest favouriteRequest = new FavouriteRequest();
        favouriteRequest.setDeleteComicId(comicId);
        favouriteRequest.setUserId(Preference.userId);
        List<FavouriteRequest> favouriteList = new ArrayList<>();
        favouriteList.add(favouriteRequest);
        Call<String> call = MainApplication.getApiService().deleteWishListItem(favouriteList);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                showProgress(false);
                String res = response.body();
                if ("Success".equalsIgnoreCase(res)) {
                    comic.setWishlistStatus(0);
                    showWishlistStatus();
                    Util.RemoveWishList(ComicBookDetailsActivity.this);
                } else if ("Failure".equalsIgnoreCase(res)) {
                    Toast.makeText(ComicBookDetailsActivity.this, "Failed to remove from Wishlist", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(ComicBookDetailsActivity.this, res, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                showProgress(false);
                Toast.makeText(ComicBookDetailsActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void addFavourite(int comicId) {
        showProgress(true);
        Preference.load(this);
        FavouriteRequest favouriteRequest = new FavouriteRequest();
        favouriteRequest.setComicId(comicId);
        favouriteRequest.setUserId(Preference.userId);
        Call<CreateFavouriteResponse> call = MainApplication.getApiService().addToFavourite(favouriteRequest);
        call.enqueue(new Callback<CreateFavouriteResponse>() {
            @Override
            public void onResponse(Call<CreateFavouriteResponse> call, Response<CreateFavouriteResponse> response) {
                showProgress(false);
                CreateFavouriteResponse res = response.body();
                if (res != null && res.isResponse()) {
                    Toast.makeText(ComicBookDetailsActivity.this, "Added to your favourites", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(ComicBookDetailsActivity.this, "Already in your favourites", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<CreateFavouriteResponse> call, Throwable t) {
                showProgress(false);
                Toast.makeText(ComicBookDetailsActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
