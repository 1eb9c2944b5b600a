/*
 * Fetches one category's comics into a RecyclerView that can be shown as a grid or as a
 * single-column list, and updates each row's wishlist status through add and delete requests.
 * onCreate reads the ids, the name and isFrom from the arguments. onCreateView builds the view,
 * the adapter and the toggle, and onViewCreated calls loadData, which clears the adapter and
 * enqueues the request. The response stores comicList, and that list is the one indexed by
 * position in the wishlist callbacks and in itemClick. Preference.load runs before each request
 * reads Preference.userId.
 */
package com.galvorio.comicsprans.app.fragments;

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

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Same screen as the new-arrivals fragment, and it calls the same getComicList endpoint with the
 * same argument keys. The difference is a debug log in onCreate.
 */
public class ComicPopularBooksFragment extends ComicBaseFragment {
    private ComicAdapter comicAdapter;
    /**
     * Always starts in grid mode. The choice is not kept when the fragment or its view is
     * recreated.
     */
    private boolean isList = false;
    /**
     * Argument keys for, in order, the category id, the subcategory id, the category name and the
     * isFrom value that goes to ComicAdapter.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String ARG_PARAM3 = "param3";
    private static final String ARG_PARAM4 = "isFromFlag";
    private RecyclerView recyclerView;
    /**
     * Holds the last list from the server; it is null until a response with a list arrives, and
     * positions from the adapter index it.
     */
    private List<Comic> comicList;
    private int subCatId;
    private int catId;
    private String catName;
    private int isFrom;
    private LinearLayout progessbar;
    private ImageView switcher;
    /**
     * The current manager, which the toggle replaces each time after taking the first visible
     * position from the old one.
     */
    private RecyclerView.LayoutManager layoutManager;
    private TextView noListText;

    public ComicPopularBooksFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments, catId and subCatId keep 0 and catName keeps null, and those values
        // are what the request sends.
        if (getArguments() != null) {
            catId = getArguments().getInt(ARG_PARAM1);
            subCatId = getArguments().getInt(ARG_PARAM2);
            catName = getArguments().getString(ARG_PARAM3);
            isFrom = getArguments().getInt(ARG_PARAM4);
            Log.d("Category Id ", " Category Id inside fragment Popular : " + catId + "  " + subCatId);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_comic_books, container, false);

        recyclerView = (RecyclerView) view.findViewById(R.id.comic_books_list);
        progessbar = (LinearLayout) view.findViewById(R.id.progressBar3);
        switcher = (ImageView) view.findViewById(R.id.layout_switch);
        // A new view starts as a grid, like the layout manager and adapter built below.
        isList = false;
        // The switch shows the target mode, not the current one: list_icon in grid mode and
        // grid_icon in list mode.
        switcher.setBackgroundResource(isList ? R.mipmap.grid_icon : R.mipmap.list_icon);
        // The column count comes from orientation: 2 in portrait and 3 otherwise, so a tablet held
        // landscape lays out rows of three.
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
        // The decoration is added only here, once per view; toggling keeps it because it does not
        // rebuild the RecyclerView.
        recyclerView.addItemDecoration(new GridItemDecoration(space));
        comicAdapter = new ComicAdapter(getActivity(), this, isFrom);
        recyclerView.setAdapter(comicAdapter);

        switcher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isList = !isList;
                int pos = 0;
                // A GridLayoutManager is also a LinearLayoutManager, so in grid mode both branches
                // run and give the same position; in list mode only this one matches.
                if(layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager mLayoutManager = (LinearLayoutManager) layoutManager;
                     pos = mLayoutManager.findFirstVisibleItemPosition();
                }
                if(layoutManager instanceof GridLayoutManager) {
                    GridLayoutManager mLayoutManager = (GridLayoutManager) layoutManager;
                    pos = mLayoutManager.findFirstVisibleItemPosition();
                }
                switcher.setBackgroundResource(isList ? R.mipmap.grid_icon : R.mipmap.list_icon);
                // Example: in a three-column grid whose top row holds items 9 to 11, pos is 9, so
                // the list starts at item 9; switching back scrolls the grid so that item 9 is
                // visible.
                if (isList) {
                    layoutManager = new LinearLayoutManager(getActivity());
                    recyclerView.setLayoutManager(layoutManager);
                    // The adapter learns the new mode first, and attaching it again makes the
                    // RecyclerView lay out its rows in that mode.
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
        // Runs for each newly created view, so a recreated view always requests the list again.
        loadData();

    }

    public void loadData() {
        // Clears the rows left from an earlier load before the new call goes out.
        if (comicAdapter != null)
            comicAdapter.clearItems();
        loadList();
    }

    private void loadList() {
        // Shown for the duration of the request; both callbacks make it INVISIBLE, which keeps its
        // place in the layout.
        progessbar.setVisibility(View.VISIBLE);
        Preference.load(getActivity());
        // The user id is read from Preference after the load call just above; the category and
        // subcategory ids are those from the arguments.
        Call<ComicResponse> call = MainApplication.getApiService().getComicList(catId, subCatId, Preference.userId);
        call.enqueue(new Callback<ComicResponse>() {
            @Override
            public void onResponse(Call<ComicResponse> call, Response<ComicResponse> response) {
                progessbar.setVisibility(View.INVISIBLE);
                ComicResponse comicResponse = response.body();
                // With a null body, as on an error status, only the progress view changes.
                if (comicResponse != null) {
                    comicList = comicResponse.getComicList();
                    if (comicList != null) {
                        switcher.setVisibility(View.VISIBLE);
                        noListText.setVisibility(View.GONE);
                        comicAdapter.itemsList(comicList);
                    }
                    // An empty list still goes to the adapter above, and then this block hides the
                    // switcher and shows the empty text again; a null list skips both blocks.
                    if (comicList != null && comicList.size() <= 0) {
                        switcher.setVisibility(View.GONE);
                        noListText.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFailure(Call<ComicResponse> call, Throwable t) {
                // On a network failure this hides the progress view and shows the error, unless the
                // fragment has detached meanwhile.
                progessbar.setVisibility(View.INVISIBLE);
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
                // A response with no body, as on an error status, is taken as not added.
                if (response.body() != null && response.body().isResponse()) {
                    comicList.get(position).setWishlistStatus(1);
                    comicAdapter.itemsList(comicList);
                } else {
                    // A false flag in the response body also leads here and shows the
                    // already-in-wishlist message.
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
                // The string body is matched ignoring case; any other text, and a null body,
                // reaches the final branch, which shows that body as the toast text.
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
