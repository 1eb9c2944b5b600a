/*
 * Fetches one category's comics from the server into a RecyclerView and lets the user switch it
 * between a grid and a single-column list and add or remove wishlist entries. onCreate reads the
 * category ids, name and isFrom flag from the arguments. onCreateView builds the grid, the adapter
 * and the switch listener, and onViewCreated then starts the load. comicList holds the last list
 * received, and the wishlist callbacks and itemClick index it by adapter position. Each request
 * reads Preference.userId only after Preference.load has run.
 */
package com.galvorio.comicsprans.app.fragments;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ComicNewArrivalBooksFragment extends ComicBaseFragment {
    /**
     * Argument keys used in onCreate: param1 is the category id, param2 the subcategory id, param3
     * the category name, and isFromFlag is the value handed to the adapter.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String ARG_PARAM3 = "param3";
    private static final String ARG_PARAM4 = "isFromFlag";
    private ComicAdapter comicAdapter;
    /**
     * Starts as a grid. It is not saved in a bundle, so a recreated fragment or view starts as a
     * grid again.
     */
    private boolean isList = false;
    private RecyclerView recyclerView;
    /**
     * Null until the first response that carries a list; after that, it is the list the adapter
     * shows.
     */
    private List<Comic> comicList;
    private int subCatId;
    private int catId;
    private String catName;
    private int isFrom;
    private LinearLayout progressBar;
    private ImageView switcher;
    /**
     * Replaced on every toggle; the click listener reads it to find the first visible item before
     * swapping it.
     */
    private RecyclerView.LayoutManager layoutManager;
    private TextView noListText;

    public ComicNewArrivalBooksFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the ids stay 0 and catName stays null, and the request sends those
        // values as they are.
        if (getArguments() != null) {
            catId = getArguments().getInt(ARG_PARAM1);
            subCatId = getArguments().getInt(ARG_PARAM2);
            catName = getArguments().getString(ARG_PARAM3);
            isFrom = getArguments().getInt(ARG_PARAM4);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_comic_books, container, false);

        recyclerView = (RecyclerView) view.findViewById(R.id.comic_books_list);
        progressBar = (LinearLayout) view.findViewById(R.id.progressBar3);
        switcher = (ImageView) view.findViewById(R.id.layout_switch);
        // A new view starts as a grid, like the layout manager and adapter built below.
        isList = false;
        // The icon shows the mode a tap leads to: list_icon while in grid mode and grid_icon while
        // in list mode.
        switcher.setBackgroundResource(isList ? R.mipmap.grid_icon : R.mipmap.list_icon);
        // Portrait gets two columns and any other orientation gets three, so a landscape screen
        // shows rows of three covers.
        if (getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT
                ) {
            layoutManager = new GridLayoutManager(getActivity(), 2);
            recyclerView.setLayoutManager(layoutManager);
        }
        else{
            layoutManager = new GridLayoutManager(getActivity(),3);
            recyclerView.setLayoutManager(layoutManager);
        }
        int space = getResources().getDimensionPixelSize(R.dimen.recycler_grid_space);
        // Added once per created view, because the listener swaps only the layout manager and
        // never adds the spacing again.
        recyclerView.addItemDecoration(new GridItemDecoration(space));
        comicAdapter = new ComicAdapter(getActivity(), this, isFrom);
        recyclerView.setAdapter(comicAdapter);
        switcher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isList = !isList;
                int pos = 0;
                // GridLayoutManager extends LinearLayoutManager, so a grid passes both checks and
                // reads the same position twice, while a list passes only the first check.
                if(layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager mLayoutManager = (LinearLayoutManager) layoutManager;
                    pos = mLayoutManager.findFirstVisibleItemPosition();
                }
                if(layoutManager instanceof GridLayoutManager) {
                    GridLayoutManager mLayoutManager = (GridLayoutManager) layoutManager;
                    pos = mLayoutManager.findFirstVisibleItemPosition();
                }
                switcher.setBackgroundResource(isList ? R.mipmap.grid_icon : R.mipmap.list_icon);
                // Example: if a two-column grid shows items 6 and 7 in its top row, pos is 6 and
                // the new list opens at item 6.
                if (isList) {
                    layoutManager = new LinearLayoutManager(getActivity());
                    recyclerView.setLayoutManager(layoutManager);
                    // The mode is set before the adapter is attached again, so the rows built
                    // after this use the new mode.
                    comicAdapter.setIsList(isList);
                    recyclerView.setAdapter(comicAdapter);
                    layoutManager.scrollToPosition(pos);
                }
                else {
                    if (getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT
                            ) {
                        layoutManager = new GridLayoutManager(getActivity(), 2);
                        recyclerView.setLayoutManager(layoutManager);
                    }
                    else{
                        layoutManager = new GridLayoutManager(getActivity(),3);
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
        loadData();

    }

    public void loadData() {
        // Empties the adapter first so that old items are not shown while the new request runs.
        if (comicAdapter != null)
            comicAdapter.clearItems();
        loadList();
    }

    private void loadList() {
        // Set to INVISIBLE rather than GONE in both callbacks, so the view keeps its space in the
        // layout.
        progressBar.setVisibility(View.VISIBLE);
        Preference.load(getActivity());
        Call<ComicResponse> call = MainApplication.getApiService().getComicList(catId, subCatId, Preference.userId);
        call.enqueue(new Callback<ComicResponse>() {
            @Override
            public void onResponse(Call<ComicResponse> call, Response<ComicResponse> response) {
                progressBar.setVisibility(View.INVISIBLE);
                ComicResponse comicResponse = response.body();
                // A null body, as on an error status, only hides the progress view and leaves the
                // list and the visibility of the switcher and empty text as they were.
                if (comicResponse != null) {
                    comicList = comicResponse.getComicList();
                    if (comicList != null) {
                        switcher.setVisibility(View.VISIBLE);
                        noListText.setVisibility(View.GONE);
                        comicAdapter.itemsList(comicList);
                    }
                    // An empty list has already been passed to the adapter above; this step then
                    // reverses the visibility set there and shows the empty text.
                    if (comicList != null && comicList.size() <= 0) {
                        switcher.setVisibility(View.GONE);
                        noListText.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFailure(Call<ComicResponse> call, Throwable t) {
                progressBar.setVisibility(View.INVISIBLE);
                // The Toast uses getActivity() as its context, so a callback arriving after detach
                // has no context and shows nothing.
                if (getActivity() == null) return;
                Toast.makeText(getActivity(), t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void addWishList(int comicId, final int position) {
        Preference.load(getActivity());
        FavouriteRequest favouriteRequest = new FavouriteRequest();
        favouriteRequest.setComicId(comicId);
        favouriteRequest.setUserId(Preference.userId);
        Call<CreateWishListResponse> call = MainApplication.getApiService().addToWishlist(favouriteRequest);
        call.enqueue(new Callback<CreateWishListResponse>() {
            @Override
            public void onResponse(Call<CreateWishListResponse> call, Response<CreateWishListResponse> response) {

                // An error response has no body and is taken as not added.
                if (response.body() != null && response.body().isResponse()) {
                    comicList.get(position).setWishlistStatus(1);
                    comicAdapter.itemsList(comicList);
                } else {
                    Toast.makeText(getActivity(), getString(R.string.already_in_wishlist), Toast.LENGTH_SHORT)
                            .show();
                }
            }

            @Override
            public void onFailure(Call<CreateWishListResponse> call, Throwable t) {
                Toast.makeText(getActivity(), t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void removeWishList(int comicId, final int position) {
        Preference.load(getActivity());
        FavouriteRequest favouriteRequest = new FavouriteRequest();
        favouriteRequest.setDeleteComicId(comicId);
        favouriteRequest.setUserId(Preference.userId);
        List<FavouriteRequest> favouriteRequests = new ArrayList<>();
        favouriteRequests.add(favouriteRequest);
        Call<String> call = MainApplication.getApiService().deleteWishListItem(favouriteRequests);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                String res = response.body();
                // The text body is compared without regard to case, so SUCCESS counts as well; a
                // null body matches neither word, falls to the last branch and is used as the
                // toast text.
                if ("Success".equalsIgnoreCase(res)) {
                    comicList.get(position).setWishlistStatus(0);
                    comicAdapter.itemsList(comicList);
                } else if ("Failure".equalsIgnoreCase(res)) {
                    Toast.makeText(getActivity(), "Failed to remove from Wishlist", Toast.LENGTH_SHORT)
                            .show();
                } else {
                    Toast.makeText(getActivity(), res, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                Toast.makeText(getActivity(), t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void itemClick(int position) {
        int comicId = comicList.get(position).getComicId();
        int Freesubscription = comicList.get(position).getFreesubscription();
        Intent intent = new Intent(getActivity(), ComicBookDetailsActivity.class);
        intent.putExtra("comic_id", comicId);
        intent.putExtra("cat_id", catId);
        intent.putExtra("cat_name",catName);
        intent.putExtra("Freesubscription",Freesubscription);
        startActivity(intent);
    }
}
