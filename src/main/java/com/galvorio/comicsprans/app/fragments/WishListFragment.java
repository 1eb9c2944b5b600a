/*
 * Loads the current user's wishlist from the server, shows it with a running total, and lets items
 * be removed or the whole total be paid through the Paytm SDK. loadList fetches the list, and
 * totalPrice sums it into `tPrice`, which both gates the place-order button and becomes the
 * transaction amount. The adapter gets a reference to this fragment and can route removals to
 * deleteWishListItem, which reloads the list on success. updateComic turns the loaded list into
 * one booking request per comic and then opens the orders screen; showProgress comes from
 * BaseFragment.
 */
package com.galvorio.comicsprans.app.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galvorio.comicsprans.app.MainApplication;
import com.galvorio.comicsprans.app.Preference;
import com.galvorio.comicsprans.app.R;
import com.galvorio.comicsprans.app.activities.Appconstansts;
import com.galvorio.comicsprans.app.activities.HomeActivity;
import com.galvorio.comicsprans.app.activities.MyOrdersActivity;
import com.galvorio.comicsprans.app.adapters.FavouriteWishListAdapter;
import com.galvorio.comicsprans.app.api.request.ComicBookingRequest;
import com.galvorio.comicsprans.app.api.request.FavouriteRequest;
import com.galvorio.comicsprans.app.api.response.Comic;
import com.galvorio.comicsprans.app.api.response.WishListResponse;
import com.galvorio.comicsprans.app.util.Util;
import com.paytm.pgsdk.PaytmMerchant;
import com.paytm.pgsdk.PaytmOrder;
import com.paytm.pgsdk.PaytmPGService;
import com.paytm.pgsdk.PaytmPaymentTransactionCallback;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WishListFragment extends BaseFragment {

    private RecyclerView recyclerView;
    private Button placeOrder;
    private TextView totalPrice;
    /**
     * Sum of the prices of the last loaded list. It is 0 before the first load and when the list
     * is null.
     */
    private double tPrice = 0;
    private List<Comic> comicList;

    private LinearLayout header;
    private LinearLayout bottom;
    private ViewStub viewStub;

    /**
     * Created at field initialization with a reference to this fragment, before any view exists.
     * It is attached to the RecyclerView in onViewCreated.
     */
    private FavouriteWishListAdapter adapter = new FavouriteWishListAdapter(this);

    public WishListFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_wishlist, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = (RecyclerView) view.findViewById(R.id.wish_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        header = (LinearLayout) view.findViewById(R.id.header);
        bottom = (LinearLayout) view.findViewById(R.id.bottom);
        placeOrder = (Button) view.findViewById(R.id.place_order);
        totalPrice = (TextView) view.findViewById(R.id.items_total_price);
        viewStub = (ViewStub) view.findViewById(R.id.view_stub);
       

        placeOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty or not-yet-loaded wishlist leaves the total at 0, so the tap does
                // nothing.
                if(tPrice >0){
                  onStartTransaction();
                  }
            }
        });

        // Called last, because the response callback touches header, bottom, viewStub and
        // totalPrice, which are all bound above.
        loadList();
    }

    /**
     * A null request is ignored without showing progress. The API takes a list, so the single
     * request is wrapped in a one-element list.
     */
    public void deleteWishListItem(FavouriteRequest request) {
        if (request != null) {
            showProgress(true);
            List<FavouriteRequest> list = new ArrayList<>();
            list.add(request);
            Call<String> call = MainApplication.getApiService().deleteWishListItem(list);
            call.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    showProgress(false);
                    String res = response.body();
                    // The match ignores case. A null body fails both equalsIgnoreCase checks and
                    // reaches the last branch.
                    if ("Success".equalsIgnoreCase(res)) {
                        // Reloading recomputes both the items and the total after the server has
                        // removed the entry.
                        loadList();
                        Toast.makeText(getActivity(), "Successfully removed from Wishlist", Toast.LENGTH_SHORT).show();
                    } else if ("Failure".equalsIgnoreCase(res)){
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
    }

    private void loadList() {
        showProgress(true);
        Preference.load(getActivity());
        Call<WishListResponse> call = MainApplication.getApiService().getWishList(Preference.userId);
        call.enqueue(new Callback<WishListResponse>() {
            @Override
            public void onResponse(Call<WishListResponse> call, Response<WishListResponse> response) {
                showProgress(false);
                WishListResponse wishListResponse = response.body();
                if (wishListResponse != null) {
                    comicList = wishListResponse.getList();
                    // Runs before the size check, so an empty list resets tPrice to 0 and the
                    // label to that amount.
                    totalPrice(comicList);
                    if (comicList != null && comicList.size() > 0) {
                        header.setVisibility(View.VISIBLE);
                        // The bottom bar is hidden in both branches.
                        bottom.setVisibility(View.GONE);
                        adapter.itemsList(getContext(),comicList);
                    } else {
                        adapter.clearItemsList();
                        header.setVisibility(View.GONE);
                        bottom.setVisibility(View.GONE);
                        // Replaces the stub with its layout to show the empty state. A ViewStub
                        // can be inflated only once.
                        viewStub.inflate();
                    }
                }
            }

            @Override
            public void onFailure(Call<WishListResponse> call, Throwable t) {
                showProgress(false);
                if (getActivity() == null) return;
                Toast.makeText(getActivity(), t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Sums the getComicPrice() values: 50.0 and 75.5 give 125.5, shown as "Rs." followed by
     * Util.convertString(125.5). A null list gives 0.
     */
    private void totalPrice(List<Comic> items) {
        double amount = 0;
        if (items != null) {
            for (Comic comic : items) {
                amount += comic.getComicPrice();
            }
        }
        tPrice = amount;
        totalPrice.setText("Rs." + Util.convertString(amount));
    }

    /**
     * Needs comicList to be loaded, because the loop dereferences it. Each comic becomes one
     * request with quantity 1, action "Delivered", the stored payment flag and the current time,
     * and all requests go in a single call.
     */
    private void updateComic() {
        showProgress(true);
        List<ComicBookingRequest> requests = new ArrayList<>();
        Preference.load(getActivity());


        for (Comic c : comicList) {
            ComicBookingRequest request = new ComicBookingRequest();
            request.setUserId(Preference.userId);
            request.setComicId(c.getComicId());
            request.setAction("Delivered");
            request.setFlag(Preference.PAYMENTFLAG);
            request.setActionTime(new Date());
            request.setPrice(c.getComicPrice());
            request.setQuantity(1);
            requests.add(request);
        }

        Call<String> call = MainApplication.getApiService().updateComicAfterPayment(requests);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // Navigation happens on any HTTP response, whatever the body says.
                showProgress(false);
                Intent intent = new Intent(getActivity(), MyOrdersActivity.class);
                // NEW_TASK with CLEAR_TASK empties the back stack, so Back from the orders screen
                // does not return here.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                // Passing 0 for both resources removes the transition animation.
                getActivity().overridePendingTransition(0,0);
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // On failure the spinner is hidden and the user stays on this screen.
                showProgress(false);
            }
        });
    }

    /**
     * Builds the id as "ORDER", then the current milliseconds, then a random 0–9999 with no
     * padding: 1234567890123 and 42 give "ORDER123456789012342".
     */
    private String initOrderId() {
        Random r = new SecureRandom();
        return "ORDER" + System.currentTimeMillis()
                + r.nextInt(10000);
    }


    @SuppressWarnings("unused")
    public void onStartTransaction() {

        //Staging
        PaytmPGService Service = PaytmPGService.getStagingService();

        Map<String, String> paramMap = new HashMap<String, String>();

        // Reloads preferences so that CUST_ID carries the current userId.
        Preference.load(getActivity());
        paramMap.put("ORDER_ID", initOrderId());//Order id, unique for one transaction
        paramMap.put("MID", Appconstansts.MID);
        paramMap.put("CUST_ID", String.valueOf(Preference.userId));
        paramMap.put("CHANNEL_ID", Appconstansts.CHANNEL_ID);
        paramMap.put("INDUSTRY_TYPE_ID", Appconstansts.INDUSTRY_TYPE_ID);
        paramMap.put("WEBSITE", Appconstansts.WEBSITE);
        // String.valueOf(double) always keeps a decimal part: 125.5 becomes "125.5" and 100
        // becomes "100.0".
        paramMap.put("TXN_AMOUNT", String.valueOf(tPrice));

        PaytmOrder Order = new PaytmOrder(paramMap);

        PaytmMerchant Merchant = new PaytmMerchant("http://203.0.113.10:8484/Checksumcsharp/GenerateChecksum.aspx",
                "http://203.0.113.10:8484/Checksumcsharp/VerifyChecksum.aspx");
        // The order is registered with the service before startPaymentTransaction is called.
        Service.initialize(Order, null);
        Service.startPaymentTransaction(getActivity(), true, true,
                new PaytmPaymentTransactionCallback() {
                    public void someUIErrorOccurred(String inErrorMessage) {
                    }

                    @Override
                    public void onTransactionResponse(Bundle inResponse) {
                        Log.d("LOG", "Payment Transaction : " + inResponse);
                        Toast.makeText(getActivity(), "Payment Transaction response " + inResponse.toString(), Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void networkNotAvailable() {
                        // Called when the network is not available.
                    }

                    @Override
                    public void clientAuthenticationFailed(String inErrorMessage) {
                        // Client authentication failed; go back to the home screen.
                        Intent intent = new Intent(getActivity(), HomeActivity.class);
                        startActivity(intent);


                    }

                    @Override
                    public void onErrorLoadingWebPage(int iniErrorCode, String inErrorMessage, String inFailingUrl) {
                    }

                    @Override
                    public void onBackPressedCancelTransaction() {
                    }

                    @Override
                    public void onTransactionCancel(String inErrorMessage, Bundle inResponse) {
                        Log.d("LOG", "Payment Transaction Failed " + inErrorMessage);
                        Toast.makeText(getActivity(), "Payment Transaction Failed ", Toast.LENGTH_LONG).show();
                    }

                });

    }
}
