/*
 * Summary for MerchandiseDescActivity's Book now: shows the item ("comicObj", "m_name"), the
 * chosen quantity ("m_quantity") and the total of "m_price" times that quantity. Continue packs
 * the item into a one-item list and opens AddressCartActivity with it and the total.
 */
package com.galvorio.comicsprans.app.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvorio.comicsprans.app.Preference;
import com.galvorio.comicsprans.app.R;
import com.galvorio.comicsprans.app.api.request.Item;
import com.galvorio.comicsprans.app.api.response.Comic;
import com.galvorio.comicsprans.app.util.Util;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class MerchandiseSummaryActivity extends BaseActivity {

    private Toolbar toolbar;
    private ImageView mImageView;
    private TextView mNameView, mQuantityView, mTotalPriceView;
    private Button continueButton;

    /**
     * Filled once from the intent extras in onCreate and read again by the Continue listener, so a
     * click always sends the values this screen was opened with.
     */
    private Comic comic;
    private int merchandiseId;
    private String name;
    private double price;
    private int quantity;
    /**
     * Price times quantity, before GST; AddressCartActivity adds the GST.
     */
    private double totalPrice;
    private String TAG = "MerchandiseSummaryActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_merchandise_summary);
        Log.e(TAG, "onCreate");

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        TextView titleTextView = (TextView) toolbar.findViewById(R.id.toolbar_title);
        titleTextView.setText(getString(R.string.merchandise));

        getToolbarLogoIcon(toolbar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goToHome();
            }
        });

        // Assumes the intent has extras and a "comicObj" parcelable; a null comic would throw a
        // NullPointerException at the image load below.
        comic = getIntent().getExtras().getParcelable("comicObj");
        // The missing-extra defaults are an empty name, a price of 0, a quantity of 1 and an id of
        // 0, so a missing price gives a total of 0 rather than an error.
        name = getIntent().getExtras().getString("m_name", "");
        price = getIntent().getExtras().getDouble("m_price", 0);
        quantity = getIntent().getExtras().getInt("m_quantity", 1);
        merchandiseId = getIntent().getExtras().getInt("merchandise_id", 0);
        // Rounds to two decimals: for example 33.33 x 3 gives 99.99000000000001, times 100 rounds
        // to 9999, and dividing by 100.0 (a double, so no integer division) gives 99.99.
        totalPrice = Math.round(price * quantity * 100) / 100.0;
        Log.e("merchandise..", merchandiseId + " " + name + " " + price + " x " + quantity);

        mImageView = (ImageView) findViewById(R.id.merchandise_image);
        mNameView = (TextView) findViewById(R.id.merchandise_name);
        mQuantityView = (TextView) findViewById(R.id.merchandise_count);
        mTotalPriceView = (TextView) findViewById(R.id.merchandise_total_price);
        continueButton = (Button) findViewById(R.id.continue_button);

        // The image URL is the images_url resource followed by the comic's detail image path, and
        // default_comic_image shows both while loading and if the load fails.
        Picasso.with(this).load(getString(R.string.images_url) + comic.getComicDetailsImage()).placeholder(R.drawable.default_comic_image).error(R.drawable.default_comic_image).into(mImageView);
        mNameView.setText(name);
        mQuantityView.setText(getString(R.string.merchandise_summary_quantity, quantity));
        mTotalPriceView.setText(getString(R.string.payment_total_text, Util.convertdouble(totalPrice)));

        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The item carries both the unit price and the rounded total for the whole
                // quantity, so the next screen needs no multiplication.
                Item item = new Item();
                item.setItemId(merchandiseId);
                item.setQuantity(quantity);
                item.setPrice(price);
                item.setTotalPrice(totalPrice);
                // Marks the item as merchandise, so the payment report sends the address with it
                item.setCategoryId(Preference.merchantCategoryId);
                // A one-item list is sent because AddressCartActivity reads its items as a list
                // under "itemlist".
                ArrayList<Item> itemList = new ArrayList<>();
                itemList.add(item);

                Bundle b = new Bundle();
                b.putParcelableArrayList("itemlist", itemList);
                Intent cartIntent = new Intent(MerchandiseSummaryActivity.this, AddressCartActivity.class);
                cartIntent.putExtras(b);
                // The total travels as a separate "tPrice" extra next to the bundle, and both end
                // up in the same intent.
                cartIntent.putExtra("tPrice", totalPrice);
                // This screen is not finished, so going back from the address screen returns here.
                startActivity(cartIntent);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up closes this screen, and the item is then still handed to the superclass.
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
