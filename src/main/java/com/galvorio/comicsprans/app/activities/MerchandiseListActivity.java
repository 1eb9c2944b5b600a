/*
 * Drawer screen listing the merchandise of Preference.merchantCategoryId and merSubCategoryId in
 * a grid or a list. The adapter hands wish-list taps back through IntefaceWishlistMerchandise;
 * after the server accepts an add or a remove, the item's flag is updated and the list rebound,
 * so the heart follows the server.
 */
package com.galvorio.comicsprans.app.activities;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.galvorio.comicsprans.app.MainApplication;
import com.galvorio.comicsprans.app.Preference;
import com.galvorio.comicsprans.app.R;
import com.galvorio.comicsprans.app.adapters.MerchandiseAdapter;
import com.galvorio.comicsprans.app.api.request.FavouriteRequest;
import com.galvorio.comicsprans.app.api.response.CreateWishListResponse;
import com.galvorio.comicsprans.app.api.response.Merchandise;
import com.galvorio.comicsprans.app.api.response.MerchandiseListResponse;
import com.galvorio.comicsprans.app.helpers.CustomGridLayoutManager;
import com.galvorio.comicsprans.app.helpers.CustomLinearLayoutManager;
import com.galvorio.comicsprans.app.helpers.GridItemDecoration;
import com.galvorio.comicsprans.app.interfaces.IntefaceWishlistMerchandise;
import com.galvorio.comicsprans.app.util.NetworkUtility;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MerchandiseListActivity extends BaseNavigationActivity implements IntefaceWishlistMerchandise {

    private RecyclerView recyclerView;
    /**
     * Typed as LinearLayoutManager so both the grid and the list managers fit. It is replaced on
     * every layout switch and read for the first visible position.
     */
    private LinearLayoutManager layoutManager;
    private MerchandiseAdapter merchandiseAdapter;
    /**
     * Null until a load returns a body. The wish-list callbacks and itemClick index it by adapter
     * position, so they rely on it matching the adapter's rows.
     */
    private List<Merchandise> merchandiseList;
    private TextView noListText;
    private ImageView switcher;

    /**
     * Starts as a grid; the switch icon shows the layout a tap changes to.
     */
    private boolean isList = false;
    private String TAG = "MerchandiseListActivity";

    public MerchandiseListActivity() {
        super(R.layout.activity_merchandise_list);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e(TAG, "onCreate");

        getSupportActionBar().setDisplayShowTitleEnabled(false);
        ((TextView) toolbar.findViewById(R.id.toolbar_title)).setText(R.string.merchandise);
        getToolbarLogoIcon(toolbar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goToHome();
            }
        });

        recyclerView = (RecyclerView) findViewById(R.id.merchandise_list);
        noListText = (TextView) findViewById(R.id.no_list_text);
        switcher = (ImageView) findViewById(R.id.layout_switch);
        // The icon shows the other layout: list_icon while the grid is showing, grid_icon while
        // the list is.
        switcher.setBackgroundResource(isList ? R.mipmap.grid_icon : R.mipmap.list_icon);

        // The span count is read here and again on each switch back to the grid. Example: in
        // portrait the grid starts with 2 columns.
        layoutManager = new CustomGridLayoutManager(this, getSpanCount());
        recyclerView.setLayoutManager(layoutManager);
        int space = getResources().getDimensionPixelSize(R.dimen.recycler_grid_space);
        // The decoration is added once and stays for both layouts.
        recyclerView.addItemDecoration(new GridItemDecoration(space));

        merchandiseAdapter = new MerchandiseAdapter(this, this);
        recyclerView.setAdapter(merchandiseAdapter);

        switcher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isList = !isList;
                // Captured before the manager is replaced, because the new manager starts without
                // scroll state. Scrolling to it afterwards keeps the same item in view.
                int pos = layoutManager.findFirstVisibleItemPosition();
                switcher.setBackgroundResource(isList ? R.mipmap.grid_icon : R.mipmap.list_icon);

                if (isList) {
                    layoutManager = new CustomLinearLayoutManager(MerchandiseListActivity.this);
                } else {
                    layoutManager = new CustomGridLayoutManager(MerchandiseListActivity.this, getSpanCount());
                }
                recyclerView.setLayoutManager(layoutManager);
                // The adapter is told the mode before it is reattached, so the rebuilt rows use
                // the matching item layout.
                merchandiseAdapter.setIsList(isList);
                // Set the adapter again so every row is rebuilt with the new item layout
                recyclerView.setAdapter(merchandiseAdapter);
                layoutManager.scrollToPosition(pos);
            }
        });

        // Offline, only the alert shows and merchandiseList stays null.
        if (NetworkUtility.isInternetOn(this)) {
            loadList();
        } else {
            showAlert(this);
        }
    }

    /**
     * Two grid columns in portrait, three in landscape.
     */
    private int getSpanCount() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ? 2 : 3;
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

    private void loadList() {
        showProgress(true);
        // Reloaded from storage before the category, sub-category and user ids are read and sent
        // as the query.
        Preference.load(this);
        Call<MerchandiseListResponse> call = MainApplication.getApiService().getMerchandiseList(
                Preference.merchantCategoryId, Preference.merSubCategoryId, Preference.userId);
        call.enqueue(new Callback<MerchandiseListResponse>() {
            @Override
            public void onResponse(Call<MerchandiseListResponse> call, Response<MerchandiseListResponse> response) {
                showProgress(false);
                MerchandiseListResponse merchandiseListResponse = response.body();
                // A null body leaves the screen as it was: neither the list, the switch nor the
                // empty text changes.
                if (merchandiseListResponse != null) {
                    merchandiseList = merchandiseListResponse.getMerchandiseList();
                    // An empty or missing list hides the switch and shows the empty text, and the
                    // adapter is not updated.
                    if (merchandiseList != null && merchandiseList.size() > 0) {
                        switcher.setVisibility(View.VISIBLE);
                        noListText.setVisibility(View.GONE);
                        merchandiseAdapter.itemsList(merchandiseList);
                    } else {
                        switcher.setVisibility(View.GONE);
                        noListText.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFailure(Call<MerchandiseListResponse> call, Throwable t) {
                showProgress(false);
                Toast.makeText(MerchandiseListActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void addWishList(int merchandiseId, final int position) {
        Preference.load(this);
        FavouriteRequest favouriteRequest = new FavouriteRequest();
        // The merchandise id travels in the comic-id field of the shared request type.
        favouriteRequest.setComicId(merchandiseId);
        favouriteRequest.setUserId(Preference.userId);
        Call<CreateWishListResponse> call = MainApplication.getApiService().addToWishlist(favouriteRequest);
        call.enqueue(new Callback<CreateWishListResponse>() {
            @Override
            public void onResponse(Call<CreateWishListResponse> call, Response<CreateWishListResponse> response) {
                // Only a body whose isResponse is true marks the row as a favourite. Any other
                // answer, including a null body, shows the already-in-wishlist message.
                if (response.body() != null && response.body().isResponse()) {
                    // position must still point at the same row when the answer arrives. The flag
                    // is changed in merchandiseList and the whole list is passed back to the
                    // adapter.
                    merchandiseList.get(position).setIsFavorite(1);
                    merchandiseAdapter.itemsList(merchandiseList);
                } else {
                    Toast.makeText(MerchandiseListActivity.this, getString(R.string.already_in_wishlist), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<CreateWishListResponse> call, Throwable t) {
                Toast.makeText(MerchandiseListActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void removeWishList(int merchandiseId, final int position) {
        showProgress(true);
        Preference.load(this);
        FavouriteRequest favouriteRequest = new FavouriteRequest();
        // Removal sets the delete field instead and is sent as a one-element list.
        favouriteRequest.setDeleteComicId(merchandiseId);
        favouriteRequest.setUserId(Preference.userId);
        List<FavouriteRequest> favouriteList = new ArrayList<>();
        favouriteList.add(favouriteRequest);
        Call<String> call = MainApplication.getApiService().deleteWishListItem(favouriteList);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                showProgress(false);
                String res = response.body();
                // The body is plain text. Success in any letter case clears the flag and Failure
                // shows a fixed message. Anything else, a null body included, falls to the last
                // branch and is toasted as received.
                if ("Success".equalsIgnoreCase(res)) {
                    merchandiseList.get(position).setIsFavorite(0);
                    merchandiseAdapter.itemsList(merchandiseList);
                } else if ("Failure".equalsIgnoreCase(res)) {
                    Toast.makeText(MerchandiseListActivity.this, "Failed to remove from Wishlist", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(MerchandiseListActivity.this, res, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // The flag stays unchanged on failure, so the heart keeps showing the item as on
                // the wish list.
                showProgress(false);
                Toast.makeText(MerchandiseListActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void itemClick(int position) {
        // Opens the detail screen with the row's id under merchandise_id. position indexes
        // merchandiseList, so it must match the adapter's rows.
        Intent intent = new Intent(this, MerchandiseDescActivity.class);
        intent.putExtra("merchandise_id", merchandiseList.get(position).getId());
        startActivity(intent);
    }
}
