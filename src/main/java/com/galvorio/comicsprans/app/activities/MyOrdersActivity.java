/*
 * Shows the signed-in user's purchase history in a vertical list that is fetched asynchronously
 * for the user id loaded from Preference. onCreate sets up the toolbar, the list and the filter
 * link, reads the optional "comicId" and "months" extras, and then calls loadList. The response
 * callback fills the adapter; when a month range was passed, it then replaces that list with only
 * the orders whose category id equals comicId and whose update date falls inside the range. The
 * filter link hands the current comicId and months to FiltersActivity as "comicId1" and "months1".
 * The cart count is reread in onStart and after a result with request code 1.
 */
package com.galvorio.comicsprans.app.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;
import android.widget.Toast;

import com.galvorio.comicsprans.app.MainApplication;
import com.galvorio.comicsprans.app.Preference;
import com.galvorio.comicsprans.app.R;
import com.galvorio.comicsprans.app.adapters.MyOrdersListAdapter;
import com.galvorio.comicsprans.app.api.response.GetPurchaseHistory;
import com.galvorio.comicsprans.app.api.response.GetPurchaseResponse;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyOrdersActivity extends BaseNavigationActivity {
    private RecyclerView recyclerView;
    /**
     * Last unfiltered list returned by the server; null until the first successful response.
     */
    List<GetPurchaseHistory> myOrders;
    private int cartItemsCount = 0;
    /**
     * Created with this activity at construction and attached to the list in onCreate, before any
     * data has arrived.
     */
    private MyOrdersListAdapter adapter = new MyOrdersListAdapter(this);
    /**
     * Receives the orders that pass both the comic and the month test in loadList's callback.
     */
    List<GetPurchaseHistory> tempMyorders = new ArrayList<>();
    private ViewStub viewStub;

    TextView tv_filterOrders,tv_3mnths;
    int comicId,months;

    private String TAG = MyOrdersActivity.class.getSimpleName();

    /**
     * The layout id goes to BaseNavigationActivity's constructor instead of a setContentView call
     * here.
     */
    public MyOrdersActivity() {
        super(R.layout.activity_my_orders);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e(TAG, "onCreate.................");

        getSupportActionBar().setDisplayShowTitleEnabled(false);
        ((TextView) toolbar.findViewById(R.id.toolbar_title)).setText(R.string.my_order_title);
        // Tapping the toolbar logo leaves this screen through goToHome.
        getToolbarLogoIcon(toolbar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goToHome();
            }
        });

        recyclerView = (RecyclerView) findViewById(R.id.my_orders_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        tv_filterOrders=(TextView)findViewById(R.id.tv_filterOrders);

        tv_3mnths=(TextView)findViewById(R.id.tv_3mnths);
        // Defaults to 0 when the extra is absent, so 3 shows "Last 3 month(s)" while 0 or a
        // negative value shows only blank spaces.
        int receiveValue=getIntent().getIntExtra("months",0);
        if (receiveValue>0){
            tv_3mnths.setText("Last "+receiveValue +" month(s)");
        }else{
            tv_3mnths.setText("    ");
        }

        // comicId and months keep their default of 0 when these extras are missing, and with
        // months at 0 the filter in loadList is skipped.
        if(getIntent().hasExtra("comicId")) {
            comicId = getIntent().getExtras().getInt("comicId");
            Log.e("myorder comicId",comicId+"");
        }
        if (getIntent().hasExtra("months")){
            months=getIntent().getExtras().getInt("months");
            Log.e("myorder  months",months+"");
        }
        tv_filterOrders.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(MyOrdersActivity.this,FiltersActivity.class);
                i.putExtra("comicId1",comicId);
                i.putExtra("months1",months);
                startActivity(i);
            }
        });
        // Looked up before loadList runs, because the response callback may inflate it to show the
        // empty state.
        viewStub=(ViewStub)findViewById(R.id.view_stub);

        loadList();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Runs each time the screen becomes visible, so the count reflects changes made on other
        // screens.
        setCartItemCount(MainApplication.getCartCount());
    }

    private void loadList() {
        Log.e(TAG, "loadList...");

        showProgress(true);

        // Loads stored preferences first so that Preference.userId holds the saved user id when
        // the request is built.
        Preference.load(this);
        Call<GetPurchaseResponse> call = MainApplication.getApiService().getMyOrders(Preference.userId);
        call.enqueue(new Callback<GetPurchaseResponse>() {
            @Override
            public void onResponse(Call<GetPurchaseResponse> call, Response<GetPurchaseResponse> response) {
                // Progress is hidden before the body is inspected, so it also disappears when the
                // body is null.
                showProgress(false);

                GetPurchaseResponse myOrdersResponse = response.body();
                if (myOrdersResponse != null) {
                    myOrders = myOrdersResponse.getOrderList();
                    Log.e("myOrders...", "" + (myOrders != null ? myOrders.size() : 0));
                    // A null or empty order list clears the adapter and inflates the empty-state
                    // stub.
                    if (myOrders != null && myOrders.size() > 0) {
                        adapter.itemsList(myOrders);
                    } else {
                        adapter.clearItemsList();
                        viewStub.inflate();
                    }
                }

                // Narrow the list to the selected comic within the chosen month range
                if (months>0){
                    if (myOrders != null && myOrders.size() > 0){
                        for (int i=0;i<myOrders.size();i++){
                            if(comicId==myOrders.get(i).getCategoryID()){
                                // Example: with comicId 5 and months 3, only orders whose
                                // getCategoryID() is 5 and whose update date isThisDateWithinRange
                                // accepts for 3 months are kept.
                                if(BaseActivity.isThisDateWithinRange(myOrders.get(i).getUpdateDate(),months)){
                                    tempMyorders.add(myOrders.get(i));
                                }
                            }
                        }
                        // When nothing matches, the list is cleared and the empty state is shown,
                        // even if unfiltered orders exist.
                        if (tempMyorders != null && tempMyorders.size() > 0) {
                            adapter.itemsList(tempMyorders);
                        } else {
                            adapter.clearItemsList();
                            viewStub.inflate();
                        }
                    }
                }

            }

            @Override
            public void onFailure(Call<GetPurchaseResponse> call, Throwable t) {
                showProgress(false);
                // On a network or parsing failure, the throwable's message appears as a short
                // toast and the list is left unchanged.
                Toast.makeText(MyOrdersActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The up arrow closes this screen, and the item is still passed on to the
                // superclass.
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e("onResume...", "TESTonResume");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("ACTIVITY...", "TEST" + requestCode+resultCode);
        // Only request code 1 triggers a cart count refresh.
        if (requestCode == 1) {
            setCartItemCount(MainApplication.getCartCount());
        }
    }

    /**
     * Stores the count, then asks Android to rebuild the options menu so that the menu is created
     * again after the change.
     */
    private void setCartItemCount(int count) {
        cartItemsCount = count;
        invalidateOptionsMenu();
    }
}
