/*
 * Shows the signed-in user's favourite comics and removes one on request. onViewCreated attaches
 * the shared adapter and calls loadList, which fetches the favourites for Preference.userId and
 * either hands them to the adapter or, when there are none, inflates the empty-view stub.
 * deleteFavouriteItem sends a one-element removal list and, on a "Success" reply, calls loadList
 * again so the rows match the server. Both requests run asynchronously through Retrofit, each
 * wrapped in showProgress(true) and showProgress(false).
 */
package com.galvorio.comicsprans.app.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Toast;

import com.galvorio.comicsprans.app.MainApplication;
import com.galvorio.comicsprans.app.Preference;
import com.galvorio.comicsprans.app.R;
import com.galvorio.comicsprans.app.adapters.FavouriteWishListAdapter;
import com.galvorio.comicsprans.app.api.request.FavouriteRequest;
import com.galvorio.comicsprans.app.api.response.Comic;
import com.galvorio.comicsprans.app.api.response.FavouriteListResponse;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Favourites tab of MyWishListActivity; shares FavouriteWishListAdapter and its row layout with
 * WishListFragment. The adapter calls deleteFavouriteItem after the remove is confirmed.
 */
public class FavouriteFragment extends BaseFragment {

    private RecyclerView recyclerView;
    /**
     * Holds the last list the server sent. It is null until a reply with a body arrives and is
     * replaced by each such reply.
     */
    private List<Comic> comicList;
    private ViewStub viewStub;

    /**
     * Built when the fragment is constructed, before any view exists. onViewCreated attaches this
     * same adapter to each new RecyclerView.
     */
    private FavouriteWishListAdapter adapter = new FavouriteWishListAdapter(this);

    /**
     * Android re-creates fragments through a public no-argument constructor, so this constructor
     * must stay.
     */
    public FavouriteFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_favourite, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = (RecyclerView) view.findViewById(R.id.favourite_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter is attached before loadList runs, so the rows from the reply go into a list
        // that is already showing.
        recyclerView.setAdapter(adapter);
        // The stub must be looked up before loadList, because the empty-list branch of the reply
        // inflates it.
        viewStub = (ViewStub) view.findViewById(R.id.view_stub);

        // The list is fetched on every onViewCreated, so a re-created view shows the server's
        // current favourites.
        loadList();
    }

    /**
     * A null request does nothing: no progress is shown and no call is made. The API takes a list,
     * so the single request is wrapped in one.
     */
    public void deleteFavouriteItem(FavouriteRequest request) {
        if (request != null) {
            showProgress(true);
            List<FavouriteRequest> list = new ArrayList<>();
            list.add(request);
            Call<String> call = MainApplication.getApiService().deleteFavouriteItem(list);
            call.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    showProgress(false);
                    String res = response.body();
                    // The comparison is called on the constant, so a null body does not throw here
                    // and falls to the last branch. Because case is ignored, "SUCCESS" also counts
                    // as success.
                    if ("Success".equalsIgnoreCase(res)) {
                        // The list is reloaded only on success. After a failure the rows stay as
                        // they were.
                        loadList();
                        Toast.makeText(getActivity(), "Successfully removed from Favourites", Toast.LENGTH_SHORT).show();
                    } else if ("Failure".equalsIgnoreCase(res)) {
                        Toast.makeText(getActivity(), "Failed to remove from Favourites", Toast.LENGTH_SHORT).show();
                    } else {
                        // Any other reply text is shown to the user as it came.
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
    }

    private void loadList() {
        showProgress(true);
        // Preference.load runs before Preference.userId is read, so the request uses the stored
        // user.
        Preference.load(getActivity());
        Call<FavouriteListResponse> call = MainApplication.getApiService().getFavouriteList(Preference.userId);
        call.enqueue(new Callback<FavouriteListResponse>() {
            @Override
            public void onResponse(Call<FavouriteListResponse> call, Response<FavouriteListResponse> response) {
                showProgress(false);
                FavouriteListResponse favouriteListResponse = response.body();
                // A reply without a body, such as Retrofit's result for an error status, leaves
                // both the rows and the stub untouched.
                if (favouriteListResponse != null) {
                    comicList = favouriteListResponse.getList();
                    // Logs the count of favourites received, or 0 when the list is null.
                    Log.e("favourites...", "" + (comicList != null ? comicList.size() : 0));
                    if (comicList != null && comicList.size() > 0) {
                        adapter.itemsList(getContext(), comicList);
                    } else {
                        // The stub can be inflated only once; it is still in place here, because
                        // an empty list leaves nothing to remove and so never loads again.
                        adapter.clearItemsList();
                        viewStub.inflate();
                    }
                }
            }

            @Override
            public void onFailure(Call<FavouriteListResponse> call, Throwable t) {
                showProgress(false);
                // If the fragment is detached by the time the reply arrives, getActivity is null
                // and no toast is shown.
                if (getActivity() == null) return;
                Toast.makeText(getActivity(), t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
