/*
 * Shows the home screen: a list of main categories fetched from the server, a toolbar with search,
 * share and a cart badge, a navigation drawer and a banner ad. Every onResume reloads the
 * categories when the device is online. That callback fills the adapter and copies the cart count
 * carried by the first category into MainApplication, which the badge then shows. For a logged-in
 * user it also triggers loadData, which stores the profile email in Preference. Row taps read the
 * same categories field to pick the category id and name, and the banner is paused, resumed and
 * destroyed alongside the activity.
 */
package com.galvorio.comicsprans.app.activities;

import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.view.GravityCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.galvorio.comicsprans.app.MainApplication;
import com.galvorio.comicsprans.app.Preference;
import com.galvorio.comicsprans.app.R;
import com.galvorio.comicsprans.app.adapters.MainCategoryAdapter;
import com.galvorio.comicsprans.app.api.response.Comic;
import com.galvorio.comicsprans.app.api.response.ComicOfTheMonthResponse;
import com.galvorio.comicsprans.app.api.response.HomeResponse;
import com.galvorio.comicsprans.app.api.response.MainCategory;
import com.galvorio.comicsprans.app.api.response.MyProfile;
import com.galvorio.comicsprans.app.api.response.MyProfileResponse;
import com.galvorio.comicsprans.app.helpers.RecyclerItemClickListener;
import com.galvorio.comicsprans.app.util.NetworkUtility;
import com.galvorio.comicsprans.app.util.Util;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeActivity extends BaseNavigationActivity {

    private Toolbar toolbar;
    private TextView cartItemView;
    private RecyclerView recyclerView;
    private MainCategoryAdapter adapter;
    /**
     * Assigned only in the loadMainCategories callback and indexed by adapter position in the row
     * click handler, so it stays null until the first successful load.
     */
    private List<MainCategory> categories;
    /**
     * Last count shown in the toolbar badge; written only by setCartItemCount.
     */
    private int cartItemsCount = 0;
    private AdView mAdView;

    /**
     * Hands the home layout resource to the BaseNavigationActivity constructor instead of calling
     * setContentView here.
     */
    public HomeActivity() {
        super(R.layout.activity_home);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Initialises the Mobile Ads SDK before the banner further down requests an ad.
        MobileAds.initialize(getApplicationContext(),
                getString(R.string.admob_unit_id));

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        recyclerView = findViewById(R.id.category_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));


        // These views belong to the toolbar layout, so they are looked up on the toolbar rather
        // than on the activity.
        View v = toolbar.findViewById(R.id.item_cart);
        TextView toolbarTitle = toolbar.findViewById(R.id.toolbar_title);
        ImageView item_share = toolbar.findViewById(R.id.item_share);
        ImageView item_search = toolbar.findViewById(R.id.item_search);
        cartItemView = toolbar.findViewById(R.id.cart_item_count);


        item_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(HomeActivity.this, SearchActivity.class);
                startActivity(intent);
            }
        });

        item_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Util.shareApp(HomeActivity.this);

            }
        });

        // Replaces the drawer indicator with the app icon, so opening and closing the drawer has
        // to be done by hand in onOptionsItemSelected under android.R.id.home.
        mDrawerToggle.setDrawerIndicatorEnabled(false);
        mDrawerToggle.setHomeAsUpIndicator(R.drawable.app_icon_home);

        // The full display height in pixels goes to the adapter; on a 1080x1920 portrait screen
        // size.y is 1920.
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int height = size.y;
        adapter = new MainCategoryAdapter(this, height);
        recyclerView.setAdapter(adapter);

        mAdView = findViewById(R.id.adView);
        // The emulator and the two listed device ids receive test ads from this request instead of
        // live ones.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .addTestDevice("B280765D8687246DB000D3D30EB31CDF")
                .addTestDevice("1F392E48E0320FE38DD79F8C4F5D2AE0")
                .build();
        mAdView.loadAd(adRequest);

        // Opens the cart with request code 1; the badge catches up on return because onResume
        // reloads the categories, whose first entry carries the cart count.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(HomeActivity.this, CartSummaryActivity.class);
                startActivityForResult(i, 1);
            }
        });

        // Taps are dispatched by adapter position: 0 and 1 open the comic list for that row's
        // category, 2 fetches the comic of the month, and any other position does nothing.
        recyclerView.addOnItemTouchListener(
                new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // Reads the categories field, so a tap depends on a completed category
                        // load.
                        int catId = categories.get(position).getCategoryId();

                        String catName = categories.get(position).getCategoryName();
                        if (position == 0) {
                            Intent intent = new Intent(HomeActivity.this, ComicListActivity.class);
                            intent.putExtra("cat_id", catId);
                            intent.putExtra("cat_name", catName);
                            startActivity(intent);
                        } else if (position == 1) {

                            Intent intent = new Intent(HomeActivity.this, ComicListActivity.class);
                            intent.putExtra("cat_id", catId);
                            intent.putExtra("cat_name", catName);
                            startActivity(intent);

                        } else if (position == 2) {


                            // The spinner stays up while the comic-of-the-month request is in
                            // flight, and both callbacks hide it.
                            showProgress(true);
                            Call<ComicOfTheMonthResponse> call = MainApplication.getApiService().getComicOfMonth();
                            call.enqueue(new Callback<ComicOfTheMonthResponse>() {
                                @Override
                                public void onResponse(Call<ComicOfTheMonthResponse> call, Response<ComicOfTheMonthResponse> response) {
                                    showProgress(false);

                                    ComicOfTheMonthResponse res = response.body();
                                    if (res != null) {
                                        List<Comic> comicList = res.getComics();
                                        // Only the first returned comic is opened; an empty or
                                        // missing list leaves the user here with no message.
                                        if (comicList != null && comicList.size() > 0) {

                                            Intent intent = new Intent(HomeActivity.this, ComicBookDetailsActivity.class);
                                            intent.putExtra("comic_id", comicList.get(0).getComicId());
                                            intent.putExtra("isFrom", 1);
                                            intent.putExtra("cat_name", catName);
                                            startActivity(intent);
                                        }
                                    }
                                }

                                @Override
                                public void onFailure(Call<ComicOfTheMonthResponse> call, Throwable t) {
                                    showProgress(false);
                                }
                            });


                        }
                    }
                })
        );

    }

    //this is for refreshing the cart count
    private void setCartItemCount(int count) {
        Log.e("test", "setCartItemCount" + count);
        // A count of zero or less hides the badge; otherwise the number is shown, so 3 appears as
        // the text "3".
        this.cartItemsCount = count;

        if (cartItemsCount <= 0) {
            cartItemView.setVisibility(View.GONE);
        } else {
            cartItemView.setVisibility(View.VISIBLE);
            cartItemView.setText(String.valueOf(cartItemsCount));
        }

        // Asks the framework to rebuild the options menu for the new count.
        invalidateOptionsMenu();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button is consumed here and reports true; every other item returns whatever the
        // base class returns.
        boolean value = true;
        switch (item.getItemId()) {
            case android.R.id.home:

                // Toggles the start drawer manually, because the drawer indicator was disabled in
                // onCreate.
                if (drawerLayout.isDrawerVisible(GravityCompat.START)) {
                    drawerLayout.closeDrawer(GravityCompat.START);
                } else {
                    drawerLayout.openDrawer(GravityCompat.START);
                }
                break;
            default:
                value = super.onOptionsItemSelected(item);
        }

        return value;

    }


    /**
     * Fetches the categories for the stored user, then fills the list, refreshes the cart badge
     * and, for a logged-in user, loads the profile.
     */
    private void loadMainCategories() {
        showProgress(true);

        // Reloads saved preferences so that Preference.userId reflects the current login before it
        // is sent.
        Preference.load(this);


        Call<HomeResponse> call = MainApplication.getApiService().categoriesList(Preference.userId);
        call.enqueue(new Callback<HomeResponse>() {
            @Override
            public void onResponse(Call<HomeResponse> call, Response<HomeResponse> response) {
                showProgress(false);

                Log.e("loadMainCategories", "TEST loadMainCategories");

                HomeResponse homeResponse = response.body();
                if (homeResponse != null) {


                    List<MainCategory> categoryList = homeResponse.getCategoryList();
                    Log.e("categories", "TEST" + (categoryList != null ? categoryList.size() : 0));
                    if (categoryList != null && categoryList.size() > 0) {
                        categories = categoryList;
                        // The server reports the cart size on the first category; storing it in
                        // MainApplication lets other screens read the same count.
                        MainApplication.updateCartCount(categories.get(0).getCartItems());
                        setCartItemCount(MainApplication.getCartCount());
                        adapter.itemsList(categories);
                        // A new vertical layout manager is set after every successful load,
                        // replacing the one set in onCreate.
                        recyclerView.setLayoutManager(new LinearLayoutManager(HomeActivity.this, LinearLayoutManager.VERTICAL, false));

                        // A userId of 0 means no logged-in user, so the profile request is
                        // skipped.
                        if (Preference.userId != 0) {
                            loadData(Preference.userId);
                        }
                    }
                }

            }

            @Override
            public void onFailure(Call<HomeResponse> call, Throwable t) {

                // On failure only the spinner is hidden and the error message is shown; the list
                // keeps whatever it showed before.
                showProgress(false);
                Toast.makeText(HomeActivity.this, t.getMessage(),
                        Toast.LENGTH_LONG).show();
            }
        });
    }


    @Override
    public void onPause() {
        // The banner is paused before the superclass call here and resumed after it in onResume,
        // so ad work follows visibility.
        if (mAdView != null) {
            mAdView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mAdView != null) {
            mAdView.resume();
        }

        // Categories are reloaded on every resume, which also refreshes the cart badge after
        // returning from another screen; offline, only an alert is shown.
        if (NetworkUtility.isInternetOn(HomeActivity.this)) {
            loadMainCategories();
        } else {
            showAlert(HomeActivity.this);
        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Log.e("onBackPressed", "onBackPressed" + MainApplication.getCartCount());
    }

    /**
     * Called before the activity is destroyed.
     */
    @Override
    public void onDestroy() {
        // Releases the banner before the activity is torn down.
        if (mAdView != null) {
            mAdView.destroy();
        }
        super.onDestroy();
    }

    /**
     * Fetches the profile for userId with no spinner, and on success persists the email through
     * Preference.save so that later screens can read it.
     */
    private void loadData(int userId) {

        Call<MyProfileResponse> call = MainApplication.getApiService().getMyProfile(userId);
        call.enqueue(new Callback<MyProfileResponse>() {
            @Override
            public void onResponse(Call<MyProfileResponse> call, Response<MyProfileResponse> response) {
                MyProfileResponse myProfileResponse = response.body();
                if (myProfileResponse != null) {
                    List<MyProfile> myProfile = myProfileResponse.getProfileDetails();


                    Log.e("myProfile.", "TEST.." + (myProfile != null ? myProfile.size() : 0));

                    if (myProfile != null && myProfile.size() > 0) {
                        MyProfile profile = myProfile.get(0);
                        if (profile != null) {

                            String mName = profile.getName();
                            String mEmail = profile.getEmail();
                            String dob = profile.getDob();
                            String mMobile = profile.getUpdateMobile();
                            String imagepath = profile.getImagePath();
                            // Of the profile fields read above, only the email is copied into
                            // Preference and saved.
                            Preference.email = mEmail;
                            Preference.save(HomeActivity.this);
                            Log.e("email.......", "TEST.." + Preference.email);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<MyProfileResponse> call, Throwable t) {
                Toast.makeText(HomeActivity.this, t.getMessage(),
                        Toast.LENGTH_LONG).show();
            }
        });

    }

}
