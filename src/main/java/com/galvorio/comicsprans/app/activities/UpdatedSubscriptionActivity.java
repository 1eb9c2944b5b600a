/*
 * Hosts SubscriptionBooksFragment inside the my_books_list container, forwarding the category,
 * sub-category, origin, subscription cost and book count it receives as intent extras. onCreate
 * reads these values, repacks them into a new Bundle as the fragment's arguments, and replaces
 * whatever the container held. The toolbar logo leads home, and the home menu item closes the
 * activity.
 */
package com.galvorio.comicsprans.app.activities;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvorio.comicsprans.app.R;
import com.galvorio.comicsprans.app.fragments.SubscriptionBooksFragment;

public class UpdatedSubscriptionActivity extends BaseNavigationActivity {
    public UpdatedSubscriptionActivity() 
    {
	            super(R.layout.activity_updated_subscription);
        
    }
    private int cat_id;
    private int subCatId;
    private int isFrom;
    private double subscriptionCost;
    private int bookcount;
    RelativeLayout my_books_list;
    private String TAG = "UpdatedSubscription";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        TextView title = (TextView) toolbar.findViewById(R.id.toolbar_title);
        title.setText(R.string.my_books_title);
        my_books_list = (RelativeLayout) findViewById(R.id.my_books_list);
        // getExtras() is called for each value, so the intent must carry extras; a missing int key
        // reads as 0 and a missing double as 0.0.
        cat_id = getIntent().getExtras().getInt("param1");
        subCatId = getIntent().getExtras().getInt("param2");
        isFrom = getIntent().getExtras().getInt("isFrom");
        bookcount = getIntent().getExtras().getInt("book_count");
        subscriptionCost = getIntent().getExtras().getDouble("subscriptionCost");

        Log.e("book count@@@@@@", "  " + bookcount);
        Log.e(TAG, "onCreate");
        Bundle b = new Bundle();
        b.putInt("param1", cat_id);
        b.putInt("param2", subCatId);
        b.putInt("param2", subCatId);
        b.putInt("isFrom", isFrom);
        b.putDouble("subscriptionCost", subscriptionCost);
        // The count arrives as "book_count" but is forwarded under "bookcount".
        b.putInt("bookcount", bookcount);
        //fragment sub category wise
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction subscriptionBooksTransaction = fragmentManager.beginTransaction();
        SubscriptionBooksFragment subscriptionBooksFragment = new SubscriptionBooksFragment();
        subscriptionBooksFragment.setArguments(b);
        // replace removes any fragment already in my_books_list and tags the new one
        // "subscriptionBooksFragment" so it can be looked up later.
        subscriptionBooksTransaction.replace(R.id.my_books_list, subscriptionBooksFragment, "subscriptionBooksFragment");
        subscriptionBooksTransaction.commit();
        getToolbarLogoIcon(toolbar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToHome();
            }
        });
    }

    @Override
    protected void onStart() {

        super.onStart();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            // finish() closes the screen, and the item is still passed to the superclass, whose
            // result is returned.
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
