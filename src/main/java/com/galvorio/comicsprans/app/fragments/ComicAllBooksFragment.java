/*
 * Shows the comics of one category and sub-category in a recycler that the user can switch between
 * a grid and a list. Each item can be added to or removed from the wishlist or opened in the
 * details screen. onCreate reads the ids and name from the arguments, onCreateView builds the grid
 * and the switcher, and onViewCreated calls loadData, which fetches the list over the network. The
 * fetched comicList is shared state: the wishlist callbacks and itemClick index into it by adapter
 * position, so they rely on it matching the adapter's items.
 */
package com.galvorio.comicsprans.app.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galvorio.comicsprans.app.MainApplication;
import com.galvorio.comicsprans.app.Preference;
import com.galvorio.comicsprans.app.R;
import com.galvorio.comicsprans.app.activities.ComicBookDetailsActivity;
import com.galvorio.comicsprans.app.adapters.ComicAdapter;
import com.galvorio.comicsprans.app.api.request.FavouriteRequest;
import com.galvorio.comicsprans.app.api.response.Comic;
import com.galvorio.comicsprans.app.api.response.ComicResponse;
import com.galvorio.comicsprans.app.api.response.CreateWishListResponse;
import com.galvorio.comicsprans.app.helpers.GridItemDecoration;
import com.galvorio.comicsprans.app.util.NetworkUtility;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * This fragment shows a list of comic books of a category.
 */

public class ComicAllBooksFragment extends ComicBaseFragment {
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String ARG_PARAM3 = "param3";

    private static final String ARG_PARAM4 = "isFromFlag";
    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    /**
     * catId and subCatId go both to the list request and to the details screen; they stay 0 when
     * no arguments are given.
     */
    private int catId;
    private int subCatId;
    private String catName;
    private LinearLayout progressBar;
    private ComicAdapter comicAdapter;
    /**
     * Holds the last list from the server. It stays null until a reply with a body arrives, and
     * the item callbacks index into it.
     */
    private List<Comic> comicList;
    private TextView noListText;
    private ImageView switcher;

    /**
     * True while the recycler shows a single-column list, false while it shows a grid.
     */
    private boolean isList = false;

    public ComicAllBooksFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Keys param1 to param3 hold the category id, sub-category id and category name; a
            // missing key reads as 0 or null.
            catId = getArguments().getInt(ARG_PARAM1);
            subCatId = getArguments().getInt(ARG_PARAM2);
            catName = getArguments().getString(ARG_PARAM3);

            Log.d("Category Id ", " Category Id inside fragment All : " + catId + "  " + subCatId);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_comic_books, container, false);

        recyclerView = (RecyclerView) view.findViewById(R.id.comic_books_list);
        progressBar = (LinearLayout) view.findViewById(R.id.progressBar3);
        switcher = (ImageView) view.findViewById(R.id.layout_switch);
        // A new view starts as a grid, like the layout manager and adapter built below.
        isList = false;
        switcher.setBackgroundResource(isList ? R.mipmap.grid_icon : R.mipmap.list_icon);

        // Grid width follows orientation, with two columns in portrait and three in landscape. The
        // switch listener repeats this rule when returning from list mode.
        if (getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            layoutManager = new GridLayoutManager(getActivity(), 2);
            recyclerView.setLayoutManager(layoutManager);
        } else {
            layoutManager = new GridLayoutManager(getActivity(), 3);
            recyclerView.setLayoutManager(layoutManager);
        }
        int space = getResources().getDimensionPixelSize(R.dimen.recycler_grid_space);
        // The spacing decoration is added once here and stays on the recycler across the later
        // layout manager swaps.
        recyclerView.addItemDecoration(new GridItemDecoration(space));

        comicAdapter = new ComicAdapter(getActivity(), this, 0);
        recyclerView.setAdapter(comicAdapter);

        switcher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The mode flips first, so the icon and the manager chosen below follow the new
                // mode.
                isList = !isList;
                // The first visible position is read from the old manager before it is replaced,
                // so the new one can scroll back to it. For example, if item 8 heads the grid, the
                // list opens at item 8.
                int pos=0;
                if(layoutManager instanceof LinearLayoutManager)
                    pos = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
                else if(layoutManager instanceof GridLayoutManager)
                    pos = ((GridLayoutManager) layoutManager).findFirstVisibleItemPosition();

                // The icon shows the mode a tap would switch to: the grid icon while in list mode,
                // the list icon while in grid mode.
                switcher.setBackgroundResource(isList ? R.mipmap.grid_icon : R.mipmap.list_icon);

                if(isList){
                    layoutManager = new LinearLayoutManager(getActivity());
                    recyclerView.setLayoutManager(layoutManager);
                    comicAdapter.setIsList(isList);
                    // Setting the adapter again after setIsList makes the recycler drop its
                    // current item views and bind fresh ones for the new mode.
                    recyclerView.setAdapter(comicAdapter);
                    layoutManager.scrollToPosition(pos);
                }else{
                    if (getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                        layoutManager = new GridLayoutManager(getActivity(), 2);
                        recyclerView.setLayoutManager(layoutManager);
                    } else {
                        layoutManager = new GridLayoutManager(getActivity(), 3);
                        recyclerView.setLayoutManager(layoutManager);
                    }
                    comicAdapter.setIsList(isList);
                    recyclerView.setAdapter(comicAdapter);
                    layoutManager.scrollToPosition(pos);
                }

            }
        });

        noListText = (TextView) view.findViewById(R.id.no_list_text);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Loading starts only once the views exist, because loadList and its callbacks touch
        // progressBar, switcher and noListText.
        loadData();
    }

    /*
     * Load the data here
     */
    public void loadData() {
        // Items are cleared before the network check, so an offline reload shows an empty list
        // with the alert rather than stale items.
        comicAdapter.clearItems();
        if (NetworkUtility.isInternetOn(getActivity())) {
            loadList();
        } else {
            showAlert(getActivity());
        }
    }

    /**
     * This method helps to display the alert box if net connection not found
     * @param ctx
     */
    public static void showAlert(Context ctx) {

        // Create the dialog box and set the button click listeners
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(ctx)
                .setTitle("Network Error!")
                .setMessage("Please check internet connection.")
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
        // The method is static and takes a Context, so it needs no attached fragment. The OK
        // button only dismisses the dialog, and nothing retries the load.
        alertDialog.create().show();
    }

    /*
     * Fetch comic list from server by category and sub-category id
     */
    private void loadList() {

        // show the progress bar
        progressBar.setVisibility(View.VISIBLE);
        // Preference.load runs before Preference.userId is read, the same order used in both
        // wishlist methods.
        Preference.load(getActivity());
        Call<ComicResponse> call = MainApplication.getApiService().getComicList(catId, subCatId, Preference.userId);
        call.enqueue(new Callback<ComicResponse>() {
            @Override
            public void onResponse(Call<ComicResponse> call, Response<ComicResponse> response) {

                // hide the progress dialog
                progressBar.setVisibility(View.INVISIBLE);
                // A reply without a body, such as an HTTP error, only hides the progress bar and
                // leaves the previous views as they were.
                ComicResponse comicResponse = response.body();
                if (comicResponse != null) {
                    comicList = comicResponse.getComicList();
                    // A non-empty list shows the switcher, hides the no-list text and hands the
                    // items to the adapter.
                    if (comicList != null && comicList.size() > 0) {

                        switcher.setVisibility(View.VISIBLE);
                        noListText.setVisibility(View.GONE);
                        comicAdapter.itemsList(comicList);
                    }

                    // An empty list hides the switcher and shows the no-list text; a null list
                    // changes neither.
                    if (comicList != null && comicList.size() <= 0) {
                        switcher.setVisibility(View.GONE);
                        noListText.setVisibility(View.VISIBLE);
                    }

                }
            }

            @Override
            public void onFailure(Call<ComicResponse> call, Throwable t) {

                // hide the progress dialog
                progressBar.setVisibility(View.INVISIBLE);
                // getActivity() is null if the fragment has detached before the callback runs, and
                // there is no screen left to show the error on.
                if (getActivity() == null) return;
                Toast.makeText(getActivity(), t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void addWishList(int comicId, final int position) {
        // position is an index into comicList, so it must come from the same list the adapter was
        // last given.
        Preference.load(getActivity());
        FavouriteRequest favouriteRequest = new FavouriteRequest();
        favouriteRequest.setComicId(comicId);
        favouriteRequest.setUserId(Preference.userId);
        // Unlike removal, adding shows no progress dialog while the request runs.
        Call<CreateWishListResponse> call = MainApplication.getApiService().addToWishlist(favouriteRequest);
        call.enqueue(new Callback<CreateWishListResponse>() {
            @Override
            public void onResponse(Call<CreateWishListResponse> call, Response<CreateWishListResponse> response) {
                // An error reply has no body and is taken as not added.
                if (response.body() != null && response.body().isResponse()) {
                    // The local copy is marked as wishlisted with status 1, and the whole list is
                    // pushed to the adapter again so the item redraws.
                    Comic comic = comicList.get(position);
                    comic.setWishlistStatus(1);
                    comicAdapter.itemsList(comicList);
                } else {
                    Toast.makeText(getActivity(), getString(R.string.already_in_wishlist), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<CreateWishListResponse> call, Throwable t) {
                // A network failure only shows the error message; the item keeps its status.
                Toast.makeText(getActivity(), t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void removeWishList(int comicId, final int position) {
        // The dialog stays up until either callback hides it, and the user cannot dismiss it
        // meanwhile.
        showProgress(true);
        Preference.load(getActivity());
        FavouriteRequest favouriteRequest = new FavouriteRequest();
        // Removal fills the delete id rather than the comic id and sends it as a one-element list.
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
                // The reply is plain text compared without regard to case. "Success" sets status
                // back to 0 and redraws the list, and "Failure" shows a fixed message. Any other
                // text, including a missing body, reaches the last branch and is shown as it is.
                if ("Success".equalsIgnoreCase(res)) {
                    Comic comic = comicList.get(position);
                    comic.setWishlistStatus(0);
                    comicAdapter.itemsList(comicList);
                } else if ("Failure".equalsIgnoreCase(res)) {
                    Toast.makeText(getActivity(), "Failed to remove from Wishlist", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getActivity(), res, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                showProgress(false);
                Toast.makeText(getActivity(), t.getMessage(), Toast.LENGTH_SHORT).show();

            }
        });

    }

    @Override
    public void itemClick(int position) {
        // position indexes comicList, so a click needs a loaded list.
        int comicId = comicList.get(position).getComicId();
        int Freesubscription= comicList.get(position).getFreesubscription();

        Intent intent = new Intent(getActivity(), ComicBookDetailsActivity.class);
        intent.putExtra("comic_id", comicId);
        intent.putExtra("cat_id", catId);
        intent.putExtra("subCatId", subCatId);
        intent.putExtra("position", position);
        // The "free" extra always carries the same literal, while "Freesubscription" carries the
        // clicked item's own value.
        intent.putExtra("free","free");
        intent.putExtra("cat_name",catName);
        intent.putExtra("Freesubscription", Freesubscription);
        startActivity(intent);
    }
}
