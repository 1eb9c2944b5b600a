/*
 * Lets the user narrow My orders to one category and the last 1, 3 or 6 months. MyOrdersActivity
 * passes its current filter as "comicId1" and "months1", which preselect the choices here. The
 * categories come from getCatAndSubCategories, one spinner entry per category id. Apply reopens
 * MyOrdersActivity with the chosen ids as "comicId" and "months", replacing the instance beneath.
 */
package com.galvorio.comicsprans.app.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.galvorio.comicsprans.app.MainApplication;
import com.galvorio.comicsprans.app.R;
import com.galvorio.comicsprans.app.api.response.CategoriesResponse;
import com.galvorio.comicsprans.app.api.response.Category;
import com.galvorio.comicsprans.app.util.NetworkUtility;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FiltersActivity extends BaseActivity {

    private Toolbar toolbar;
    private Spinner categorySpinner;
    private RadioGroup monthsGroup;
    private Button applyView;

    /**
     * Category ids in spinner order; empty until the categories have loaded.
     */
    private List<Integer> categoryIds = new ArrayList<>();
    /**
     * Starts as the comicId1 extra, 0 if absent, and becomes the spinner's category id on apply
     * once the categories have loaded.
     */
    private int comicId;
    /**
     * Starts as the months1 extra, 0 if absent, and is overwritten from the checked radio button
     * on apply.
     */
    private int months;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filters);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        ((TextView) toolbar.findViewById(R.id.toolbar_title)).setText(getString(R.string.filters_title));
        getToolbarLogoIcon(toolbar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goToHome();
            }
        });

        categorySpinner = (Spinner) findViewById(R.id.category_spinner);
        monthsGroup = (RadioGroup) findViewById(R.id.months_group);
        applyView = (Button) findViewById(R.id.apply);

        comicId = getIntent().getIntExtra("comicId1", 0);
        months = getIntent().getIntExtra("months1", 0);
        Log.e("filters", "comicId1 " + comicId + " months1 " + months);
        // Only 1, 3 and 6 map to a button. Any other value, including 0, leaves the group
        // unchecked.
        if (months == 1) {
            monthsGroup.check(R.id.month_1);
        } else if (months == 3) {
            monthsGroup.check(R.id.month_3);
        } else if (months == 6) {
            monthsGroup.check(R.id.month_6);
        }

        applyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applyFilter();
            }
        });

        // Offline, only the alert shows and categoryIds stays empty, so apply sends the incoming
        // comicId unchanged.
        if (NetworkUtility.isInternetOn(this)) {
            loadCategories();
        } else {
            showAlert(this);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up finishes this screen without applying anything, and the item still falls
                // through to the base handling.
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private void loadCategories() {
        showProgress(true);
        Call<CategoriesResponse> call = MainApplication.getApiService().getCatAndSubCategories();
        call.enqueue(new Callback<CategoriesResponse>() {
            @Override
            public void onResponse(Call<CategoriesResponse> call, Response<CategoriesResponse> response) {
                showProgress(false);
                CategoriesResponse res = response.body();
                if (res != null && res.getCategoryList() != null) {
                    // The rows are per sub-category, so a category is listed once, at its first row.
                    List<String> names = new ArrayList<>();
                    for (Category category : res.getCategoryList()) {
                        // names and categoryIds grow together, so a spinner position indexes both.
                        // Example: rows for categories 4, 4 and 7 give ids [4, 7] and two spinner
                        // entries.
                        if (!categoryIds.contains(category.getCategoryId())) {
                            categoryIds.add(category.getCategoryId());
                            names.add(category.getCategoryName());
                        }
                    }
                    ArrayAdapter<String> adapter = new ArrayAdapter<>(FiltersActivity.this,
                            android.R.layout.simple_spinner_item, names);
                    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    categorySpinner.setAdapter(adapter);
                    // If the incoming comicId is not listed, for example 0, the spinner stays on
                    // its first entry. Apply then sends that first category's id.
                    if (categoryIds.contains(comicId)) {
                        categorySpinner.setSelection(categoryIds.indexOf(comicId));
                    }
                }
            }

            @Override
            public void onFailure(Call<CategoriesResponse> call, Throwable t) {
                // categoryIds stays empty on failure, so apply falls back to the comicId that came
                // in.
                showProgress(false);
                Toast.makeText(FiltersActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * With no month checked, months goes back as 0 and My orders shows the whole list.
     */
    private void applyFilter() {
        // The guard skips the lookup when no categories have loaded, since the spinner then has no
        // entry to index.
        if (categoryIds.size() > 0) {
            comicId = categoryIds.get(categorySpinner.getSelectedItemPosition());
        }
        // Example: with month_3 checked, months becomes 3. With none checked,
        // getCheckedRadioButtonId returns -1 and months becomes 0.
        int checkedId = monthsGroup.getCheckedRadioButtonId();
        if (checkedId == R.id.month_1) {
            months = 1;
        } else if (checkedId == R.id.month_3) {
            months = 3;
        } else if (checkedId == R.id.month_6) {
            months = 6;
        } else {
            months = 0;
        }

        Intent intent = new Intent(FiltersActivity.this, MyOrdersActivity.class);
        intent.putExtra("comicId", comicId);
        intent.putExtra("months", months);
        // Clears the My orders screen that opened this one, so it comes back with the new filter.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        // finish() also removes this screen when CLEAR_TOP finds no My orders instance to clear
        // down to and a new one is started on top.
        finish();
    }
}
