/*
 * Lists the comics of one category and subcategory and lets the user pick exactly `bookcount` of
 * them for a subscription. onCreate reads the arguments and copies the subscription price into the
 * static `Appconstansts.subscriptionPrice`. onCreateView builds the RecyclerView, the adapter and
 * the two click listeners, and onViewCreated then starts the fetch through loadData. The buy
 * button compares the adapter's selection with `bookcount` and hands the selection to the payment
 * screen through the static `Appconstansts.selectedList`, not through the Intent.
 */
package com.galvorio.comicsprans.app.fragments;

import android.app.AlertDialog;
import android.app.Fragment;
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galvorio.comicsprans.app.MainApplication;
import com.galvorio.comicsprans.app.Preference;
import com.galvorio.comicsprans.app.R;
import com.galvorio.comicsprans.app.activities.Appconstansts;
import com.galvorio.comicsprans.app.activities.PaymentActivitySubscription;
import com.galvorio.comicsprans.app.adapters.ComicAdapter;
import com.galvorio.comicsprans.app.api.response.Comic;
import com.galvorio.comicsprans.app.api.response.ComicResponse;
import com.galvorio.comicsprans.app.helpers.GridItemDecoration;
import com.galvorio.comicsprans.app.util.NetworkUtility;
import com.galvorio.comicsprans.app.util.Util;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SubscriptionBooksFragment extends Fragment {

    /**
     * Number of comics the user must select; it is passed to the adapter and checked on buy. It
     * stays 0 when the arguments lack "bookcount", because Bundle.getInt returns 0 for a missing
     * key.
     */
    int bookcount;

    /**
     * Price read from the arguments. It is also written to a static field so that it outlives this
     * fragment.
     */
    double subscriptionCost = 0;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String ARG_PARAM3 = "param3";
    /**
     * The fourth key is the literal "isFrom", while the first three use generic names.
     */
    private static final String ARG_PARAM4 = "isFrom";
    private int catId;
    private int subCatId;
    private String catName;
    /**
     * When this is 1, the layout switcher is hidden and list mode is forced in onCreateView; any
     * other value allows switching.
     */
    private int isFrom = 0;
    private boolean isList = false;
    private RecyclerView recyclerView;
    /**
     * This is replaced on every toggle, so the click handler must read the first visible position
     * from the old instance before swapping it.
     */
    private RecyclerView.LayoutManager layoutManager;
    private ComicAdapter comicAdapter;
    private ImageView switcher;
    private LinearLayout progressBar;
    private Button subscriptionBuy;

    private TextView noListText;
    private List<Comic> comicList;
    public SubscriptionBooksFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments, every field keeps its default (ids 0, name null, bookcount 0, cost 0)
        // and the static price is not written.
        if (getArguments() != null) {
            catId = getArguments().getInt(ARG_PARAM1);
            subCatId = getArguments().getInt(ARG_PARAM2);
            catName = getArguments().getString(ARG_PARAM3);
            isFrom = getArguments().getInt(ARG_PARAM4);
            bookcount = getArguments().getInt("bookcount");
            subscriptionCost=getArguments().getDouble("subscriptionCost");
            // Static, shared state: whatever screen is opened later reads the price from here.
            Appconstansts.subscriptionPrice=subscriptionCost;
            Log.e("bookcount...",""+"bookcount..."+bookcount );
            Log.e("Subscription...",""+"subscriptionCost..."+subscriptionCost );


        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_comic_books, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.comic_books_list);
        progressBar = (LinearLayout) view.findViewById(R.id.progressBar3);
        subscriptionBuy= (Button) view.findViewById(R.id.subscription_buy);
        switcher = (ImageView) view.findViewById(R.id.layout_switch);
        if (isFrom == 1) {
            switcher.setVisibility(View.GONE);
            isList = true;
        } else {
            // The icon shows the mode a tap will switch to: the grid icon while in list mode, the
            // list icon while in grid mode.
            switcher.setBackgroundResource(isList ? R.mipmap.grid_icon : R.mipmap.list_icon);
        }
        // The first layout depends only on orientation, with 1 column in portrait and 3 in
        // landscape. It does not depend on isList, so isFrom == 1 still starts with a grid
        // manager.
        if (getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            layoutManager = new GridLayoutManager(getActivity(), 1);
            recyclerView.setLayoutManager(layoutManager);
        } else {
            layoutManager = new GridLayoutManager(getActivity(), 3);
            recyclerView.setLayoutManager(layoutManager);
        }
        // The decoration is added once here and stays attached when later toggles swap the layout
        // manager.
        int space = getResources().getDimensionPixelSize(R.dimen.recycler_grid_space);
        recyclerView.addItemDecoration(new GridItemDecoration(space));

        Log.e("bookcount...",""+"bookcount..."+bookcount );
        comicAdapter = new ComicAdapter(getActivity(), isFrom,bookcount);
        recyclerView.setAdapter(comicAdapter);

        switcher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is flipped first, so the icon and the branch below both reflect the new
                // mode.
                isList = !isList;
                int pos = 0;
                if (layoutManager instanceof LinearLayoutManager) {
                    pos = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
                } else if (layoutManager instanceof GridLayoutManager) {
                    pos = ((GridLayoutManager) layoutManager).findFirstVisibleItemPosition();
                }
                switcher.setBackgroundResource(isList ? R.mipmap.grid_icon : R.mipmap.list_icon);

                if (isList) {
                    layoutManager = new LinearLayoutManager(getActivity());
                    recyclerView.setLayoutManager(layoutManager);
                    comicAdapter.setIsList(isList);
                    // Setting the adapter again makes the RecyclerView drop its recycled holders,
                    // so item views are created afresh for the new mode.
                    recyclerView.setAdapter(comicAdapter);
                    // This keeps the user's place: if item 8 was the first visible item before the
                    // toggle, the new manager starts at 8.
                    layoutManager.scrollToPosition(pos);
                } else {
                    if (getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                        // Switching back to grid uses 2 columns in portrait, unlike the 1-column
                        // grid built in onCreateView.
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
        subscriptionBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The selection is stored in the static Appconstansts.selectedList, which the
                // payment activity can read after this click.
                List<Comic>  selectedList=comicAdapter.getselectedItems();
                Appconstansts.selectedList=new ArrayList<>();
                Appconstansts.selectedList=selectedList;
                Log.e("subscriptionBuy"," "+bookcount+"@@@@"+Appconstansts.selectedList.size() );
                // There are three outcomes. An exact match opens payment. With bookcount 3,
                // selecting 2 calls NoSubscription(…, 3), and selecting 4 calls Subscription(…,
                // 3).
                if (Appconstansts.selectedList.size()==bookcount) {
                    // The bundle is empty; the selection and price travel only through the
                    // Appconstansts statics.
                    Bundle bundle = new Bundle();
                    Intent intent = new Intent(getActivity(), PaymentActivitySubscription.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                else if(Appconstansts.selectedList.size()<bookcount){
                    Util.NoSubscription(getActivity(),bookcount);
                    Log.e("bookcount"," "+selectedList.size() );

                }
                else if(Appconstansts.selectedList.size()>bookcount){
                    Util.Subscription(getActivity(),bookcount);
                    Log.e("bookcount"," "+selectedList.size() );
                }

            }
        });

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The fetch runs only after onCreateView, because it needs comicAdapter and progressBar to
        // exist.
        loadData();
    }

    public void loadData() {
        // The adapter is cleared before the connectivity check, so stale items vanish even when
        // the device is offline.
        comicAdapter.clearItems();
        if (NetworkUtility.isInternetOn(getActivity())) {
            loadList();
        } else {
            showAlert(getActivity());
        }
    }

    /**
     * Static, so it needs a Context passed in. The only button dismisses the dialog, and there is
     * no retry.
     */
    public static void showAlert(Context ctx) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx)
                .setTitle("Network Error!")
                .setMessage("Please check internet connection.")
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });
        builder.create().show();
    }

    private void loadList() {
        // The spinner stays visible until one of the two callbacks hides it.
        progressBar.setVisibility(View.VISIBLE);
        // Reloads stored preferences so that Preference.userId is current before it is put into
        // the request.
        Preference.load(getActivity());
        Call<ComicResponse> call = MainApplication.getApiService().getComicList(catId, subCatId,Preference.userId);

        call.enqueue(new Callback<ComicResponse>() {
            @Override
            public void onResponse(Call<ComicResponse> call, Response<ComicResponse> response) {
                // Hidden for every response. For an HTTP error, Retrofit's body() is null, so
                // nothing else changes.
                progressBar.setVisibility(View.INVISIBLE);
                ComicResponse comicResponse = response.body();
                if (comicResponse != null) {
                    comicList = comicResponse.getComicList();
                    // On a non-empty list: show the switcher unless it is locked, hide the empty
                    // text, fill the adapter, and reveal the buy button. The buy button is made
                    // visible only here.
                    if (comicList != null && comicList.size() > 0) {
                        if (isFrom != 1) {
                            switcher.setVisibility(View.VISIBLE);
                        }
                        noListText.setVisibility(View.GONE);
                        comicAdapter.itemsList(comicList);
                        subscriptionBuy.setVisibility(View.VISIBLE);
                    }
                    // On an empty list, the empty-state text is shown. On a null list, neither
                    // branch runs and the views keep their state.
                    if (comicList != null && comicList.size() <= 0) {
                        switcher.setVisibility(View.GONE);
                        noListText.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFailure(Call<ComicResponse> call, Throwable t) {
                progressBar.setVisibility(View.INVISIBLE);
                // The spinner is hidden first. The toast is skipped once the fragment is detached,
                // because it needs a Context.
                if (getActivity() == null) return;
                Toast.makeText(getActivity(), t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
